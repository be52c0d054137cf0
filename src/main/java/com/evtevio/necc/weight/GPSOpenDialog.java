/*
 * Asks the user to turn on GPS in a centered popup over a half-dimmed background. The confirm
 * button dismisses the dialog and then calls the listener's open(). The close button only
 * dismisses. The back key cannot close the dialog. Instead it repeats the layout's prompt text as
 * a toast.
 */
package com.evtevio.necc.weight;

import app.navi.util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.naviguy.necc.R;

/**
 * 是否开启GPS提醒弹框
 */
public class GPSOpenDialog extends Dialog implements View.OnClickListener {

    /**
     * This starts true and nothing here sets it to false, so the back key never cancels the
     * dialog.
     */
    private boolean canNotCancel = true;
    private String tag = "LoadingDialog";
    private String msg = "";
    private OpenGpsListener listener;


    public GPSOpenDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.wifi_gps_layout);
        findViewById(R.id.ibt_gw_close).setOnClickListener(this);
        findViewById(R.id.btn_gw).setOnClickListener(this);
        // The prompt is read once from the inflated layout, so the back-key toast shows the same
        // text the dialog displays.
        msg = ((TextView)findViewById(R.id.tv_gw)).getText().toString();
        Window window = getWindow();
        //获取window的Attributes，通过它去修改背景透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //0~1，
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        //设置dialog的位置
        window.setGravity(Gravity.CENTER);
        //设置宽高
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gw) {
            // The dialog is dismissed before the callback runs. With no listener set, confirming
            // only closes it.
            dismiss();
            if(listener!=null){
                listener.open();
            }
        }else if(v.getId() == R.id.ibt_gw_close){
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default handling never cancels the dialog.
        // Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            ToastUtils.showTextToast(getContext(), msg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    public void setListener(OpenGpsListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (isShowing()) {
            return;
        }
        show();

    }

    public interface OpenGpsListener{
        void open();
    }


}
