/*
 * Periodic step posted on the delegate's handler. It reads the scanner's current devices, updates
 * the peak RSSI from the leading device, caps the list at maxBleCount and passes it to the
 * receiver, then reposts itself.
 */
package com.ht.location.imp.indoor.ble;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

class ScanTask implements Runnable {
    final InertialBleScanDelegate delegate;

    ScanTask(InertialBleScanDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // Returning before the repost ends the loop.
        if (this.delegate.IS_STOP) {
            return;
        }
        if (this.delegate.ibeconReceive != null) {
            List<ScannedDevice> devices = this.delegate.mBleScan.getScanDevices();
            if (devices != null && devices.size() > 0) {
                if (devices.size() > 5 && devices.get(0).getRssiRecordAverage() - devices.get(4).getRssiRecordAverage() > this.delegate.DISTANCE_RSSI) {
                    // Because RSSI is negative, multiplying by 1.1 lowers it: a top average of -60
                    // gives -66, which replaces a lower peak. If the peak is already above the
                    // scaled value, the hold count grows instead.
                    if (this.delegate.maxDtRssi > devices.get(0).getRssiRecordAverage() * this.delegate.rssi_arg) {
                        this.delegate.peakHoldRounds += 1;
                    } else {
                        this.delegate.maxDtRssi = (int) (devices.get(0).getRssiRecordAverage() * this.delegate.rssi_arg);
                        this.delegate.peakHoldRounds = 0;
                    }
                    //持续时间
                    if (this.delegate.peakHoldRounds > this.delegate.MAX_RSSI_UPDATE_TIME) {
                        // After more than MAX_RSSI_UPDATE_TIME held rounds the peak decays: -66
                        // times 1.1 is -72.6, which the cast turns into -72.
                        this.delegate.maxDtRssi = (int) (this.delegate.maxDtRssi * this.delegate.rssi_arg);
                        this.delegate.peakHoldRounds = 0;
                    }
                    // Keeps the peak at or above -85.
                    if (this.delegate.maxDtRssi < this.delegate.MINRSSI) {
                        this.delegate.maxDtRssi = this.delegate.MINRSSI;
                    }
                    //第二RSSI 为最大Rssi减8
                    this.delegate.secondDtRssi = this.delegate.maxDtRssi - 8; //减8
                }
                List<ScannedDevice> scanDevices = devices;
                // subList is a view of the scanner's list, which IbeconLocator copies before
                // streaming.
                if (scanDevices.size() > this.delegate.maxBleCount) {
                    //蓝牙个数达到最大数值
                    scanDevices = devices.subList(0, this.delegate.maxBleCount);
                }
                this.delegate.ibeconReceive.onDevicesScanned(scanDevices);
            } else {
                // Null tells the receiver that the scan was empty.
                this.delegate.ibeconReceive.onDevicesScanned(null);
            }
        }
        // Reposted on every run unless stopped, including when no receiver is set.
        this.delegate.handler.postDelayed(this, this.delegate.scan_time);
    }
}
