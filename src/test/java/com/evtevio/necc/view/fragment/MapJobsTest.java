/*
 * Drives the map screen of MainActivity under Robolectric through its views, raw touch events and
 * the map object itself, covering map loading and retry, floors, view mode and compass, the place
 * card, keyword and quick-button search, my position with follow mode and trajectory, and the
 * search grid activity. Every test first calls start, which clears the TrackProxy singleton,
 * builds an AppStart, runs an optional hook, calls answer(true), finds the fragment tagged
 * "MapFragment" and waits until it leaves LOADING. The view, text, tap and list helpers all read
 * the fragment's live view, so they only work after start. tap and keyword end with
 * AppStart.settle so pending work has run before the asserts read state. stop destroys the
 * activity through its controller before calling AppStart.stop.
 */
package com.evtevio.necc.view.fragment;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.activity.SearchActivity;
import com.evvalio.mvp.framework.BaseView;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.naviguy.necc.AppStart;
import com.naviguy.necc.MainActivity;
import com.naviguy.necc.R;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.NativeEngine;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.navi.util.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map jobs and the search grid reached from the map, driven on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private AppStart app;
    private MainActivity activity;
    private MapFragment map;
    /**
     * The map engine behind the fragment's map view, read directly for focus floor, view mode,
     * rotation, centre and layers.
     */
    private FMMap fm;

    /**
     * beforeMap runs after the AppStart exists but before answer(true), so it can plant files or
     * preferences that the map screen reads while starting. The final wait stops at any state
     * other than LOADING, which lets a test that expects the error page return from start.
     */
    private void start(Runnable beforeMap) throws Exception {
        TrackProxy.Companion.setInstance(null); // a new "process": not the proxy an earlier test class left
        TrackProxy.Companion.getInstance(RuntimeEnvironment.getApplication());
        app = new AppStart();
        beforeMap.run();
        app.answer(true);
        // The activity comes from AppStart's controller, and the fragment lookup depends on the
        // tag the activity gives it.
        activity = app.controller.get();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
        fm = map.fny_map.getFMMap();
        AppStart.until(() -> map.getViewState() != BaseView.VIEW_STATE.LOADING);
    }

    private void start() throws Exception {
        start(() -> { });
    }

    @After
    public void stop() {
        app.controller.pause().stop().destroy(); // the map and its named animations go with the screen
        app.stop();
    }

    private View view(int id) {
        return map.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) throws Exception {
        assertTrue(view(id).performClick());
        AppStart.settle();
    }

    /**
     * Lays the list out at a fixed 480 by 8000 pixels so that every row gets bound;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out, and
     * results() reads up to 24 rows.
     */
    private RecyclerView list(int id) {
        RecyclerView list = (RecyclerView) view(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /**
     * Builds a single-pointer MotionEvent at the current uptime and dispatches it straight to the
     * map view. A DOWN then an UP at one point acts as a tap, and a DOWN then a MOVE 60 by 40
     * pixels away acts as a drag.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.fny_map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Projects a model's centre to screen pixels on its own group id, with 0 as the middle
     * argument, so touch can hit the model where it is drawn.
     */
    private FMScreenCoord screen(FMModel m) {
        return fm.toFMScreenCoord(m.getGroupId(), 0, m.getCenterMapCoord());
    }

    /** The map loads with its four floors; a missing map file shows the error page, whose retry loads. */
    @Test
    public void loadsOrShowsErrorAndRetries() throws Exception {
        // This is the folder the map data is copied into. The start hook creates a plain file at
        // this path, so the copy cannot happen and the fragment ends in LOAD_ERROR with the top
        // bar hidden.
        File mapDir = new File(Environment.getExternalStorageDirectory(), "norbetor/map/wx-gz201801");
        start(() -> {
            mapDir.getParentFile().mkdirs();
            try {
                assertTrue(mapDir.createNewFile()); // a file where the map's folder belongs: the map can't be copied there
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(BaseView.VIEW_STATE.LOAD_ERROR, map.getViewState());
        assertEquals(View.VISIBLE, view(R.id.vs_error).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_top1).getVisibility());

        // Removing the blocking file is what lets the retry tap load the map.
        assertTrue(mapDir.delete());
        tap(R.id.vs_error);
        AppStart.until(() -> map.getViewState() == BaseView.VIEW_STATE.LOAD_SUCCESS);
        assertEquals(BaseView.VIEW_STATE.LOAD_SUCCESS, map.getViewState());
        assertEquals(View.GONE, view(R.id.vs_error).getVisibility());
        assertEquals(2, fm.getFocusGroupId()); // the map shows F1 first, and so does its floor label
        assertEquals("F1", text(R.id.tv_floor));
        // Rows run from the top floor down, F3 to B1, and every one of the four is bound by the
        // tall layout in list().
        RecyclerView floors = list(R.id.rv_floor);
        assertEquals(4, floors.getAdapter().getItemCount());
        String[] names = {"F3", "F2", "F1", "B1"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) floors.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rf_tv)).getText().toString());
        }
    }

    /** Floor list, floor label, 2D/3D and the compass. */
    @Test
    public void floorsViewModeAndCompass() throws Exception {
        start();
        tap(R.id.tv_floor);
        assertEquals(View.VISIBLE, view(R.id.rv_floor).getVisibility());
        // Position 3 is B1; picking it hides the list, moves focus to group id 1 and relabels the
        // floor button.
        assertTrue(list(R.id.rv_floor).findViewHolderForAdapterPosition(3).itemView.performClick());
        AppStart.settle();
        assertEquals(View.GONE, view(R.id.rv_floor).getVisibility());
        assertEquals(1, fm.getFocusGroupId());
        assertEquals("B1", text(R.id.tv_floor));

        assertEquals(FMViewMode.FMVIEW_MODE_2D, fm.getCurrentFMViewMode());
        tap(R.id.ib_3d);
        assertEquals(FMViewMode.FMVIEW_MODE_3D, fm.getCurrentFMViewMode());
        assertTrue(view(R.id.ib_3d).isSelected());
        tap(R.id.ib_3d);
        assertEquals(FMViewMode.FMVIEW_MODE_2D, fm.getCurrentFMViewMode());

        // The compass turns opposite to the map: a rotation of 75 degrees gives nowR of -75 and
        // leaves an animation on the compass view.
        fm.setRotateAngle(75);
        AppStart.settle();
        assertEquals(75, fm.getRotateAngle(), 0.01);
        assertEquals(-75, map.nowR, 0.01);
        assertNotNull(view(R.id.rv_compass).getAnimation());
    }

    /** A tap on a place opens its card; favourite toggles; closing returns home. */
    @Test
    public void tapPlaceCardFavouriteClose() throws Exception {
        start();
        // Place 2007 is tapped at its projected centre. The card state is show_type 3, and the
        // wait lets the map's click handling reach the fragment before the card is read.
        FMModel court = fm.getFMLayerProxy().queryFMModelByFid("2007");
        FMScreenCoord at = screen(court);
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(MotionEvent.ACTION_UP, at.x, at.y);
        AppStart.until(() -> map.show_type == 3);
        assertEquals(3, map.show_type);
        assertEquals(View.VISIBLE, view(R.id.nav_sure).getVisibility());
        assertEquals("F1 Food Court", text(R.id.tv_nav_sure_name));
        assertEquals(map.getString(R.string.group2_msg), text(R.id.tv_nav_sure_floor));

        // Each tap flips the favourite label between the add and cancel strings, so two taps end
        // where they began.
        tap(R.id.id_nav_map_collection);
        assertEquals(map.getString(R.string.navShowFavoritesCancel), text(R.id.id_nav_map_collection));
        tap(R.id.id_nav_map_collection);
        assertEquals(map.getString(R.string.navShowFavorites), text(R.id.id_nav_map_collection));

        // Closing the card returns show_type to 0, hides the card and shows the top bar again.
        tap(R.id.id_map_close_nav);
        assertEquals(0, map.show_type);
        assertEquals(View.GONE, view(R.id.nav_sure).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_top1).getVisibility());
    }

    /** The result rows as shown: name and distance in metres ("F1 Booth 1(12m)"). */
    private String[] results() {
        // Reads every row's name label and, for each row after the first, asserts that its
        // bracketed metres are not fewer than the previous row's. A single call therefore both
        // returns the rows and checks the nearest-first order.
        RecyclerView rows = list(R.id.rv_reslut);
        String[] shown = new String[rows.getAdapter().getItemCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_result_item_name)).getText().toString();
            if (i > 0) assertTrue(shown[i], metres(shown[i - 1]) <= metres(shown[i]));
        }
        return shown;
    }

    /**
     * Parses the number between the last "(" and the trailing "m)". For "F1 Booth 1(12m)" this
     * gives 12, and any row not ending in "m)" counts as 0. Something other than digits inside the
     * brackets would throw NumberFormatException.
     */
    private static int metres(String row) {
        return row.endsWith("m)") ? Integer.parseInt(row.substring(row.lastIndexOf('(') + 1, row.length() - 2)) : 0;
    }

    /**
     * Strips a trailing "(Nm)" from a shown row, so "F1 Booth 1(12m)" becomes "F1 Booth 1", then
     * scans groups 1 to 4 for a model whose getEname() equals the rest. The first match wins, and
     * it returns null when no group has that name.
     */
    private FMModel model(String row) {
        String name = row.replaceAll("\\(\\d+m\\)$", "");
        for (int g = 1; g <= 4; g++) {
            for (FMModel m : fm.getFMLayerProxy().queryFMModels(g)) {
                if (m.getEname().equals(name)) return m;
            }
        }
        return null;
    }

    /**
     * Opens the search bar, types the word and sends an ENTER key-down to the input, which starts
     * the keyword search; no key-up is sent.
     */
    private void keyword(String word) throws Exception {
        tap(R.id.idSearchView);
        ((TextView) view(R.id.et_topic)).setText(word);
        view(R.id.et_topic).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppStart.settle();
    }

    private static double far(FMModel m) {
        return Math.hypot(m.getCenterMapCoord().x - 13502767.95, m.getCenterMapCoord().y - 3657620.8) + Math.abs(m.getGroupId() - 2) * 50;
    }

    /** Keyword and quick-button searches list places nearest first; a pick moves and marks; nothing found says so. */
    @Test
    public void searchListsNearestFirstPicksAndSaysNoResult() throws Exception {
        start();
        // Puts my position on group 2 with code 3 before searching, so the rows carry distances
        // from it and sort nearest first.
        map.locationPresenter.updatePosition(LocationBean.custom().mercatorPositionBean(new MercatorPositionBean(13502767.95, 3657620.8, 0, 0, 2)).build(), 3);
        AppStart.settle();
        keyword("Booth");
        assertEquals(2, map.show_type);
        String[] found = results();
        // The venue data gives 24 places containing "Booth", and the nearest is on F1, the floor
        // of the position above.
        assertEquals(24, found.length);
        assertTrue(found[0], found[0].startsWith("F1 Booth"));
        for (String row : found) assertTrue(row, row.contains("Booth"));

        // Each quick button is paired by index with a regex that every result row must match. Only
        // the Metro pattern is anchored at the start. After the loop, found still holds the Food
        // button's rows, which the pick below uses.
        int[] buttons = {R.id.idSearchxit, R.id.idSearchElevator, R.id.idSearchToilet, R.id.idSearchMetro, R.id.idSearchFood};
        String[] words = {".*Exit.*", ".*Elevator.*", ".*Toilet.*", "Metro.*", ".*(Food|Cafe).*"};
        for (int b = 0; b < 5; b++) {
            tap(R.id.idSearchView);
            tap(buttons[b]);
            assertEquals(View.GONE, view(R.id.idSearchHistory).getVisibility());
            found = results();
            assertTrue(found.length > 1);
            for (String row : found) assertTrue(row, row.matches(words[b]));
        }

        // Picking the second Food row must focus that place's floor, centre the map on it within
        // half a map unit, and leave exactly one image mark across that floor's image layers.
        FMModel pick = model(found[1]);
        assertTrue(list(R.id.rv_reslut).findViewHolderForAdapterPosition(1).itemView.performClick());
        AppStart.settle();
        assertEquals(pick.getGroupId(), fm.getFocusGroupId());
        assertEquals(pick.getCenterMapCoord().x, fm.getMapCenter().x, 0.5);
        assertEquals(pick.getCenterMapCoord().y, fm.getMapCenter().y, 0.5);
        int marks = 0;
        for (FMLayer layer : fm.layers(pick.getGroupId())) {
            if (layer instanceof FMImageLayer) marks += ((FMImageLayer) layer).getCount();
        }
        assertEquals(1, marks);

        // A word that no place matches gives the "No results" toast instead of a list.
        keyword("zzzz");
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
    }

    /** A place picked again after the top list's results are replaced is marked again; a failed search closes its dialog. */
    @Test
    public void topListRepickMarksAndFailedSearchClosesDialog() throws Exception {
        start();
        // Looked up by plain names, which model() matches unchanged because there is no distance
        // suffix to strip.
        FMModel a = model("F1 Booth 1"), b = model("F1 Booth 2");
        // The second round replaces the top list's results with the same two places, so it checks
        // that a place picked again after that replacement is still selected.
        for (int round = 0; round < 2; round++) {
            map.showReslutTopView("Booth", new java.util.ArrayList<>(java.util.Arrays.asList(a, b)));
            assertTrue(list(R.id.rv_reslut_top).findViewHolderForAdapterPosition(0).itemView.performClick());
            AppStart.settle();
            assertTrue(a.isSelected());
        }

        // b is taken out of the native view's model list only for the duration of the keyword
        // search, then added back so later lookups still find it.
        java.util.List<FMModel> models = NativeEngine.view(fm.getViewHandle()).models;
        models.remove(b); // the search data names a place the map view lacks
        keyword("Booth");
        models.add(b);
        // The latest dialog, opened by that search, must not still be showing after the lookup
        // fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reports my position on group 2 at the shared x and the given y with code 3, settles, then
     * advances the main looper one second so work posted with a delay also runs.
     */
    private void fix(double y) throws Exception {
        map.locationPresenter.updatePosition(LocationBean.custom().mercatorPositionBean(new MercatorPositionBean(13502767.95, y, 0, 0, 2)).build(), 3);
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** My position's marker and heading, follow mode by the location button, a drag leaves it; trajectory on. */
    @Test
    public void myPositionHeadingFollowDragTrajectory() throws Exception {
        // The hook stores trajectory=true before the screen starts, so two positions 30 map units
        // apart later leave one line in the line layer.
        start(() -> PrefsUtils.saveBoolean(RuntimeEnvironment.getApplication(), "trajectory", true));
        fix(3657620.8);
        // The first marker in the location layer is my position marker; the same object is checked
        // again after the last position moves it.
        FMLocationMarker me = fm.getFMLayerProxy().getFMLocationLayer().getAll().get(0);
        assertEquals(3657620.8, me.getPosition().y, 0.01);
        assertEquals(2, me.getGroupId());
        map.locationPresenter.updateOrien(120f);
        // angle is private, so the heading set by updateOrien is read by reflection.
        java.lang.reflect.Field angle = FMLocationMarker.class.getDeclaredField("angle");
        angle.setAccessible(true);
        assertEquals(120f, angle.getFloat(me), 0.01);

        // The first tap leaves the location button unselected and the second selects it, which is
        // the follow mode the next asserts depend on.
        tap(R.id.ibt_location);
        assertFalse(view(R.id.ibt_location).isSelected());
        tap(R.id.ibt_location);
        assertTrue(view(R.id.ibt_location).isSelected());
        // Three seconds let the follow rotation finish: heading 120 gives a rotation of 360 - 120
        // = 240, taken modulo 360 within one degree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.settle();
        assertEquals(240, (fm.getRotateAngle() + 360) % 360, 1); // the map turns to 360 - heading

        // A drag of 60 by 40 pixels leaves follow mode, so the button is unselected and ibt_type
        // drops to 0.
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 260, 340);
        AppStart.settle();
        assertFalse(view(R.id.ibt_location).isSelected());
        assertEquals(0, map.ibt_type);

        // A position 30 map units north moves the same marker and draws the trajectory line.
        fix(3657650.8);
        assertEquals(3657650.8, me.getPosition().y, 0.01);
        assertEquals(1, fm.getFMLayerProxy().getFMLineLayer().getCount());
    }

    /** From the map, the search bar's search word opens the grid; its category lists on the map. */
    @Test
    public void searchGridFromTheMapListsItsCategory() throws Exception {
        start();
        // The title search starts SearchActivity for a result. The test builds that activity from
        // the same intent, taps grid item 3, then hands its result code and intent back to
        // MainActivity.
        tap(R.id.id_title_search);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), asked.intent.getComponent().getClassName());
        SearchActivity grid = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
        ((GridView) grid.findViewById(R.id.gv_search)).performItemClick(null, 3, 3); // metro: its fixed word "地铁"
        assertTrue(grid.isFinishing());
        shadowOf(activity).receiveResult(asked.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        AppStart.settle();
        // The grid's word opens the result list, show_type 2, with two rows, both starting with
        // "Metro".
        assertEquals(2, map.show_type);
        String[] found = results();
        assertEquals(2, found.length);
        for (String row : found) assertTrue(row, row.startsWith("Metro"));
    }
}
