/*
 * Turns each cycle-scan result into a ScannedDevice and adds it to the owning BleScan's
 * deviceCache. A device is added only when the record's UUID bytes are listed in
 * UuidRegistry.uuids and its minor is meaningful. Each result replaces scan.lastRecord, which is
 * then read back for these checks.
 */
package com.ht.bletooth_scan.scan.imp;

import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.ht.bletooth_scan.util.UuidRegistry;
import com.ht.bletooth_scan.data.BluetoothRssiRecordBean;
import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

/**
 * Feeds cycle-scan results into BleScan.deviceCache. Batch results and failures only reach the
 * superclass.
 */
class CompatScanCallback extends ScanCallbackCompat {
    /**
     * The scanner whose lastRecord, getUUID and deviceCache this callback uses.
     */
    final BleScan scan;

    CompatScanCallback(BleScan scan) {
        this.scan = scan;
    }

    @Override
    public void onBatchScanResults(List<ScanResultCompat> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResultCompat result) {
        super.onScanResult(callbackType, result);
        // Overwrites the shared lastRecord with every result and expects a non-null scan record.
        scan.lastRecord = new BluetoothRssiRecordBean(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());

        // Starts as an empty device and is replaced only when the record has a device, is
        // non-empty and its UUID is registered.
        ScannedDevice device = new ScannedDevice();
        if (scan.lastRecord.getDevice() != null) {
            if (scan.lastRecord.isNotEmpty()) {
                if (UuidRegistry.uuids.contains(scan.getUUID(scan.lastRecord.getNewScanRecord()))) {
                    device = new ScannedDevice(scan.lastRecord);
                }
            }
        }
        // The minor is compared as text: "", " " and "0" are rejected, so a beacon with minor 0
        // never reaches the cache, while one with "12" is added.
        if (device.getDisplayAddress() != null) {
            if (!device.getMinor().equals("") && !device.getMinor().equals(" ") && !device.getMinor().equals("0")) {
                scan.deviceCache.addDevice(device);
            }
        }
    }
}
