/*
 * Tests positioning on the map screen from beacon scans, sensor events and GPS readings through to
 * the presenter and the marker. start registers shadow accelerometer and orientation sensors and
 * sets the GPS provider state, then builds the app and waits for the map to load. It then puts a
 * listener on the presenter's mixLocation that logs every update code and failure code before
 * passing each call on. Beacons reach every callback on the shadow LE scanner as iBeacon scan
 * results, sensor values go through the shadow sensor manager, and GPS readings through the shadow
 * location manager. Asserts read the logged codes, the presenter's stored position and the map
 * service's marker.
 */
package com.evtevio.necc.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import app.navi.util.UserLocationStore;

import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.weight.GPSOpenDialog;
import com.evvalio.mvp.framework.BaseView;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.naviguy.necc.AppStart;
import com.naviguy.necc.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Positioning as the app joins it: the map screen starts, MapPresenter syncs the venue's beacon labels
 * and starts MixLocation; scans, sensor events and fixes come through the shadows. The codes are read
 * on their way from MixLocation to MapPresenter, whose calls the map screen receives.
 */
@RunWith(RobolectricTestRunner.class)
public class PositioningTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * codes holds each update code in arrival order and fails each failure code; only the listener
     * installed in start fills them.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Integer> fails = new ArrayList<>();
    private AppStart start;
    private MapFragment map;

    /**
     * The sensors and the GPS provider state are set before AppStart, so the screen finds them
     * when it starts positioning. The listener is swapped only after LOAD_SUCCESS, so anything
     * reported before then is not logged.
     */
    private void start(boolean gps) throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        start = new AppStart();
        start.answer(true);
        map = (MapFragment) start.controller.get().getSupportFragmentManager().findFragmentByTag("MapFragment");
        AppStart.until(() -> map.getViewState() == BaseView.VIEW_STATE.LOAD_SUCCESS);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // scans are read in step
        // mixLocation is a private field, read by reflection.
        LocationService mix = ReflectionHelpers.getField(map.locationPresenter, "mixLocation");
        LocationService.LocationListener presenter = map.locationPresenter;
        mix.setLocationListener(new LocationService.LocationListener() {
            public void locationFail(int code) { fails.add(code); presenter.locationFail(code); }
            public void updateOrien(float x) { presenter.updateOrien(x); }
            public void updatePosition(LocationBean bean, int code) { codes.add(code); presenter.updatePosition(bean, code); }
        });
    }

    @After
    public void stop() {
        // Returns early when no AppStart was built. beaconsOfAnotherFloorTakeOverAfterAFewReads
        // calls this once itself, and then the @After call tears down the second screen.
        if (start == null) return;
        start.controller.pause().stop().destroy(); // the screen stops positioning
        start.stop();
        // Restores the default Rx schedulers, so the trampoline or TestScheduler set here does not
        // leak into other tests.
        RxJavaPlugins.reset();
    }

    /** An iBeacon advertisement (UUID FDA50693..., major 10 unless given) through the shadow LE scanner, then one scan round. */
    private void advertise(int minor, int rssi) {
        advertise(10, minor, rssi);
    }

    /**
     * Builds a 30-byte record: the fixed header fills bytes 0 to 8, and the UUID's 32 hex digits
     * are parsed two at a time into bytes 9 to 24. The low byte of major goes to byte 26 and that
     * of minor to byte 28, leaving bytes 25 and 27 zero. The device address ends in minor as two
     * hex digits, so each minor is its own device. The result goes to every registered callback,
     * then one second of main-looper time lets the round be handled.
     */
    private void advertise(int major, int minor, int rssi) {
        byte[] r = new byte[30];
        byte[] head = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15};
        System.arraycopy(head, 0, r, 0, head.length);
        String uuid = "FDA50693A4E24FB1AFCFC6EB07647825";
        for (int i = 0; i < 16; i++) r[9 + i] = (byte) Integer.parseInt(uuid.substring(2 * i, 2 * i + 2), 16);
        r[26] = (byte) major;
        r[28] = (byte) minor;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", minor)),
                ScanRecord.parseFromBytes(r), rssi, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Asserts the last logged update code, then returns the presenter's current Mercator position.
     */
    private MercatorPositionBean shown(int code) {
        assertEquals(code, (int) codes.get(codes.size() - 1));
        return map.mapPresenter.location.getMercatorPosition();
    }

    /**
     * The map service's private mHandledMarker, read by reflection as my position marker.
     */
    private FMLocationMarker marker() {
        return ReflectionHelpers.getField(map.mapPresenter.mapService, "mHandledMarker");
    }

    @Test
    public void beaconsWithStoredLabelsGiveThePositionAndLocateMeAsksAgain() throws Exception {
        start(true);
        // Minor 1 at -60 gives an update with code 2 whose x, floor and description come from the
        // stored beacon labels. The same x is saved in UserLocationStore and moves the marker.
        advertise(1, -60);
        MercatorPositionBean p = shown(2);
        assertEquals(13502927.95, p.getX(), 1e-6);
        assertEquals(3657620.8, p.getY(), 1e-6);
        assertEquals(2, p.getGroupId());
        assertEquals("East entrance", p.getPositionDescribe());
        // Only the first 11 characters of the stored x string are compared, "13502927.95".
        assertEquals("13502927.95", UserLocationStore.getCurrentX(app).substring(0, 11));
        assertEquals(13502927.95, marker().getPosition().x, 1e-6);
        assertEquals(2, marker().getGroupId());

        // The location button asks for a new position and shows the loc_ing toast. The next round,
        // minor 2 at the stronger -50, must report code 2 and replace the position.
        map.getView().findViewById(R.id.ibt_location).performClick();
        assertEquals(app.getString(R.string.loc_ing), ShadowToast.getTextOfLatestToast());
        int asked = codes.size();
        advertise(2, -50);
        assertTrue(codes.subList(asked, codes.size()).contains(2)); // the next fix is taken outright
        p = map.mapPresenter.location.getMercatorPosition();
        assertEquals(13502729.95, p.getX(), 1e-6);
        assertEquals("Hall 1 north", p.getPositionDescribe());

        // Once stopLocation has run, requestLocation fails with code 100.
        map.locationPresenter.stopLocation(); // once positioning is destroyed, a request is refused
        map.locationPresenter.requestLocation();
        assertEquals(100, (int) fails.get(fails.size() - 1));
    }

    @Test
    public void scanBatchesHandledAtOnceEachCorrectThePosition() throws Exception {
        start(true);
        advertise(1, -60);
        // With a TestScheduler as io, the next two rounds queue their work, and triggerActions
        // then runs both. The logged codes become the first update's 2 followed by 13 for each
        // batch.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io); // the next batch comes before this one is handled
        advertise(2, -50);
        advertise(2, -50);
        io.triggerActions();
        assertEquals(Arrays.asList(2, 13, 13), codes); // each batch pulls the fix toward beacon 2
    }

    @Test
    public void aFixAfterAnEmptyBeaconReportIsTaken() throws Exception {
        start(true);
        // The beacon service inside mixLocation and its listener are reached by reflection. An
        // empty beacon list is reported first, then a group 2 position, which must still come
        // through with code 2.
        LocationService beacons = ReflectionHelpers.getField(ReflectionHelpers.getField(map.locationPresenter, "mixLocation"), "beaconService");
        IbeconLocationDelegate.PositionListener listener = ReflectionHelpers.getField(beacons, "listener");
        listener.onPositionUpdate(new ArrayList<>(), -85, 2, 0);
        listener.updatePosition(LocationBean.custom().mercatorPositionBean(new MercatorPositionBean(13502927.95, 3657620.8, 2)).build(), 2);
        assertEquals(13502927.95, shown(2).getX(), 1e-6);
    }

    @Test
    public void noBeaconsGiveTheWeakSignalPath() throws Exception {
        start(true);
        // One second with no advertisements gives failure code 9 and no update, so no position is
        // stored and is_location_sucess stays false.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        AppStart.settle();
        assertTrue(fails.contains(9));
        assertTrue(codes.isEmpty());
        assertNull(map.mapPresenter.location);
        assertFalse(map.is_location_sucess);
    }

    /** From the second start the venue's floor votes are in force: a few agreeing reads move the floor back. */
    @Test
    public void beaconsOfAnotherFloorTakeOverAfterAFewReads() throws Exception {
        start(true); // stores the venue's positioning parameters
        // Tearing down by hand lets the same test start a second screen, which then runs with the
        // stored parameters.
        stop();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(start.asked); // asked again at the next start
        TrackProxy.Companion.getInstance(RuntimeEnvironment.getApplication());
        start(true);
        advertise(11, 1, -60); // the first change of floor is taken at once
        assertEquals(1, shown(2).getGroupId());
        // Eight reads of minor 1 at -45, 700 ms apart in real time, fall inside the 0.6 to 3 s
        // window and bring the floor back to group 2.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(700); // later ones need agreeing reads 0.6 to 3 s apart (wall clock)
            advertise(1, -45);
        }
        assertEquals(2, map.mapPresenter.location.getMercatorPosition().getGroupId());
    }

    /**
     * Sends one event from the type's default sensor to all listeners. The timestamp is given in
     * ms and multiplied into nanoseconds, so 300 becomes 300000000.
     */
    private void sense(int type, long ms, float... values) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type))
                .setValues(values).setTimestamp(ms * 1000000L).build());
    }

    @Test
    public void stepsAfterAFixMoveAlongTheHeading() throws Exception {
        start(true);
        advertise(1, -60);
        // the heading reaches the screen at most every 100 ms (wall clock)
        sense(Sensor.TYPE_ORIENTATION, 0, 90, -60, 0);
        Thread.sleep(120);
        sense(Sensor.TYPE_ORIENTATION, 120, 90, -60, 0);
        // heading 360 - (90 + north drift 10 - phone error 30) = 290
        assertEquals(290f, map.mapPresenter.orientation, 1e-3);
        assertEquals(290f, (float) ReflectionHelpers.getField(marker(), "angle"), 1e-3);

        // Eight accelerometer z values at 100 ms intervals from 300 ms, rising above and falling
        // below 9.8. codes.size() - codes.indexOf(4) is 2 when the first code-4 update and one
        // more are the last two logged, and shown(4) checks that the last is 4.
        float[] walk = {9.8f, 12.5f, 12.5f, 8f, 8f, 12.5f, 12.5f, 8f};
        for (int i = 0; i < walk.length; i++) sense(Sensor.TYPE_ACCELEROMETER, 300 + 100 * i, 0, 0, walk[i]);
        MercatorPositionBean p = shown(4);
        assertEquals(2, codes.size() - codes.indexOf(4));
        // two steps of 0.54 m at 70 degrees from north
        assertEquals(13502927.95 + 2 * 0.54 * Math.sin(Math.toRadians(70)), p.getX(), 1e-6);
        assertEquals(3657620.8 + 2 * 0.54 * Math.cos(Math.toRadians(70)), p.getY(), 1e-6);
        assertEquals(2, p.getGroupId());
    }

    /**
     * Simulates a GPS reading with 5 m accuracy, stamped now on the elapsed-realtime clock, then
     * runs four seconds of main looper so the location client delivers it.
     */
    private void fix(double lat, double lon) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the client's fix interval
        AppStart.settle();
    }

    @Test
    public void gpsInsideTheFenceReachesTheMapAndLeavingIsReported() throws Exception {
        start(true);
        fix(31.185, 121.308); // the fence learns it is inside
        fix(31.185, 121.308);
        // The second identical reading is reported with code 5, no failure code 3 is logged, and
        // no GPSOpenDialog is the latest dialog.
        MercatorPositionBean p = shown(5);
        // Web Mercator of the WGS-84 fix, back from AMap's GCJ-02 within a metre
        assertEquals(121.308 * 20037508.34 / 180, p.getX(), 1.0);
        assertEquals(3656798.29, p.getY(), 1.0);
        assertFalse(fails.contains(3));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GPSOpenDialog);

        // A reading at 31.16, 121.30 is outside the fence. It logs failure 3, sets isOutMap, and
        // shows LOAD_EMPTY with the out_map text.
        fix(31.16, 121.30);
        assertEquals(3, (int) fails.get(fails.size() - 1));
        assertTrue(map.isOutMap);
        assertEquals(BaseView.VIEW_STATE.LOAD_EMPTY, map.getViewState());
        assertEquals(app.getString(R.string.out_map), ((TextView) map.getView().findViewById(R.id.tv_error_text)).getText().toString());
    }

    @Test
    public void gpsOffAtStartShowsTheOpenGpsDialog() throws Exception {
        // With the GPS provider disabled before the screen starts, the latest dialog is a
        // GPSOpenDialog and it is showing.
        start(false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GPSOpenDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
