package com.evvalio.mvp.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Device state checks used by the screens.
 */
public class CheckStateUtils {

    /** True when an accessibility service is on. */
    public static boolean accessibilityEnable(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled();
    }
}
