// Stand-in for the norbetor map SDK's FMDevice: the screen density of the device.
package com.norbetor.android;

import android.content.res.Resources;

public class FMDevice {
    public static float getDeviceDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getDeviceDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
