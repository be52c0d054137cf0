package com.ht.location.imp.outdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.fence.GeoFence;

class OutDoorReceiver extends BroadcastReceiver {

    final OutDoorLocation outer;

    OutDoorReceiver(OutDoorLocation outDoorLocation) {
        this.outer = outDoorLocation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The receiver is also registered for connectivity broadcasts, which are ignored here.
        if (action.equals("com.ht.location.imp.outdoor.OutDoorLocation")) {
            Bundle bundle = intent.getExtras();
            // Without a listener nothing is updated, not even insideFence.
            if (bundle != null && outer.listener != null) {
                GeoFence fence = (GeoFence) bundle.getParcelable("fence");
                // Only the fence that OutDoorLocation added under this custom id is handled.
                if (fence != null && "NECC_LOCATION".equals(fence.getCustomId())) {
                    // 状态2：离开围栏
                    if (fence.getStatus() == 2) {
                        // Clearing this stops onLocationChanged from reporting positions.
                        outer.insideFence = false;
                        // GPS state is read again here; if the service is unavailable, the
                        // previous gpsEnabled value decides the code.
                        LocationManager locationManager = (LocationManager) outer.context.getSystemService(Context.LOCATION_SERVICE);
                        if (locationManager != null) {
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                outer.gpsEnabled = false;
                            } else {
                                outer.gpsEnabled = true;
                            }
                        }
                        // 3：离开围栏且GPS已开启，4：离开围栏且GPS未开启
                        if (outer.gpsEnabled) {
                            outer.listener.locationFail(3);
                        } else {
                            outer.listener.locationFail(4);
                        }
                    } else {
                        // Any status other than 2 counts as inside the fence.
                        outer.insideFence = true;
                    }
                }
            }
        }
    }
}
