/*
 * Platform ScanCallback exposed as ScanDelegate.scanCallback. It applies the same UUID and minor
 * filter as CompatScanCallback but writes into the delegate's deviceStore. Results count only
 * while the delegate's scanning flag is set and the RSSI reaches minRssi. A single
 * BluetoothRssiRecordBean on the delegate is reused across results by overwriting its fields.
 */
package com.ht.bletooth_scan.scan.imp;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.ht.bletooth_scan.cache.impl.DeviceCacheImpl;
import com.ht.bletooth_scan.util.UuidRegistry;
import com.ht.bletooth_scan.data.BluetoothRssiRecordBean;
import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

class PlatformScanCallback extends ScanCallback {
    final ScanDelegate owner;

    PlatformScanCallback(ScanDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // The store is recreated if it is null before the scanning check, so it exists even when
        // this result is then dropped.
        if (owner.deviceStore == null) {
            owner.deviceStore = new DeviceCacheImpl();
        }
        if (!owner.scanning) {
            return;
        }
        // With minRssi at -100, a reading of -100 passes and -101 is dropped.
        if (result != null && result.getDevice().getAddress() != null && result.getRssi() >= owner.minRssi) {
            if (owner.lastRecord == null) {
                owner.lastRecord = new BluetoothRssiRecordBean(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            } else {
                // Later results update the one shared record in place instead of allocating a new
                // one.
                owner.lastRecord.setNewScanRecord(result.getScanRecord().getBytes());
                owner.lastRecord.setNewRssi(result.getRssi());
                owner.lastRecord.setDevice(result.getDevice());
            }

            ScannedDevice device = new ScannedDevice();
            if (owner.lastRecord.getDevice() != null) {
                if (owner.lastRecord.isNotEmpty()) {
                    if (UuidRegistry.uuids.contains(owner.getUUID(owner.lastRecord.getNewScanRecord()))) {
                        device = new ScannedDevice(owner.lastRecord);
                    }
                }
            }
            if (device.getDisplayAddress() != null) {
                // Same minor rule as CompatScanCallback: "", " " and "0" are rejected.
                if (!device.getMinor().equals("") && !device.getMinor().equals(" ") && !device.getMinor().equals("0")) {
                    owner.deviceStore.addDevice(device);
                }
            }

        }
    }
}
