/*
 * Maps each activity to its loading dialog, so show and dismiss calls made with the same activity
 * act on one instance. The first show builds the dialog; every later show resets its text and
 * back-key mode and shows it again if it is hidden. dismiss removes the entry, so the next show
 * builds a new dialog. The view is built in code as a padded row holding a spinner and a text
 * view.
 */
package com.evtevio.necc.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.naviguy.necc.R;

import java.util.Map;
import java.util.WeakHashMap;

import app.navi.util.ToastUtils;

/**
 * One loading dialog per activity. A repeated show updates the text; with canNotCancel the back
 * key does not close it and toasts the text instead.
 */
public class LoadingDialog extends Dialog {

    /**
     * Each activity has at most one entry here; show adds it and dismiss removes it.
     */
    private static final Map<Activity, LoadingDialog> DIALOGS = new WeakHashMap<>();

    private boolean canNotCancel = true;
    private String msg = "";
    private final TextView msgView;

    private LoadingDialog(Activity activity) {
        super(activity);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels: at a density of 2.0 this gives 32 px on every side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        msgView = new TextView(activity);
        msgView.setPadding(pad, 0, 0, 0);
        layout.addView(msgView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Activity activity) {
        // Uses the map_loading text with back-key closing blocked.
        show(activity, activity == null ? "" : activity.getString(R.string.map_loading), true);
    }

    public static void show(Activity activity, String msg, boolean canNotCancel) {
        // No dialog is created or shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoadingDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
            DIALOGS.put(activity, dialog);
        }
        // A null message becomes "", so the back-key toast never receives null.
        dialog.msg = msg == null ? "" : msg;
        dialog.canNotCancel = canNotCancel;
        dialog.msgView.setText(dialog.msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        // The entry is removed even when the dialog is hidden.
        LoadingDialog dialog = activity == null ? null : DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key, or back when canNotCancel is false, takes the default path. A dialog
        // cancelled there keeps its map entry, and the next show reuses it.
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            ToastUtils.showTextToast(getContext(), msg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
