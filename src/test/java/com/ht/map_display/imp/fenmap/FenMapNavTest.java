/*
 * Plans and follows routes through the map delegate's NavService, on a small map written as JSON
 * into the app's files dir. The test class is both analyser and navigation listener: it logs
 * success with its distance, failure, completion and floor changes into events, and keeps the road
 * steps, raw results and walking updates. Rx computation work runs on the calling thread through
 * the trampoline scheduler. Each route() call also idles the main looper and settles the map, so
 * planning has finished before the assertions.
 */
package com.ht.map_display.imp.fenmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ht.map_display.IndoorMapDelegateFactory;
import com.ht.map_display.MapService;
import com.ht.map_display.NavService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.GLSurfaceStandIn;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Routes and guidance through the map delegate's NavService, as MapNaviPresenter uses it. */
@RunWith(RobolectricTestRunner.class)
public class FenMapNavTest implements NavService.OnAnalyserListener, NavService.OnNavigationListener {
    // Floor 1: walkways 1-2-3 (south, then east side); elevator 3-4 to floor 2, walkway 4-5 there.
    // Floor 3 has a walkway of its own that nothing joins.
    private static final String MAP = "{\"id\":\"t\",\"center\":[1050,1050],"
            + "\"groups\":[[1,\"B1\",\"B1\"],[2,\"F1\",\"F1\"],[3,\"F2\",\"F2\"]],\"models\":[],"
            + "\"nodes\":[[1,1,1000,1000],[2,1,1100,1000],[3,1,1100,1100],[4,2,1100,1100],[5,2,1000,1100],"
            + "[6,3,1000,1000],[7,3,1100,1000]],\"edges\":[[1,2],[2,3],[3,4],[4,5],[6,7]]}";
    private final List<String> events = new ArrayList<>();
    /**
     * Every onWalking update in order; tests read the last one or compare the count.
     */
    private final List<NavInfo> walks = new ArrayList<>();
    /**
     * Set by roadList, so cmds() only works after a route has been planned.
     */
    private List<MapRoadItem> roads;
    private ArrayList<FMNaviResult> results;
    private NavService nav;
    private FMMap fmMap;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Computation tasks run inline, so results are ready when route() returns. tearDown resets
        // the plugins so that other tests get normal schedulers back.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        File file = new File(app.getFilesDir(), "t.fmap");
        try (FileWriter w = new FileWriter(file)) {
            // The JSON goes into a file because openMapByPath takes a path.
            w.write(MAP);
        }
        FMMapView view = new FMMapView(app);
        fmMap = view.getFMMap();
        view.getFMMap().openMapByPath(file.getPath());
        MapService<FMMapView> map = new IndoorMapDelegateFactory().orderMapDelegate(1, view, 1);
        GLSurfaceStandIn.settle();
        nav = map.getModuleService(NavService.class);
        nav.setOnAnalyserListener(this);
        nav.setOnNavigationListener(this);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static HtMapLocationBean at(double x, double y, int group) {
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(x, y), group, 0);
    }

    private void route(HtMapLocationBean from, HtMapLocationBean to) throws Exception {
        to.setName("Hall");
        nav.analyzeNavigation(from, to);
        shadowOf(Looper.getMainLooper()).idle();
        GLSurfaceStandIn.settle();
    }

    /** Route lines and start/end markers drawn on floor 1. */
    private String drawn() throws Exception {
        GLSurfaceStandIn.settle();
        int images = 0;
        // Only layers of group 1 are counted. The result reads "lines images", e.g. "1 2" for one
        // route line plus the start and end markers.
        for (FMLayer layer : fmMap.layers(1)) {
            images += layer instanceof FMImageLayer ? ((FMImageLayer) layer).getCount() : 0;
        }
        return fmMap.getFMLayerProxy().getFMLineLayer().getCount() + " " + images;
    }

    private String cmds() {
        StringBuilder s = new StringBuilder();
        // Joins each step's command code with single spaces, e.g. "0 100 2 32".
        for (MapRoadItem r : roads) {
            s.append(r.getCmd()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void routeOnOneFloorIsDrawnWithItsStepsAndClearedOnExit() throws Exception {
        route(at(1000, 1010, 1), at(1100, 1050, 1));
        // 10 m south to the walkway, 100 m east, 50 m north: start, left turn, arrival.
        assertEquals("[success 160.0]", events.toString());
        assertEquals("0 100 2 32", cmds());
        assertEquals(1, results.size());
        // The four points are the start (1000,1010), node 1 (1000,1000), node 2 (1100,1000) and
        // the end on the east walkway at (1100,1050).
        assertEquals(4, results.get(0).getPointList().size());
        assertEquals("1 2", drawn());
        // The exit button or the back key: MapNaviPresenter.stopNavigation.
        nav.stop();
        // Both calls run in the order the exit path makes them; afterwards no route line or marker
        // remains on floor 1.
        nav.clearNav();
        assertEquals("0 0", drawn());
    }

    @Test
    public void routeToAnotherFloorTakesTheElevatorAndGuidanceFollowsToArrival() throws Exception {
        route(at(1000, 1010, 1), at(1050, 1100, 2));
        // 260 = 10 south + 100 east + 100 north to node 3 on floor 1 (the 210 of the first slice),
        // then 50 west on floor 2 from node 4 to (1050,1100).
        assertEquals("[success 260.0]", events.toString());
        // ... left turn, take the elevator (16), up to floor 2 (-1), arrival (32).
        assertEquals("0 100 2 16 -1 32", cmds());
        // Per floor, as the AR view reads the results (MapNaviPresenter.onSuccess).
        assertEquals("{\"pathSlices\":[{\"groupID\":1,\"distance\":210.0,\"pathNodes\":[{\"x\":1000.000000,\"y\":1010.000000},"
                + "{\"x\":1000.000000,\"y\":1000.000000},{\"x\":1100.000000,\"y\":1000.000000},{\"x\":1100.000000,\"y\":1100.000000}]},"
                + "{\"groupID\":2,\"distance\":50.0,\"pathNodes\":[{\"x\":1100.000000,\"y\":1100.000000},{\"x\":1050.000000,\"y\":1100.000000}]}]}",
                MapFragmentHelp.getArMapFromRoadLine(results));

        nav.beginNavigation();
        // The fix (1050,1003) is snapped onto walkway 1-2, so y becomes 1000. What remains is 50
        // east to node 2, 100 north, then 50 on floor 2, which makes 200.
        nav.updateNavPosition(at(1050, 1003, 1));
        assertEquals(200, walks.get(walks.size() - 1).getDistance(), 1e-6);
        assertEquals(1000, walks.get(walks.size() - 1).getPosition().getPosition().getY(), 1e-6);
        // Reaching the elevator's floor-2 node reports the change from floor 1 to floor 2.
        nav.updateNavPosition(at(1100, 1100, 2));
        assertTrue(events.contains("floor 1>2"));
        int updates = walks.size();
        // (1058,1100) is 8 from the target. It ends guidance with onComplete and no further
        // onWalking update, and isNavigationing becomes false.
        nav.updateNavPosition(at(1058, 1100, 2));
        assertEquals(updates, walks.size());
        assertEquals("complete", events.get(events.size() - 1));
        assertFalse(nav.isNavigationing());
    }

    @Test
    public void placeWithNoWalkwayToItFailsRoutePlanning() throws Exception {
        // The target is on group 3, whose walkway 6-7 touches no other node, so no route exists
        // and only "fail" is logged.
        route(at(1000, 1010, 1), at(1050, 1000, 3));
        assertEquals("[fail]", events.toString());
    }

    @Test
    public void nextRouteIsPlannedAfterAStopWhilePlanningAndAfterARouteWithNoSteps() throws Exception {
        // A new target (MapNaviPresenter stops first) while the last route is still being planned.
        nav.analyzeNavigation(at(1000, 1010, 1), at(1100, 1050, 1));
        nav.stop();
        // Only one success appears, so the planning stopped just before reports nothing.
        route(at(1000, 1010, 1), at(1100, 1050, 1));
        assertEquals("[success 160.0]", events.toString());
        // A route from a walkway's end to itself has no steps; no analyser listener is set.
        nav.setOnAnalyserListener(null);
        route(at(1000, 1000, 1), at(1000, 1000, 1));
        nav.setOnAnalyserListener(this);
        // A second success proves that the stepless route, planned with no listener, does not
        // block the next planning.
        route(at(1000, 1010, 1), at(1100, 1050, 1));
        assertEquals("[success 160.0, success 160.0]", events.toString());
    }

    /**
     * Keeps the latest results for the point-count and per-floor JSON checks.
     */
    @Override public void onSuccess(ArrayList<FMNaviResult> result, double distance) {
        results = result;
        events.add("success " + distance);
    }
    @Override public void onPre() { }
    @Override public void onFail() { events.add("fail"); }
    @Override public void onNavingAgin() { }
    @Override public void before(double distance) { }
    @Override public float getOrgin() { return 0; }
    @Override public void onNavrefram(String info) { }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void roadList(List<MapRoadItem> roads) { this.roads = roads; }
    @Override public void onWalking(NavInfo bean, FMNavigationInfo info) { walks.add(bean); }
    @Override public void onCrossGroupId(int oldfloor, int floorID) { events.add("floor " + oldfloor + ">" + floorID); }
}
