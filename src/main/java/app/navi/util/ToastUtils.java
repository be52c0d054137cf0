/*
 * Shows short text toasts near the bottom of the screen, reusing one static Toast and one view
 * across calls. Both public entry points switch to the application context first. ensureToast then
 * builds or reuses the cached toast, and the text, duration and position are set before it is
 * shown. Failures are logged instead of thrown.
 */
package app.navi.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evvalio.mvp.utils.LogUtils;

public class ToastUtils {

    /**
     * 复用的Toast及其视图
     */
    private static Toast toast;
    private static View toastView;

    /**
     * The view is taken from a toast made by makeText, which gives the bare Toast the standard
     * text layout that setText writes into.
     */
    private static void ensureToast(Context context) {
        if (toast == null) {
            toast = new Toast(context);
        }
        if (toastView == null) {
            toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
        }
        toast.setView(toastView);
    }

    public static void showToast(Context context, int msg) {
        if (context == null) {
            return;
        }
        showToastWithDuration(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(Context ctx, int msg, int duration) {
        // Resource id 0 means no message, so nothing is shown.
        if (msg == 0) {
            return;
        }
        try {
            ensureToast(ctx);
            toast.setText(msg);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DebugUtils.dp2px(ctx, 70));
            toast.show();
        } catch (Exception e) {
            LogUtils.e("ToastUtils", e.getMessage());
        }
    }

    public static void showToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        showTextWithDuration(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    private static void showTextWithDuration(Context context, CharSequence msg, int duration) {
        // Null, empty or whitespace-only text is skipped.
        if (msg == null || msg.toString().trim().length() == 0) {
            return;
        }

        try {
            ensureToast(context);
            toast.setText(msg);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DebugUtils.dp2px(context, 70));
            toast.show();
        } catch (Exception e) {
            LogUtils.e("ToastUtils", e.getMessage());
        }
    }

    /**
     * Behaves the same as showToast with a CharSequence.
     */
    public static void showTextToast(Context ctx, CharSequence msg) {
        if (ctx == null) {
            return;
        }
        showTextWithDuration(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }
}
