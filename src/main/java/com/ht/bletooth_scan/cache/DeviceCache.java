package com.ht.bletooth_scan.cache;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

/**
 * DeviceCache
 */
public interface DeviceCache {
    /**
     * Get devices
     * @return
     */
    public List<ScannedDevice> getDevices();

    /**
     * Add a device
     * @param device
     */
    public void addDevice(ScannedDevice device);

    /**
     * Get the timeout of devices
     */
    public long getTimeout();

    /**
     * Clear all the cached devices
     */
    public void clear();
}
