/*
 * Colours the status bar of an activity's window on API 21 and above; on older versions both calls
 * leave the window unchanged. The second method first resolves a colour resource, then from API 23
 * also turns the bar's icons dark.
 */
package com.evvalio.mvp.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Status bar colouring.
 */
public class DisplayUtils {

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Without this flag the window does not draw the bar's background, so the colour would
            // not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** The colour resource as background, with dark status bar icons where the system has them. */
    public static void setStatusBarBlackFontBgColor(Activity activity, @ColorRes int colorRes) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs into the current flags so the other system UI flags are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
