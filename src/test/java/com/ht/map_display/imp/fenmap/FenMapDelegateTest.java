/*
 * Exercises the indoor map delegate from IndoorMapDelegateFactory over an FMMapView under
 * Robolectric, calling GLSurfaceStandIn.settle() to let queued map work finish. Each test opens a
 * map file and theme, wraps the view in the delegate and hooks listeners that log load, floor and
 * tap events into one list. It then drives the delegate or the view and compares the log and the
 * map's state. The cases are: load defaults, 2D/3D switching, loading after a failed asset copy, a
 * missing file, a floor switch, a tap on a model and the moving position marker.
 */
package com.ht.map_display.imp.fenmap;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ht.map_display.IndoorMapDelegateFactory;
import com.ht.map_display.MapService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.GLSurfaceStandIn;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The map as MapNaviPresenter.initMap joins it: FMMapView, the delegate from the factory, the map files. */
@RunWith(RobolectricTestRunner.class)
public class FenMapDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared log of listener callbacks; tests compare its text form, so the order of entries
     * matters.
     */
    private final List<String> events = new ArrayList<>();
    private FMMapView view;
    private FMMap map;
    private MapService<FMMapView> service;

    @Before
    public void setUp() {
        // The map helpers copy to external storage (copyAssetsToSdcard), so write permission and a
        // mounted state are set before any map path is used.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        view = new FMMapView(app);
        map = view.getFMMap();
    }

    /**
     * The map is opened and themed before the delegate wraps the view, and every listener is
     * attached before settle() runs, so callbacks it triggers are logged.
     */
    private void open(String mapPath) throws Exception {
        map.openMapByPath(mapPath);
        map.loadThemeByPath(FileMapUtils.getDefaultThemePath(app));
        service = new IndoorMapDelegateFactory().orderMapDelegate(1, view, 1);
        service.setMapLoadListener(new MapService.MapLoadListener() {
            @Override public void loadSuccess() { events.add("loaded"); }
            @Override public void loadFailure() { events.add("failed"); }
        });
        service.setGroupChangeListener(groupID -> events.add("floor " + groupID));
        service.setMapClickListener((HtMapModelBean bean, HtMapLocationBean location, String type) ->
                events.add(bean.getName() + " @" + location.getGroupId()));
        GLSurfaceStandIn.settle();
    }

    @Test
    public void loadShowsFourFloorsFocusF1In2D() throws Exception {
        open(FileMapUtils.getDefaultMapPath(app));
        assertTrue(events.contains("loaded"));
        assertArrayEquals(new int[]{1, 2, 3, 4}, map.getMapGroupIds());
        // Focus is expected on group 2, the group the tap test reports for an F1 place.
        assertEquals(2, map.getFocusGroupId());
        assertEquals(FMViewMode.FMVIEW_MODE_2D, map.getCurrentFMViewMode());
        assertTrue(map.getMapFirstRenderCompleted());
    }

    @Test
    public void askingFor3DShows3DAndFor2DShows2D() throws Exception {
        open(FileMapUtils.getDefaultMapPath(app));
        assertTrue(service.change23D(true));
        assertEquals(FMViewMode.FMVIEW_MODE_3D, map.getCurrentFMViewMode());
        assertTrue(service.change23D(false));
        assertEquals(FMViewMode.FMVIEW_MODE_2D, map.getCurrentFMViewMode());
    }

    @Test
    public void mapCopyThatFailedLeavesNoFileSoTheNextLoadCopiesIt() throws Exception {
        String path = FileMapUtils.getMapPath(FileMapUtils.DEFAULT_MAP_ID);
        try {
            // Copying an asset that does not exist must throw IOException and leave no file at the
            // default map path, so the later open copies the real map again.
            FileMapUtils.copyAssetsToSdcard(app, "none.fmap", path);
            fail();
        } catch (IOException expected) {
        }
        open(FileMapUtils.getDefaultMapPath(app));
        assertTrue(events.contains("loaded"));
    }

    @Test
    public void missingMapFileReportsLoadFailure() throws Exception {
        // This path under the files dir does not exist, so the log must hold only "failed", with
        // no load or floor event.
        open(app.getFilesDir() + "/none/none.fmap");
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void floorSwitchTellsTheListenerAndKeepsRotation() throws Exception {
        open(FileMapUtils.getDefaultMapPath(app));
        events.clear();
        assertTrue(service.updateGroup(1));
        // settle() runs the queued switch before the floor log, focus and rotation are read.
        GLSurfaceStandIn.settle();
        assertEquals("floor 1", events.get(0));
        assertEquals(1, map.getFocusGroupId());
        // The rotation is still -31 degrees after the switch, so changing floors does not reset
        // it.
        assertEquals(-31f, map.getRotateAngle(), 1e-3);
    }

    @Test
    public void tapOnAPlaceReportsItsNameAndFloor() throws Exception {
        open(FileMapUtils.getDefaultMapPath(app));
        events.clear();
        FMModel toilet = map.getFMLayerProxy().queryFMModelByFid("2003");
        // The model's centre map coordinate is turned into screen pixels so that the synthetic
        // touch lands on it.
        FMScreenCoord at = map.toFMScreenCoord(0, 0.0, toilet.getCenterMapCoord());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // A down and an up 50 ms apart at the same point form a tap. The click listener logs the
        // model's name and group, and the model is left selected.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        assertEquals("[F1洗手间(西) @2]", events.toString());
        assertTrue(toilet.isSelected());
    }

    @Test
    public void positionMarkerGlidesAndHeadingTurnsTheMap() throws Exception {
        open(FileMapUtils.getDefaultMapPath(app));
        FMMapCoord c = map.getMapCenter();
        service.setDrawOrbit(true);
        service.updateMapLocationPosition(new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(c.x, c.y), 2, 0), true);
        service.updateMapLocationPosition(new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(c.x + 30, c.y), 2, 0), true);
        service.updatePositionOrien(90);
        assertTrue(service.setFirstPersonFollowing(1));
        // Two fixes 30 apart in x are sent with animation on. Idling the main looper for 3 s lets
        // the marker glide to the second fix. setDrawOrbit(true) leaves one orbit line, and a
        // heading of 90 with first-person following turns the map to -90 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GLSurfaceStandIn.settle();
        assertEquals(c.x + 30, map.getFMLayerProxy().getFMLocationLayer().getMarker(0).getPosition().x, 1e-6);
        assertEquals(1, map.getFMLayerProxy().getFMLineLayer().getCount());
        assertEquals(-90f, map.getRotateAngle(), 1e-3);
    }
}
