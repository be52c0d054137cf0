/*
 * Handles broadcasts registered by OutDoorLocation.setupGeoFence. For fence events that match both
 * fenceAction and fenceCustomId, it writes the owner's insideFence and gpsEnabled fields directly
 * and reports a failure code on exit.
 */
package com.ht.location.imp.outdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.fence.GeoFence;

class OutDoorReceiver extends BroadcastReceiver {

    final OutDoorLocation location;

    OutDoorReceiver(OutDoorLocation location) {
        this.location = location;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Connectivity broadcasts share this receiver but fail this check and are ignored.
        if (action.equals(location.fenceAction)) {
            Bundle bundle = intent.getExtras();
            // Without a listener the event is dropped entirely, so insideFence is not updated
            // either.
            if (bundle != null && location.listener != null) {
                GeoFence fence = bundle.getParcelable("fence");
                if (fence != null && location.fenceCustomId.equals(fence.getCustomId())) {
                    // 状态2：离开围栏
                    if (fence.getStatus() == GeoFence.STATUS_OUT) {
                        location.insideFence = false;
                        // GPS state is read again on each exit so the code reflects the current
                        // setting; if the service is unavailable, the previous value is kept.
                        LocationManager locationManager = (LocationManager) location.context.getSystemService(Context.LOCATION_SERVICE);
                        if (locationManager != null) {
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                location.gpsEnabled = false;
                            } else {
                                location.gpsEnabled = true;
                            }
                        }
                        // 3：离开围栏且GPS已开启，4：离开围栏且GPS未开启
                        if (location.gpsEnabled) {
                            location.listener.locationFail(3);
                        } else {
                            location.listener.locationFail(4);
                        }
                    } else {
                        // Any status other than out marks the device inside, which turns position
                        // reports back on.
                        location.insideFence = true;
                    }
                }
            }
        }
    }
}
