/*
 * Wraps the AMap location client and a geofence client behind LocationService. The first
 * startLocation configures the client, builds a four-corner polygon fence and registers
 * OutDoorReceiver, which writes insideFence and gpsEnabled. onLocationChanged reads insideFence,
 * so fixes reach the listener only while the device is inside the fence, and it converts each
 * accepted fix from GCJ-02 back to WGS-84 before wrapping it in a LocationBean. init must run
 * before startLocation, and setLocationListener before it too, because startLocation may call the
 * listener at once. destory unregisters the receiver and releases both clients.
 */
package com.ht.location.imp.outdoor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ht.location.LocationService;
import com.ht.location.data.GpsLocationBean;
import com.ht.location.data.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于GPS没有打开时的处理
 *
 * @description 关于围栏的处理
 */
public class OutDoorLocation implements LocationService, AMapLocationListener, GeoFenceListener {
    private String tag="OutDoorLocation";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    private GeoFenceClient geoFenceClient = null;
    private OutDoorDelegate delegate;
    LocationService.LocationListener listener;
    Context context;
    /**
     * Fixes are reported only when their accuracy is above zero and no greater than this;
     * OutDoorDelegate.setAccuracy replaces the default of 13.
     */
    private float accuracyLimit = 13;
    private BroadcastReceiver receiver;
    private final double semiMajorAxis = 6378245.0;

    private final double pi = 3.14159265358979324;
    private final double eccentricitySq = 0.00669342162296594323;
    /**
     * OutDoorReceiver handles only broadcasts with this action and fences with this custom id.
     */
    final String fenceAction = "com.ht.location.imp.outdoor.OutDoorLocation";
    final String fenceCustomId = "NECC_LOCATION";
    /**
     * Written by OutDoorReceiver. It starts false, so no positions are reported until a fence
     * broadcast arrives with a status other than out.
     */
    boolean insideFence = false;
    boolean gpsEnabled = false;

    /**
     * Links the delegate back to this instance so later setAccuracy calls reach setAccuracyLimit;
     * the receiver is created here but registered only in setupGeoFence.
     */
    public OutDoorLocation(Context context, OutDoorDelegate delegate) {
        this.receiver = new OutDoorReceiver(this);
        this.context = context;
        this.delegate = delegate;
        this.delegate.setLocation(this);
    }

    @Override
    public void init() {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this);
    }

    /**
     * Builds one polygon fence tagged with fenceCustomId and has status changes delivered as
     * fenceAction broadcasts. The receiver also gets connectivity broadcasts but ignores them. Any
     * exception here is logged and leaves no fence, so insideFence stays false and no positions
     * are reported.
     */
    private void setupGeoFence() {
        geoFenceClient = new GeoFenceClient(context);
        geoFenceClient.setGeoFenceListener(this);
        geoFenceClient.setActivateAction(3);
        try {
            CoordinateConverter coordinateConverter = new CoordinateConverter(context);
            coordinateConverter.from(CoordinateConverter.CoordType.GPS);

            List<DPoint> list = new ArrayList<>();
            // Corners are given as GPS coordinates and converted one by one, so the fence lies in
            // the same frame as the fixes AMap reports.
            DPoint p1 = coordinateConverter.coord(new DPoint(31.174585, 121.318020)).convert();
            DPoint p2 = coordinateConverter.coord(new DPoint(31.173227, 121.297077)).convert();
            DPoint p3 = coordinateConverter.coord(new DPoint(31.193264, 121.287239)).convert();
            DPoint p4 = coordinateConverter.coord(new DPoint(31.199316, 121.304228)).convert();
            list.add(p1);
            list.add(p2);
            list.add(p3);
            list.add(p4);

            geoFenceClient.addGeoFence(list, fenceCustomId);
            geoFenceClient.createPendingIntent(fenceAction);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(fenceAction);
            try {
                // A registration failure is caught on its own, so the added fence remains, but
                // without the receiver insideFence is never set.
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, "电子围栏初始化失败！");
        }
    }


    @Override
    public void startLocation() {
        // Setup runs only on the first call and only for an Activity context; any other call just
        // restarts the client with the options it already has.
        if (context instanceof Activity && clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setInterval(4000);
            clientOption.setNeedAddress(false);
            clientOption.setHttpTimeOut(20000);
            clientOption.setLocationCacheEnable(false);
            locationClient.setLocationOption(clientOption);
            setupGeoFence();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // GPS state is checked only here and on fence exit. If the system service is
                // missing, gpsEnabled keeps its false default and no failure is reported.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsEnabled = false;
                    // 5：GPS未开启
                    listener.locationFail(5);
                } else {
                    gpsEnabled = true;
                }
            }
        }
        location();
    }

    @Override
    public void location() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }


    @Override
    public void destory() {
        try {
            Log.e(tag, "unreg");
            // Unregistering throws if the receiver was never registered, for example after a start
            // with a non-Activity context; catching it lets both clients still be released.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        Log.e(tag, "OutDoor destory!");
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }


    @Override
    public String getVersion() {
        // Concatenates to the fixed string "OR17".
        return new StringBuilder().append("O").append("R").append(17).toString();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (insideFence) {
            if (aMapLocation != null) {
                // With the default limit of 13, accuracy 10 is reported while 15 is dropped; 0 is
                // dropped by the lower bound.
                if (aMapLocation.getAccuracy() <= accuracyLimit && aMapLocation.getAccuracy() > 0) {
                    GeoPoint point = gcjToWgs84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    listener.updatePosition(LocationBean.custom().gpsLocationBean(new GpsLocationBean(point.getLatitude(), point.getLongitude(), aMapLocation.getAccuracy())).build(), 1);
                }
            }
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId) {

    }

    /**
     * A point west of 72.004 or east of 137.8347 longitude, or south of 0.8293 or north of 55.8271
     * latitude, counts as outside and gets zero offset.
     */
    private boolean isOutOfChina(double latitude, double longitude) {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293
                || latitude > 55.8271;
    }

    /**
     * x is the longitude minus 105 and y the latitude minus 35; the result is in the ellipsoid's
     * length units and transformOffset scales it to degrees.
     */
    private double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 计算火星坐标系(GCJ-02)相对WGS84坐标系的偏移量，中国境外返回0偏移
     */
    private GeoPoint transformOffset(double lat, double lon) {
        // Example: longitude 140 exceeds 137.8347, so the offset is 0,0 and gcjToWgs84 returns the
        // input point unchanged.
        if (isOutOfChina(lat, lon)) {
            return new GeoPoint(0, 0);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLng(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySq * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic is 1 - e² sin²(lat). Dividing by a(1 - e²)/magic^1.5, the meridian radius, times
        // pi/180 turns the latitude offset into degrees; dividing by a/sqrt(magic)·cos(lat) times
        // pi/180 does the same for longitude.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySq)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        return new GeoPoint(dLat, dLon);
    }

    /**
     * GCJ_02->WGS_84，通过迭代修正偏移量逼近WGS84坐标
     */
    public GeoPoint gcjToWgs84(double lat, double lon) {
        // The first estimate subtracts the offset taken at the input itself. The loop then takes
        // the offset again at that estimate and subtracts it from the original input; a bound of 1
        // gives one refinement pass.
        GeoPoint offset = transformOffset(lat, lon);
        GeoPoint center = new GeoPoint(lat - offset.getLatitude(), lon - offset.getLongitude());
        for (int i = 0; i < 1; i++) {
            offset = transformOffset(center.getLatitude(), center.getLongitude());
            center = new GeoPoint(lat - offset.getLatitude(), lon - offset.getLongitude());
        }
        return center;
    }

    private class GeoPoint {
        public GeoPoint(double lat, double lon) {
            this.latitude = lat;
            this.longitude = lon;
        }

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Reached from OutDoorDelegate.setAccuracy; the value is stored without any range check and
     * applies from the next fix.
     */
    void setAccuracyLimit(float accuracy) {
        this.accuracyLimit = accuracy;
    }
}
