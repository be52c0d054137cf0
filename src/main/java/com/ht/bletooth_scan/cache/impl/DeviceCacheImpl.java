/*
 * Collects scanned beacons between reads and merges them into a persistent result list on each
 * getDevices call. addDevice fills a pending list with one entry per address. getDevices drops
 * result entries not scanned for over 15 s, replaces any that were seen again, appends the rest,
 * empties the pending list and sorts. The returned list is the live result list, so the next
 * getDevices or clear changes it outside the instance lock.
 */
package com.ht.bletooth_scan.cache.impl;

import android.text.TextUtils;

import com.ht.bletooth_scan.cache.DeviceCache;
import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.bletooth_scan.util.DeviceSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceCache implementation
 */
public class DeviceCacheImpl implements DeviceCache {
    // Cache devices
    private ArrayList<ScannedDevice> devices = new ArrayList<ScannedDevice>();

    /**
     * This same list is handed to callers and rebuilt in place on every read, so a list returned
     * earlier changes with it.
     */
    private List<ScannedDevice> resultDevices = new ArrayList<ScannedDevice>();

    private List<ScannedDevice> tempDevices = new ArrayList<ScannedDevice>();

    /**
     * Sort mode, "max" by default
     */
    private String sortMode = "max";

    /**
     * Expiry timeout in milliseconds
     */
    private long timeoutMillis = 15000;

    /**
     * Filter expired devices
     * @param rawDevices
     * @return
     */
    private List<ScannedDevice> filterExpired(List<ScannedDevice> rawDevices) {
        List<ScannedDevice> tmp = new ArrayList<ScannedDevice>();

        for(ScannedDevice device : rawDevices) {
            // With the 15000 ms timeout, a device last scanned 10 s ago stays and one scanned 16 s
            // ago is dropped; setRssi refreshes the scan time.
            if ((System.currentTimeMillis() - device.getScanTime()) <= timeoutMillis) {
                tmp.add(device);
            }
        }
        return tmp;
    }

    /**
     * Find the index of a cached device
     * @param device
     * @return index of the device, or -1 if it doesn't exist
     */
    private int indexOf(ScannedDevice device) {
        for(int i = 0; i < devices.size(); i++) {
            if(device.equals(devices.get(i))) return i;
        }
        return -1;
    }

    /**
     * Sort devices
     * @param devices
     */
    private void sortDevices(List<ScannedDevice> devices) {
        if(devices!=null&&devices.size()>0){
            if(sortMode.equals("max")){
                DeviceSorter.sortByAverage(devices);
            }else if(sortMode.equals("min")){
                DeviceSorter.sortByAverageDesc(devices);
            }
        }
    }

    /**
     * Get devices
     * @return devices
     */
    @Override
    public synchronized List<ScannedDevice> getDevices() {
        tempDevices = filterExpired(resultDevices);
        resultDevices.clear();
        resultDevices.addAll(tempDevices);
        // Equality is by address, so this removes older copies of devices seen again; the pending
        // objects take their place, without the earlier RSSI history.
        resultDevices.removeAll(devices);
        resultDevices.addAll(devices);
        devices.clear();
        sortDevices(resultDevices);
        return resultDevices;
    }

    /**
     * Skips devices whose major is empty or "0" or whose minor is "0". A repeat of an address
     * already pending updates that copy's RSSI, scan time and parsed fields instead of adding a
     * second entry.
     */
    @Override
    public synchronized void addDevice(ScannedDevice device) {
        //device's major or minor is 0, don't need add
        if(device!=null&& (!TextUtils.isEmpty(device.getMajor())&&!"0".equals(device.getMajor())) && (!"0".equals(device.getMinor()))) {

            int index = indexOf(device);
            if (index < 0) {
                devices.add(device);
            } else {
                devices.get(index).setRssi(device.getRssi());
                devices.get(index).setScanRecord(device.getScanRecord());
            }
        }
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public synchronized void clear() {
        devices.clear();
        resultDevices.clear();
        tempDevices.clear();
    }
}
