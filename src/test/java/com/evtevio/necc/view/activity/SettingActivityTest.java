/*
 * Seeds two preferences, opens the settings screen, and checks that the form shows the saved
 * values and a default for an unsaved one. After one edit and a submit, edited, untouched and
 * default fields are all written, an update flag is set, a toast confirms and the screen closes.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import app.navi.util.PrefsUtils;

import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsSavedValuesAndSavesChangedOnes() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Saved before the activity is built, so its setup reads them.
        PrefsUtils.saveString(app, "step_length", "0.7");
        PrefsUtils.saveBoolean(app, "trajectory", true);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText step = activity.findViewById(R.id.et_length_arg);
        CheckBox track = activity.findViewById(R.id.cb_open_track);
        assertEquals("0.7", step.getText().toString());
        // No scan time was saved, so 1000 is the form's default.
        assertEquals("1000", ((EditText) activity.findViewById(R.id.et_ble_scan_time)).getText().toString());
        assertTrue(track.isChecked());

        ((EditText) activity.findViewById(R.id.et_gps_accuracy)).setText("5");
        track.setChecked(false);
        activity.findViewById(R.id.bt_submit).performClick();

        assertEquals("5", PrefsUtils.loadString(app, "gps_accuracy"));
        assertEquals("0.7", PrefsUtils.loadString(app, "step_length"));
        // ble_arg1 was never set or edited, yet submit writes it as 0.
        assertEquals("0", PrefsUtils.loadString(app, "ble_arg1"));
        assertFalse(PrefsUtils.loadBoolean(app, "trajectory"));
        // Submit also raises arg_need_update.
        assertTrue(PrefsUtils.loadBoolean(app, "arg_need_update"));
        assertEquals("参数更新成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
