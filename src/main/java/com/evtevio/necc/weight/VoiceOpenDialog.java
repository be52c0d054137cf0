/*
 * Shows a bottom-anchored dialog with a voice toggle button and a close button, and reports each
 * toggle to an optional OpenVoiceListener. The constructor inflates the layout, wires both buttons
 * to onClick, and sizes and dims the window. showDialog shows the dialog only if it is not already
 * visible.
 */
package com.evtevio.necc.weight;

import app.navi.util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.naviguy.necc.R;

public class VoiceOpenDialog extends Dialog implements OnClickListener {
    private String tag = "LoadingDialog";
    private Button mCloseButton;
    private boolean canNotCancel;
    private String tipMsg;

    private OpenVoiceListener listener;

    private ImageButton mIb_open;

    public VoiceOpenDialog(final Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.pop_nav_setting);

        mCloseButton = findViewById(R.id.pop_btn_close);
        mIb_open = findViewById(R.id.ib_open_voice);
        mIb_open.setOnClickListener(this);
        // The toggle starts unselected, so the first tap selects it and reports close().
        mIb_open.setSelected(false);
        mCloseButton.setOnClickListener(this);

        Window mWindow = getWindow();

        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();

        // Assigning replaces every other flag on the window with FLAG_DIM_BEHIND alone, so the
        // content behind is dimmed to half.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mLayoutParams.dimAmount = 0.5f;
        mWindow.setAttributes(mLayoutParams);

        mWindow.setGravity(Gravity.BOTTOM);
        // Spans the full screen width and takes only the height its content needs.
        mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_open_voice) {
            Log.d(tag, "--->" + view.isSelected());
            // The selected state flips before the listener check, so the button changes even when
            // no listener is set.
            view.setSelected(!view.isSelected());
            if (listener == null) {
                return;
            }
            if (view.isSelected()) {
                listener.close();
            } else {
                listener.open();
            }
        } else if (view.getId() == R.id.pop_btn_close) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When canNotCancel is true, Back is consumed and shows tipMsg as a toast instead of
            // closing the dialog.
            if (canNotCancel) {
                ToastUtils.showTextToast(getContext(), tipMsg);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setListener(OpenVoiceListener listener) {
        this.listener = listener;
    }

    public interface OpenVoiceListener {
        void open();

        void close();
    }

    public void showDialog() {
        // Returns early so that a second call while the dialog is visible does nothing.
        if (isShowing()) {
            return;
        }
        show();
    }
}
