/*
 * Exercises four custom widgets on a plain Robolectric Activity: the GPS prompt, the voice switch
 * dialog, the location-code dialog and the nav card view. Listeners append to a shared calls list.
 * Each test asserts the order of those entries and whether its dialog is still showing.
 */
package com.evtevio.necc.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import app.navi.dialog.LocationDialog;

import com.evtevio.necc.data.NavCardInfo;
import com.evtevio.necc.data.NavPOIInfo;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so this list and the activity start fresh every
     * time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void gpsDialogOpensLocationSettings() {
        GPSOpenDialog dialog = new GPSOpenDialog(activity);
        // as MapFragment.showNeedOpenGps sets it
        dialog.setListener(() -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        dialog.showDialog();
        dialog.findViewById(R.id.btn_gw).performClick();
        // The button both dismisses the dialog and calls the listener, and the shadow activity
        // then holds the settings intent.
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void voiceDialogSwitchesVoiceOffThenOn() {
        VoiceOpenDialog dialog = new VoiceOpenDialog(activity);
        dialog.setListener(new VoiceOpenDialog.OpenVoiceListener() {
            @Override public void open() { calls.add("on"); }
            @Override public void close() { calls.add("off"); }
        });
        dialog.showDialog();
        dialog.findViewById(R.id.ib_open_voice).performClick();
        // Two taps on the same button call close first and then open, so the switch starts in the
        // on state.
        dialog.findViewById(R.id.ib_open_voice).performClick();
        assertEquals("[off, on]", calls.toString());
        dialog.findViewById(R.id.pop_btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void locationCodeDialogGoStartsAndCloseCloses() {
        LocationDialog dialog = new LocationDialog(activity);
        dialog.setGoListener(() -> calls.add("go")).setMessage("A1展位").show();
        assertEquals("A1展位", ((TextView) dialog.findViewById(R.id.tv_location_msg)).getText().toString());
        dialog.findViewById(R.id.btn_location_go).performClick();
        assertEquals("[go]", calls.toString());
        // Go runs the listener but leaves the dialog open; only the close button dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ibt_location_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void navCardTapSelectsOnce() {
        NavCardView cards = new NavCardView(activity);
        NavCardInfo card = new NavCardInfo("B1 Cafe", "12", "", new NavPOIInfo("1008", "B1 Cafe", 0, 0, 1), 12);
        card.setX(200);
        card.setY(300);
        // The card sits at (200, 300), so the touch at (205, 310) falls on it.
        cards.drawCard(Collections.singletonList(card));
        cards.setCb(info -> calls.add(info.getFid()));
        // A down, two moves and an up at the same point select the card only once; the callback
        // fires for the whole gesture, not for each event.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 205, 310, 0));
        }
        assertEquals("[1008]", calls.toString());
    }
}
