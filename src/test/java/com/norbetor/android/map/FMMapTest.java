package com.norbetor.android.map;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.ht.map_display.maputils.AnalysisUtils;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map SDK with its engine stand-in, opened as MapPresenter2.initMap opens it. */
@RunWith(RobolectricTestRunner.class)
public class FMMapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private FMMapView view;
    private FMMap map;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        view = new FMMapView(app);
        map = view.getFMMap();
        map.setOnFMMapInitListener(new OnFMMapInitListener() {
            @Override public void onMapInitSuccess(String path) { events.add("init"); }
            @Override public void onMapInitFailure(String path, int errorCode) { events.add("fail " + errorCode); }
            @Override public boolean onUpgrade(FMMapUpgradeInfo info) { return false; }
        });
        map.setOnFMMapThemeListener(new OnFMMapThemeListener() {
            @Override public void onSuccess(String path) { events.add("theme"); }
            @Override public void onFailure(String path, int errorCode) { events.add("theme fail"); }
        });
    }

    private void load() throws Exception {
        map.openMapByPath(FileMapUtils.getDefaultMapPath(app));
        map.loadThemeByPath(FileMapUtils.getDefaultThemePath(app));
        GLSurfaceStandIn.settle();
    }

    @Test
    public void loadingTheMapGivesFourFloorsAndReportsLoaded() throws Exception {
        load();
        assertEquals("[init, theme]", events.toString());
        assertArrayEquals(new int[]{1, 2, 3, 4}, map.getMapGroupIds());
        assertEquals("B1", map.getFMMapInfo().getGroups().get(0).getGroupName());
        assertTrue(map.getMapFirstRenderCompleted());
        assertEquals(1, map.getFocusGroupId());
    }

    @Test
    public void missingMapFileIsReportedAsError10() throws Exception {
        map.openMapByPath(app.getFilesDir() + "/none/none.fmap");
        GLSurfaceStandIn.settle();
        assertEquals("[fail 10]", events.toString());
    }

    @Test
    public void floorSwitchRotationAndAnimatedMove() throws Exception {
        load();
        final List<String> switched = new ArrayList<>();
        map.setFocusByGroupId(3, new OnFMSwitchGroupListener() {
            @Override public void beforeGroupChanged() { switched.add("before"); }
            @Override public void afterGroupChanged() { switched.add("after"); }
        });
        map.setRotateAngle(-31);
        FMMapCoord target = new FMMapCoord(map.getMapCenter().x + 40, map.getMapCenter().y - 25);
        map.moveToCenter(target, true);
        GLSurfaceStandIn.settle();
        assertEquals("[before, after]", switched.toString());
        assertEquals(3, map.getFocusGroupId());
        assertEquals(-31f, map.getRotateAngle(), 1e-3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GLSurfaceStandIn.settle();
        assertEquals(target.x, map.getMapCenter().x, 0.01);
        assertEquals(target.y, map.getMapCenter().y, 0.01);
    }

    @Test
    public void tapOnAPlaceGoesToItsLayerListener() throws Exception {
        load();
        final List<String> clicked = new ArrayList<>();
        map.getFMLayerProxy().getFMModelLayer(1).setOnFMNodeListener(new OnFMNodeListener() {
            @Override public boolean onClick(FMNode node) { return clicked.add(((FMModel) node).getFID()); }
            @Override public boolean onLongPress(FMNode node) { return false; }
        });
        FMModel toilet = map.getFMLayerProxy().queryFMModelByFid("1003");
        FMScreenCoord at = map.toFMScreenCoord(0, 0.0, toilet.getCenterMapCoord());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        assertEquals("[1003]", clicked.toString());
    }

    @Test
    public void searchByKeywordTypeAndCircle() throws Exception {
        load();
        FMSearchAnalyser analyser = FMSearchAnalyser.getFMSearchAnalyserByPath(FileMapUtils.getDefaultMapPath(app));
        assertEquals(8, AnalysisUtils.queryModelByKeyword(map, analyser, "洗手间").size());
        assertEquals(2, AnalysisUtils.queryModelByKeyword(map, analyser, "metro").size());
        List<FMModel> toilets = AnalysisUtils.queryModelByType(new long[]{200002, 100004}, map, analyser);
        assertEquals(8, toilets.size());
        FMMapCoord c = map.getFMLayerProxy().queryFMModelByFid("2004").getCenterMapCoord();
        List<FMModel> near = AnalysisUtils.queryModelByDistance(map, analyser,
                new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(c.x - 5, c.y), 2, 0), 60);
        assertEquals("2004", near.get(0).getFID());
        assertTrue(near.size() > 1);
        for (FMModel m : near) {
            assertEquals(2, m.getGroupId());
        }
    }
}
