package com.ht.location.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.factory.LocationFactory;
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The positioning jobs through MixLocation as MapPresenter joins it: LocationFactory builds it,
 * setLocationListener, init, startLocation. Beacon labels come from a map in place of the stored
 * labels MapPresenter's BleScanDelegate reads from the DB.
 */
@RunWith(RobolectricTestRunner.class)
public class MixLocationTest {
    private final Map<String, MercatorPositionBean> labels = new HashMap<>();
    private final List<LocationBean> beans = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private final List<Integer> fails = new ArrayList<>();
    private final List<Float> headings = new ArrayList<>();
    private Activity activity;
    private LocationService mix;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        mix = new LocationFactory().orderMixLocation(activity, new InertialBleScanDelegate() {
            @Override
            public MercatorPositionBean findPositionByMajorAndMinor(String major, String minor, String type) {
                MercatorPositionBean label = labels.get(major + "_" + minor);
                if (label == null) return null;
                MercatorPositionBean p = new MercatorPositionBean(label.getX(), label.getY(), label.getGroupId(), 1);
                p.setPositionDescribe(label.getPositionDescribe());
                return p;
            }
        });
        mix.setLocationListener(new LocationService.LocationListener() {
            public void locationFail(int code) { fails.add(code); }
            public void updateOrien(float x) { headings.add(x); }
            public void updatePosition(LocationBean bean, int code) { beans.add(bean); codes.add(code); }
        });
    }

    @After
    public void tearDown() {
        mix.destory();
        RxJavaPlugins.reset();
    }

    private void start(boolean gps) {
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        mix.init();
        mix.startLocation();
    }

    private void label(int minor, double x, double y, int floor, String text) {
        MercatorPositionBean p = new MercatorPositionBean(x, y, floor);
        p.setPositionDescribe(text);
        labels.put("10_" + minor, p);
    }

    /** An iBeacon advertisement (UUID FDA50693..., major 10) through the shadow LE scanner, then one scan round. */
    private void advertise(int minor, int rssi) {
        byte[] r = new byte[30];
        byte[] head = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15};
        System.arraycopy(head, 0, r, 0, head.length);
        String uuid = "FDA50693A4E24FB1AFCFC6EB07647825";
        for (int i = 0; i < 16; i++) r[9 + i] = (byte) Integer.parseInt(uuid.substring(2 * i, 2 * i + 2), 16);
        r[26] = 10;
        r[28] = (byte) minor;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", minor)),
                ScanRecord.parseFromBytes(r), rssi, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettingsAll, result);
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private static final int ScanSettingsAll = 1;

    private MercatorPositionBean last(int code) {
        assertEquals(code, (int) codes.get(codes.size() - 1));
        return beans.get(beans.size() - 1).getMercatorPosition();
    }

    @Test
    public void beaconsWithStoredLabelsGivePositionAndLocateMeTakesAFreshFix() {
        label(1, 13502000.0, 3657000.0, 3, "Hall A");
        label(2, 13502050.0, 3657020.0, 3, "Hall B");
        start(true);
        advertise(1, -60);
        MercatorPositionBean p = last(2);
        assertEquals(13502000.0, p.getX(), 1e-6);
        assertEquals(3657000.0, p.getY(), 1e-6);
        assertEquals(3, p.getGroupId());
        assertEquals("Hall A", p.getPositionDescribe());

        mix.location();
        advertise(2, -50);
        p = last(2);
        assertEquals(13502050.0, p.getX(), 1e-6);
        assertEquals("Hall B", p.getPositionDescribe());
    }

    @Test
    public void noBeaconsGiveTheWeakSignalPath() {
        start(true);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(codes.isEmpty());
        assertTrue(fails.contains(9));
        assertEquals("当前信号弱!", ShadowToast.getTextOfLatestToast());
    }

    private void sense(int type, long ms, float... values) {
        Sensor sensor = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values).setTimestamp(ms * 1000000L).build());
    }

    @Test
    public void stepsAfterAFixMoveAlongTheHeading() throws InterruptedException {
        label(1, 13502000.0, 3657000.0, 3, "Hall A");
        start(true);
        advertise(1, -60);
        // the heading reaches the screen at most every 100 ms (wall clock)
        sense(Sensor.TYPE_ORIENTATION, 0, 90, -60, 0);
        Thread.sleep(120);
        sense(Sensor.TYPE_ORIENTATION, 120, 90, -60, 0);
        // heading 360 - (90 + north drift 10 - phone error 30) = 290
        assertEquals(290f, headings.get(headings.size() - 1), 1e-3);

        float[] walk = {9.8f, 12.5f, 12.5f, 8f, 8f, 12.5f, 12.5f, 8f};
        for (int i = 0; i < walk.length; i++) sense(Sensor.TYPE_ACCELEROMETER, 300 + 100 * i, 0, 0, walk[i]);
        MercatorPositionBean p = last(4);
        assertEquals(2, codes.size() - codes.indexOf(4));
        // two steps of 0.54 m at 70 degrees from north
        assertEquals(13502000.0 + 2 * 0.54 * Math.sin(Math.toRadians(70)), p.getX(), 1e-6);
        assertEquals(3657000.0 + 2 * 0.54 * Math.cos(Math.toRadians(70)), p.getY(), 1e-6);
        assertEquals(3, p.getGroupId());
    }

    private void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the client's fix interval
    }

    @Test
    public void gpsInsideTheFenceReachesTheMapAndLeavingIsReported() {
        start(true);
        fix(31.185, 121.308); // the fence learns it is inside
        fix(31.185, 121.308);
        MercatorPositionBean p = last(5);
        // Web Mercator of the WGS-84 fix, back from AMap's GCJ-02 within a metre
        assertEquals(121.308 * 20037508.34 / 180, p.getX(), 1.0);
        assertEquals(3656798.29, p.getY(), 1.0);
        assertFalse(fails.contains(3));

        fix(31.16, 121.30);
        assertEquals(3, (int) fails.get(fails.size() - 1));
    }

    @Test
    public void gpsOffAtStartAsksToOpenIt() {
        start(false);
        assertEquals(5, (int) fails.get(0));
    }
}
