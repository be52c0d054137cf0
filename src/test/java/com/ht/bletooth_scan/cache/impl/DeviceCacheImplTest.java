/*
 * Feeds beacon sightings into DeviceCacheImpl and checks its list. Repeat sightings of one address
 * merge into a single entry with a weighted RSSI average. An entry whose major is "0" is left out,
 * and the list is ordered strongest average first. An entry last seen more than 15 seconds ago is
 * gone after the next add.
 */
package com.ht.bletooth_scan.cache.impl;

import static org.junit.Assert.assertEquals;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCacheImplTest {

    /**
     * Every helper beacon has major 10 and minor 1, so sightings differ only in address and RSSI.
     */
    private static ScannedDevice beacon(String address, int rssi) {
        ScannedDevice device = new ScannedDevice(rssi, address);
        device.setMajor("10");
        device.setMinor("1");
        return device;
    }

    @Test
    public void keepsDevicesStrongestAverageFirstAndDropsStaleOnes() {
        DeviceCacheImpl cache = new DeviceCacheImpl();
        cache.addDevice(beacon("A", -70));
        cache.addDevice(beacon("B", -80));
        cache.addDevice(beacon("B", -50)); // same round: merged, average (-80 * 0.4 + -50 * 0.6) = -62
        ScannedDevice noMajor = beacon("C", -40);
        noMajor.setMajor("0");
        // C has the strongest RSSI of all but is expected to be missing from the list because its
        // major is 0.
        cache.addDevice(noMajor);
        List<ScannedDevice> devices = cache.getDevices();
        assertEquals(2, devices.size());
        assertEquals("B", devices.get(0).getDisplayAddress());
        assertEquals(-62, devices.get(0).getRssiRecordAverage());

        devices.get(0).setScanTime(System.currentTimeMillis() - 15001); // B last seen over 15 s ago
        // The next add is what drops the stale B, leaving A (-70) ahead of D (-90).
        cache.addDevice(beacon("D", -90));
        devices = cache.getDevices();
        assertEquals(2, devices.size());
        assertEquals("A", devices.get(0).getDisplayAddress());
        assertEquals("D", devices.get(1).getDisplayAddress());
    }
}
