// Stand-in for blakequ's bluetooth_manager_lib (not served): one advertisement seen by the scan.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import android.bluetooth.BluetoothDevice;

public class ScanResultCompat {
    private final BluetoothDevice device;
    private final int rssi;
    private final ScanRecordCompat scanRecord;

    public ScanResultCompat(BluetoothDevice device, int rssi, ScanRecordCompat scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecordCompat getScanRecord() {
        return scanRecord;
    }
}
