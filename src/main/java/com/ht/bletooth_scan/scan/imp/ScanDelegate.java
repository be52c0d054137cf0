/*
 * Holds the state that PlatformScanCallback reads and writes: the scanning flag, an RSSI floor of
 * -100, the reused lastRecord and a DeviceCacheImpl store. The scanCallback field is the platform
 * callback bound to this delegate. release marks the delegate inactive, disposes any live
 * subscription and clears the store. getLastAddNewBeaconTime reports that store's getTimeout
 * value.
 */
package com.ht.bletooth_scan.scan.imp;

import android.bluetooth.le.ScanCallback;

import androidx.annotation.Nullable;

import com.ht.bletooth_scan.cache.DeviceCache;
import com.ht.bletooth_scan.cache.impl.DeviceCacheImpl;
import com.ht.bletooth_scan.listener.ScanMarker;
import com.ht.bletooth_scan.data.BluetoothRssiRecordBean;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScanDelegate {

    private boolean active = true;
    /**
     * PlatformScanCallback drops results while this is false; BleScan.stopScan sets it to false.
     */
    public boolean scanning = false;
    BluetoothRssiRecordBean lastRecord;
    /**
     * Inclusive lower bound, in dBm, for the results PlatformScanCallback accepts.
     */
    int minRssi = -100;

    private AtomicBoolean running = new AtomicBoolean(true);

    private Disposable subscription = null;

    private AtomicBoolean stopped = new AtomicBoolean(false);

    // Reads the 16 bytes at offset 9 of the scan record as an uppercase hex UUID.
    @Nullable
    final String getUUID(@Nullable byte[] scanRecord) {
        String retVal = null;

        // A null or under-25-byte record gives null, and callers look that null up in
        // UuidRegistry.uuids as is.
        if (scanRecord != null && scanRecord.length >= 25) {
            byte[] uuid = new byte[16];
            for (int i = 9; i <= 24; i++) {
                uuid[i - 9] = scanRecord[i];
            }

            if (uuid.length > 0) {
                StringBuilder stringBuilder = new StringBuilder(uuid.length);
                for (byte aUuid : uuid) {
                    stringBuilder.append(String.format("%02X", aUuid));
                }
                retVal = stringBuilder.toString();
            }

        }
        return retVal;
    }

    /**
     * Built during field initialization with this delegate as owner; it reads the delegate's
     * fields only when a result arrives, by which point deviceStore is set.
     */
    public ScanCallback scanCallback = new PlatformScanCallback(this);

    DeviceCache deviceStore = new DeviceCacheImpl();
    private ScanMarker scanApi;

    public ScanDelegate(ScanMarker scanApi) {
        this.scanApi = scanApi;
    }

    public void release() {
        active = false;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The store is cleared rather than dropped, so later results and getLastAddNewBeaconTime
        // still have an instance to use.
        if (deviceStore != null) {
            deviceStore.clear();
        }
    }

    public long getLastAddNewBeaconTime() {
        return deviceStore.getTimeout();
    }
}
