package com.ht.bletooth_scan.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * LocationPermissionHelper
 */
public class LocationPermissionHelper {
    /**
     * Returns true only if both coarse and fine location are already granted. A missing
     * permission triggers a request, with request code 0 for coarse and 1 for fine; fine is asked
     * only once coarse is granted, as a second request is refused while the first is pending.
     */
    public static boolean checkLocationPermission(Activity context) {
        boolean ret = true;
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestCoarseLocation(context);
            ret = false;
        } else {
            ret = true;
        }

        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ret) {
                requestFineLocation(context);
            }
            ret = false;
        }

        return ret;
    }

    private static void requestCoarseLocation(final Activity context) {
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // When a rationale should be shown for coarse location, fine location is requested in its
        // place.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
        }

        ActivityCompat.requestPermissions(context, new String[]{permission}, 0);
    }

    private static void requestFineLocation(final Activity context) {
        ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
