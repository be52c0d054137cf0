/*
 * Drives route planning and guidance through the map fragment under Robolectric. It feeds
 * positions into the fragment's location presenter and taps its views as a user would. Setup
 * registers a text-to-speech service in the shadow package manager, starts the app through
 * AppStart, waits for the map to load, then places the user at (X, Y) on group 1. Helpers plan a
 * route to a model by fid, read the route sheet as text, count drawn lines, run searches and start
 * guidance, and each one waits with AppStart.settle or AppStart.until before the test asserts. The
 * tests check sheet text, line counts, the focused floor group, the remaining-distance text,
 * spoken prompts, and what arrival, exit and back clear.
 */
package com.evtevio.necc.view.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.mvp.framework.BaseView;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.naviguy.necc.AppStart;
import com.naviguy.necc.MainActivity;
import com.naviguy.necc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Routes and guidance, from the map screen as the app joins it. My position: B1, south walkway. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    /**
     * Start position for every test: setup sends it on group 1, and tests move from it by offsets
     * such as Y + 10, Y + 30 or X - 40.
     */
    private static final double X = 13502767.95, Y = 3657620.8;
    private AppStart app;
    private MapFragment map;

    @Before
    public void start() throws Exception {
        // A TTS engine on the phone, for the voice prompts.
        ComponentName engine = new ComponentName("com.google.android.tts", "com.google.android.tts.Service");
        // The service is reachable only through an intent query for the TTS service action with
        // the default category, so the filter carries both; the secure setting below then names
        // this package as the default synthesizer.
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(engine);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(engine, filter);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, engine.getPackageName());
        app = new AppStart();
        app.answer(true);
        MainActivity activity = app.controller.get();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
        // No position or tap is sent until the map reports LOAD_SUCCESS.
        AppStart.until(() -> map.getViewState() == BaseView.VIEW_STATE.LOAD_SUCCESS);
        at(X, Y, 1);
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Looks up ids only inside the map fragment's view, so views in dialogs are reached through
     * ShadowDialog instead.
     */
    private View view(int id) {
        return map.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) throws Exception {
        // performClick returns false when no click listener is attached, so an unwired view fails
        // here; settle then runs the work the click queued.
        assertTrue(view(id).performClick());
        AppStart.settle();
    }

    /** A position as the positioning delivers it to the screen's location presenter. */
    private void at(double x, double y, int group) throws Exception {
        // The group goes in as the fifth MercatorPositionBean argument and is later read back
        // through getFocusGroupId; the tests use groups 1, 2 and 3.
        map.locationPresenter.updatePosition(LocationBean.custom().mercatorPositionBean(new MercatorPositionBean(x, y, 0, 0, group)).build(), 3);
        AppStart.settle();
    }

    /** A tap on the place on the map, then Go on its card: the route sheet. */
    private String routeTo(String fid) throws Exception {
        // Simulates a tap on the model found by fid, then waits for show_type 3, the state in
        // which the card's Go button tv_nav_sure_begin is tapped.
        map.mapPresenter.mapService.clickModulePosition(map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid(fid));
        AppStart.until(() -> map.show_type == 3);
        tap(R.id.tv_nav_sure_begin);
        return sheet();
    }

    /** The rows of the route sheet once it is open, one per line. */
    private String sheet() throws Exception {
        // show_type 4 is the state in which the route list is read; routeTo and other callers
        // reach it in different ways.
        AppStart.until(() -> map.show_type == 4);
        RecyclerView list = (RecyclerView) view(R.id.road_line_result);
        // The list is measured and laid out by hand so that view holders are bound. A row that
        // falls outside the 2000 px height gets no holder, and the loop would then hit null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row is read from tv_route_name if it has one, and otherwise from
            // tv_route_item_value, so the first line can be a summary such as "About 3 min, 203
            // m".
            TextView t = row.findViewById(R.id.tv_route_name) != null ? row.findViewById(R.id.tv_route_name) : row.findViewById(R.id.tv_route_item_value);
            s.append(t.getText()).append('\n');
        }
        return s.toString();
    }

    private int routeLines() {
        // Counts the map's line layer: tests expect 1 while a route is shown and 0 after exit,
        // arrival or a failed plan.
        return map.fny_map.getFMMap().getFMLayerProxy().getFMLineLayer().getCount();
    }

    private void search(String typed) throws Exception {
        ((EditText) view(R.id.et_topic)).setText(typed);
        // The search is triggered by an ENTER key-down on et_topic; no key-up is sent.
        view(R.id.et_topic).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppStart.settle();
    }

    private void beginGuidance() throws Exception {
        tap(R.id.route_begin_nav);
        AppStart.until(() -> map.mapPresenter.isNavigating());
        assertTrue(map.mapPresenter.isNavigating());
    }

    @Test
    public void planRouteOnOneFloorAcrossFloorsAndToNowhere() throws Exception {
        // Booth 1010 is on the user's floor, so one line is drawn and the sheet has a summary plus
        // three steps.
        assertEquals("About 3 min, 203 m\nStart from the origin heading north\nturn right 113m\nGo straight 30m Arrive at destination\n", routeTo("1010"));
        assertEquals(1, routeLines());
        tap(R.id.tv_nav_exit);
        // Booth 2010 lies on F1, so the route from B1 adds an elevator step and an arrival on F1.
        assertEquals("About 3 min, 203 m\nStart from the origin heading north\ntake the elevator 76m\n"
                + "arrive at Floor F1 Take the elevator up\nturn right 38m\nGo straight 30m Arrive at destination\n", routeTo("2010"));
        tap(R.id.tv_nav_exit);
        // The user is moved to group 3 first, so the route to 1020 has to go down to Basement B1.
        at(X, Y, 3);
        assertTrue(routeTo("1020").contains("\narrive at Basement B1 Take the elevator down\n"));
        tap(R.id.tv_nav_exit);
        // A received position share code on a floor the venue does not have.
        search("96lh4wp");
        // A failed plan leaves a toast, returns show_type to 0 and draws no line.
        assertEquals("Route planning failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.show_type);
        assertEquals(0, routeLines());
    }

    @Test
    public void routeStaysWhenTheTrailIsOnAndAnotherFloorIsChosen() throws Exception {
        map.mapPresenter.setDrawOrbit(true); // the "trajectory" setting
        at(X, Y + 10, 1);
        routeTo("2010");
        tap(R.id.tv_floor);
        RecyclerView floors = (RecyclerView) view(R.id.rv_floor);
        // Same manual layout as in sheet(); row 1 of the floor list is expected to focus group 3.
        floors.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        floors.layout(0, 0, 480, 800);
        assertTrue(floors.findViewHolderForAdapterPosition(1).itemView.performClick());
        AppStart.settle();
        assertEquals(3, map.fny_map.getFMMap().getFocusGroupId());
        assertEquals(1, routeLines()); // the route; the trail went
    }

    @Test
    public void guidanceShowsDistanceFollowsPositionAndFloorAndSpeaksWhileVoiceIsOn() throws Exception {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The app's init listener is given SUCCESS by hand before routing starts, so that its
        // prompts are spoken through this shadow.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        routeTo("2010");
        beginGuidance();
        assertEquals(View.VISIBLE, view(R.id.nav_header_msg).getVisibility());
        assertEquals("To: F1 Booth 1", text(R.id.tv_nav_topic_msg));
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("Navigation started."));
        // The voice keeps 4 s (of the phone's clock) between prompts; updates come every second.
        Thread.sleep(1000);
        at(X, Y + 15, 1);
        Thread.sleep(3100);
        at(X, Y + 30, 1);
        assertEquals("172 m left, about 3 min", text(R.id.tv_nav_distance));
        String spoken = tts.getLastSpokenText();
        assertTrue(spoken, spoken.endsWith("30.0m"));
        // Voice off in the guidance settings.
        tap(R.id.tv_nav_analog);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ib_open_voice).performClick());
        // Waiting 4.1 s puts the next update past the gap, so an unchanged last prompt shows that
        // the voice is off and not that the gap held it back.
        Thread.sleep(4100);
        at(X - 40, Y + 60, 1);
        assertEquals("102 m left, about 2 min", text(R.id.tv_nav_distance));
        assertEquals(spoken, tts.getLastSpokenText());
        // Out of the elevator on F1: the map shows F1.
        at(13502692.95, 3657680.8, 2);
        assertEquals(2, map.fny_map.getFMMap().getFocusGroupId());
        assertEquals("67 m left, about 1 min", text(R.id.tv_nav_distance));
        assertTrue(map.mapPresenter.isNavigating());
    }

    @Test
    public void arrivalFinishesGuidanceAndExitOrBackClearsTheRoute() throws Exception {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        routeTo("1010");
        beginGuidance();
        // This position counts as arrival at 1010, which ends guidance, clears the sheet state and
        // removes the line.
        at(13502655.95, 3657705, 1);
        assertFalse(map.mapPresenter.isNavigating());
        assertEquals("Navigation finished", ShadowToast.getTextOfLatestToast());
        assertEquals("Navigation finished", tts.getLastSpokenText()); // within 4 s of the start prompt
        assertEquals(0, map.show_type);
        assertEquals(0, routeLines());

        // The second and third rounds check that the exit button and a back press each end
        // guidance and remove the route line.
        routeTo("1010");
        beginGuidance();
        tap(R.id.tv_nav_exit);
        assertFalse(map.mapPresenter.isNavigating());
        assertEquals(0, routeLines());

        routeTo("1010");
        beginGuidance();
        map.getActivity().onBackPressed();
        AppStart.settle();
        assertFalse(map.mapPresenter.isNavigating());
        assertEquals(0, map.show_type);
        assertEquals(0, routeLines());
    }

    @Test
    public void routeFromSearchHistoryAndFromShareCodes() throws Exception {
        String booth1 = routeTo("1010");
        tap(R.id.tv_nav_exit);
        // Another card is opened so that the destination comes from the history row's route button
        // and not from the current card; the sheet must still match booth1.
        map.mapPresenter.mapService.clickModulePosition(map.fny_map.getFMMap().getFMLayerProxy().queryFMModelByFid("2010")); // another card
        // The place of the last Go is in the search history: its route button.
        tap(R.id.idSearchView);
        RecyclerView history = (RecyclerView) view(R.id.idSearchRv);
        history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 480, 800);
        // Row 0 is expected to hold 1010, the place of the last Go.
        assertTrue(history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.idSearchRouteItem).performClick());
        AppStart.settle();
        assertEquals(booth1, sheet());
        assertEquals("B1 Booth 1", map.tv_route_name.getText().toString());
        tap(R.id.tv_nav_exit);

        // A received place code (sedcode.json): its dialog's Go shows the place's card.
        search("35qd5lp");
        assertEquals("F1 Booth 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_location_msg)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_location_go).performClick());
        AppStart.settle();
        // The dialog's Go only shows the place's card, so Go still has to be tapped on the card to
        // get a sheet.
        assertEquals("F1 Booth 1", map.tv_nav_sure_name.getText().toString());
        tap(R.id.tv_nav_sure_begin);
        assertTrue(sheet().contains("Take the elevator up"));
        tap(R.id.tv_nav_exit);

        // A received position code: F1, north-east corner of the walkways.
        search("37r55u1");
        // A position code opens the sheet directly, with no card step, and names the destination
        // "Unknown location".
        String sheet = sheet();
        assertEquals("Unknown location", map.tv_route_name.getText().toString());
        assertTrue(sheet, sheet.startsWith("About 4 min, 270 m\n") && sheet.contains("\narrive at Floor F1 Take the elevator up\n"));
    }
}
