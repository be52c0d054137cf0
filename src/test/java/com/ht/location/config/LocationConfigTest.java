/*
 * Checks that LocationConfig reads its thresholds from the nc_data.xml shared preferences. It
 * falls back to 10 beacons and a 0.78 step length until values are saved there.
 */
package com.ht.location.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationConfigTest {

    @Test
    public void thresholdsUseDefaultsUntilASettingIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(10, LocationConfig.getNumberBeaconToGps(context));
        assertEquals(0.78, LocationConfig.readDouble(context, "lengthPdr"), 1e-9);

        context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE).edit()
                .putInt("numberBeaconToGps", 4).putFloat("lengthPdr", 0.5f).commit();
        assertEquals(4, LocationConfig.getNumberBeaconToGps(context));
        assertEquals(0.5, LocationConfig.readDouble(context, "lengthPdr"), 1e-6);
    }
}
