// Stand-in for AMap's location SDK (not served): GPS fixes from Android's LocationManager, handed on in GCJ-02.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            AMapLocationListener l = listener;
            if (l == null) {
                return;
            }
            DPoint gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new DPoint(fix.getLatitude(), fix.getLongitude())).convert();
            AMapLocation location = new AMapLocation(fix);
            location.setLatitude(gcj.getLatitude());
            location.setLongitude(gcj.getLongitude());
            l.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Asks for GPS fixes every interval; a second call replaces the first request.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Here a missing permission or GPS provider is only logged and the listener hears
            // nothing, whereas AMap's client reports a failed fix to its listener through the
            // error code of the AMapLocation it delivers.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                    platformListener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // no permission or no GPS provider: no fixes
            Log.e("AMapLocationClient", "no GPS updates", e);
        }
    }

    public void stopLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
