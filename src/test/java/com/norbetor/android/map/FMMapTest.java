/*
 * Robolectric tests that open the map SDK and check what the loaded map reports. Before each test,
 * setUp grants storage write permission, mounts external storage, takes the FMMap from a new
 * FMMapView, opens the default map and theme paths from FileMapUtils, and calls
 * GLSurfaceStandIn.settle. The tests follow each step that queues work with settle, which runs the
 * GL threads and the main looper until neither has work left, so assertions read finished state.
 * Each test gets a fresh map field, so none depends on another's floors, camera or listener.
 */
package com.norbetor.android.map;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.ht.map_display.maputils.AnalysisUtils;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.layer.FMGroup;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map SDK with its engine stand-in, opened as MapNaviPresenter.initMap opens it. */
@RunWith(RobolectricTestRunner.class)
public class FMMapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FMMap map;

    @Before
    public void setUp() throws Exception {
        // Both are set before the map view is built, because setUp opens the map and theme files
        // right after.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        map = new FMMapView(app).getFMMap();
        map.openMapByPath(FileMapUtils.getDefaultMapPath(app));
        map.loadThemeByPath(FileMapUtils.getDefaultThemePath(app));
        // Runs what the two opens queued, so every test starts from a map whose data and theme are
        // loaded.
        GLSurfaceStandIn.settle();
    }

    /** The floor in focus once loaded is the one the map data names (F1), before anything switches floors. */
    @Test
    public void opensOnTheDataDefaultFloor() {
        assertEquals(2, map.getFocusGroupId());
    }

    @Test
    public void animatedMoveAndZoomEndOnTheirTargets() throws Exception {
        // The target is offset by +40 in x and −25 in y from the current center.
        FMMapCoord target = new FMMapCoord(map.getMapCenter().x + 40, map.getMapCenter().y - 25);
        map.moveToCenter(target, true);
        // The range 16 to 20 is set before the zoom, so 19.5 lies inside it when the zoom is
        // applied.
        map.setZoomLevelRange(16, 20);
        map.setZoomLevel(19.5f, true);
        // The test needs both animations to finish within this one second of main-looper time;
        // settle then runs the frames they requested, and only then must center and zoom match to
        // within 0.01 and 1e-4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GLSurfaceStandIn.settle();
        assertEquals(target.x, map.getMapCenter().x, 0.01);
        assertEquals(target.y, map.getMapCenter().y, 0.01);
        assertEquals(19.5f, map.getZoomLevel(), 1e-4);
    }

    @Test
    public void searchByKeywordTypeAndCircle() throws Exception {
        FMSearchAnalyser analyser = FMSearchAnalyser.getFMSearchAnalyserByPath(FileMapUtils.getDefaultMapPath(app));
        assertEquals(8, AnalysisUtils.queryModelByKeyword(map, analyser, "洗手间").size());
        assertEquals(2, AnalysisUtils.queryModelByKeyword(map, analyser, "metro").size());
        // Querying by the two type codes must give the same count, 8, as the keyword search above.
        List<FMModel> toilets = AnalysisUtils.queryModelByType(new long[]{200002, 100004}, map, analyser);
        assertEquals(8, toilets.size());
        // The search point lies 5 units in x from model 2004's center, well inside the radius of
        // 60, so 2004 must come first, at least one other model must fall in the circle, and every
        // hit must be on group 2.
        FMMapCoord c = map.getFMLayerProxy().queryFMModelByFid("2004").getCenterMapCoord();
        List<FMModel> near = AnalysisUtils.queryModelByDistance(map, analyser,
                new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(c.x - 5, c.y), 2, 0), 60);
        assertEquals("2004", near.get(0).getFID());
        assertTrue(near.size() > 1);
        for (FMModel m : near) {
            assertEquals(2, m.getGroupId());
        }
    }

    /** Hiding one floor leaves the others shown; a layer shown again reads shown once the GL thread has run. */
    @Test
    public void visibilityIsEachGroupsAndLayersOwn() throws Exception {
        FMGroup f1 = map.getFMGroupProxy().getFMGroup(1), f2 = map.getFMGroupProxy().getFMGroup(2);
        f1.setVisible(false);
        assertFalse(f1.isVisible());
        assertTrue(f2.isVisible());

        FMLayer layer = map.getFMLayerProxy().getFMLocationLayer();
        map.addLayer(layer);
        // Hidden and settled, so the hide has run before the show below is queued.
        layer.setVisible(false);
        GLSurfaceStandIn.settle();
        CountDownLatch busy = new CountDownLatch(1);
        // This task holds the GL thread on the latch, so the show queued next cannot run until
        // countDown.
        map.batchExecuteInGLThread(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        layer.setVisible(true);
        // Read while the show still waits behind the blocked task. The value is ignored, and the
        // final assertion requires that this early read does not leave the layer reading hidden
        // once the GL thread has caught up.
        layer.isVisible();
        // The latch must be released before settle, which waits at most 10 seconds per GL thread
        // and would fail with a timeout while this task still blocks.
        busy.countDown();
        GLSurfaceStandIn.settle();
        assertTrue(layer.isVisible());
    }

    /** A map whose data cannot be read or has no floors fails, and the map opened next still loads. */
    @Test
    public void aMapOpensAfterOneThatFailed() throws Exception {
        List<String> seen = new ArrayList<>();
        map.setOnFMMapInitListener(new OnFMMapInitListener() {
            public void onMapInitSuccess(String path) { seen.add("ok " + path); }
            public void onMapInitFailure(String path, int errorCode) { seen.add(errorCode + " " + path); }
            public boolean onUpgrade(FMMapUpgradeInfo info) { return false; }
        });
        String good = FileMapUtils.getDefaultMapPath(app);
        File broken = new File(app.getFilesDir(), "broken.fmap"), empty = new File(app.getFilesDir(), "empty.fmap");
        // One file holds text that is not JSON; the other holds JSON with an empty groups list, a
        // map with no floors.
        Files.write(broken.toPath(), "not map data".getBytes());
        Files.write(empty.toPath(), "{\"id\":\"empty\",\"center\":[0,0],\"groups\":[],\"models\":[]}".getBytes());
        // The broken path goes straight into the renderer's open queue, and updateMap works
        // through it. The expected list has no entry for it, so this open must call neither
        // listener method.
        map.getRender().queueOpenMap.add(broken.getPath());
        map.updateMap();
        GLSurfaceStandIn.settle();
        map.openMapByPath(good);
        GLSurfaceStandIn.settle();
        map.openMapByPath(empty.getPath());
        GLSurfaceStandIn.settle();
        map.openMapByPath(good);
        GLSurfaceStandIn.settle();
        // The empty map must report code 2062 and still leave the map able to open the good data,
        // giving exactly these three entries in this order.
        assertEquals(List.of("ok " + good, "2062 " + empty.getPath(), "ok " + good), seen);
    }
}
