package app.navi.util;

import android.content.Context;
import android.os.Debug;
import android.util.TypedValue;

/**
 * Unit conversion and the debug switches of the map screen and the locator.
 */
public class DebugUtils {

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** Debug output (position source toasts) is on while a debugger is attached. */
    public static boolean isDebug() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isShowDebugMsg() {
        return isDebug();
    }
}
