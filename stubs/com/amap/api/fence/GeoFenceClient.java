// Stand-in for AMap's geofence SDK (not served): follows GPS fixes and broadcasts entering and leaving a polygon fence.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One polygon fence (GCJ-02 corners). Once the fence and the broadcast action are set, every
 * change between inside and outside is broadcast with the action, carrying "fence" (a GeoFence),
 * "event" (its status) and "customId", if the activate action includes it (1 entering, 2
 * leaving). A device that is outside from the first fix has not left, so that is not broadcast.
 */
public class GeoFenceClient implements AMapLocationListener {
    private final Context context;
    private final AMapLocationClient locationClient;
    private GeoFenceListener listener;
    private int activateAction = GeoFence.STATUS_IN;
    private List<DPoint> polygon;
    private String customId;
    private String action;
    private int status = GeoFence.STATUS_UNKNOWN;

    public GeoFenceClient(Context context) {
        this.context = context;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(List<DPoint> points, String customId) {
        this.polygon = new ArrayList<>(points);
        this.customId = customId;
        status = GeoFence.STATUS_UNKNOWN;
        if (listener != null) {
            listener.onGeoFenceCreateFinished(Collections.singletonList(new GeoFence(customId, status)), 0, customId);
        }
        follow();
    }

    public void createPendingIntent(String action) {
        this.action = action;
        follow();
    }

    public void removeGeoFence() {
        locationClient.stopLocation();
        polygon = null;
    }

    private void follow() {
        if (polygon != null && action != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (polygon == null) {
            return;
        }
        boolean inside = contains(location.getLatitude(), location.getLongitude());
        int now = inside ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
        if (now == status) {
            return;
        }
        boolean left = status == GeoFence.STATUS_IN;
        status = now;
        if ((inside || left) && (activateAction & now) != 0) {
            Bundle extras = new Bundle();
            extras.putParcelable("fence", new GeoFence(customId, now));
            extras.putInt("event", now);
            extras.putString("customId", customId);
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtras(extras));
        }
    }

    /**
     * Even-odd rule: a ray from the point towards growing longitude crosses the edges an odd
     * number of times when the point is inside.
     */
    private boolean contains(double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            DPoint a = polygon.get(i);
            DPoint b = polygon.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lon < a.getLongitude() + (lat - a.getLatitude()) * (b.getLongitude() - a.getLongitude())
                    / (b.getLatitude() - a.getLatitude())) {
                inside = !inside;
            }
        }
        return inside;
    }
}
