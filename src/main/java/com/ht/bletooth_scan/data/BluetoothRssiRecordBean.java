/*
 * Holds one scan result in mutable fields: a Bluetooth device, its RSSI and its raw advertising
 * record; ScannedDevice can be built from it.
 */
package com.ht.bletooth_scan.data;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BluetoothRssiRecordBean {

    private BluetoothDevice device;
    private int newRssi;
    private byte[] newScanRecord;

    public BluetoothRssiRecordBean(BluetoothDevice device,int newRssi,byte[] newScanRecord){
        this.device = device;
        this.newRssi = newRssi;
        this.newScanRecord = newScanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getNewRssi() {
        return newRssi;
    }

    public void setNewRssi(int newRssi) {
        this.newRssi = newRssi;
    }

    public byte[] getNewScanRecord() {
        return newScanRecord;
    }

    public void setNewScanRecord(byte[] newScanRecord) {
        this.newScanRecord = newScanRecord;
    }

    /**
     * True only when the device is present with a non-empty address and the record is non-null;
     * the RSSI is not checked.
     */
    public boolean isNotEmpty(){
        if(device!=null&&!TextUtils.isEmpty(device.getAddress())&&
                newScanRecord!=null){
            return true;
        }
        return false;
    }
}
