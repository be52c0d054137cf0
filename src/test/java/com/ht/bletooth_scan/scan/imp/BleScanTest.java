package com.ht.bletooth_scan.scan.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleScanTest {

    /** A phone without Bluetooth LE whose location permissions are not granted yet. */
    @Test
    public void withoutBleOrLocationPermissionAsksOnceAndSeesNoDevices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BleScan scan = new BleScan(activity);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode); // coarse; fine waits for it
        scan.init();
        assertNull(scan.getScanDevices());
    }
}
