/*
 * Shows a small centred dialog with a name, a distance and two buttons: one runs a NavListener
 * callback and then closes, the other only closes. The constructor builds the views and sets up
 * the window once. showDialog then opens the dialog, optionally after updating the two texts, and
 * does nothing while it is already showing. The Back key is handled by canNotCancel and msg.
 */
package com.evtevio.necc.weight;

import app.navi.util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.naviguy.necc.R;

public class ArNavDialog extends Dialog implements View.OnClickListener {

    private NavListener listener;
    private boolean  canNotCancel = false;
    private String tag = "LoadingDialog", msg ="";
    private ImageView mIv_close;

    private TextView tv_name, tv_distance;

    public ArNavDialog(Context context, String name, String distance,boolean nav){
        super(context);
        // Runs before setContentView, so the layout is inflated after the theme change.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.ar_nav_layout);
        this.findViewById(R.id.ar_ib_nav).setOnClickListener(this);
        this.findViewById(R.id.ar_close).setOnClickListener(this);
        ((ImageButton)this.findViewById(R.id.ar_ib_nav)).setImageResource(nav ? R.drawable.nav_btn_nav : R.drawable.poi_btn_go);
        tv_name = this.findViewById(R.id.ar_nav_name);
        tv_distance = this.findViewById(R.id.ar_nav_distance);
        tv_name.setText(name);
        tv_distance.setText(distance);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning instead of OR-ing replaces every existing window flag with FLAG_DIM_BEHIND
        // alone; dimAmount 0.5 then darkens the content behind at half strength.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The nav button calls the listener, if one is set, and then falls through to dismiss. The
        // close button only dismisses. Any other view id returns early and leaves the dialog open.
        if (v.getId()  == R.id.ar_ib_nav){
            if (listener != null){
                listener.nav();
            }
        } else if (v.getId() != R.id.ar_close){
            return;
        }
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When canNotCancel is true, Back shows msg as a toast and returns true, so the dialog
        // stays open; otherwise the default Dialog handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            ToastUtils.showTextToast(getContext(), this.msg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setListener(NavListener listener){
        this.listener = listener;
    }

    public void showDialog() {
        if (isShowing()) {
            return;
        }
        show();
    }

    /**
     * If the dialog is already showing, this returns before touching the texts, so the new name
     * and distance are dropped.
     */
    public void showDialog(String name, String distance) {
        if (isShowing()) {
            return;
        }
        tv_name.setText(name);
        tv_distance.setText(distance);
        show();
    }
    public interface NavListener{
        void nav ();
    }
}
