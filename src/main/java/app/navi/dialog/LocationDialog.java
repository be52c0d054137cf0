/*
 * Builds a centred, wrap-content dialog from the location_dialog layout over a half-dimmed
 * background, and sends both of its buttons to one click handler. Callers chain setMessage and
 * setGoListener and then show it. The go button only notifies the listener and leaves the dialog
 * open; the close button dismisses it.
 */
package app.navi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.naviguy.necc.R;

/**
 * Shows the place found for a typed location code, with a "go" button and a close button.
 */
public class LocationDialog extends Dialog implements View.OnClickListener {

    private LocationDialogListener goListener;
    private TextView messageView;

    public LocationDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.location_dialog);
        messageView = findViewById(R.id.tv_location_msg);
        findViewById(R.id.btn_location_go).setOnClickListener(this);
        findViewById(R.id.ibt_location_close).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The flags are assigned, not combined, so the dim flag is the only window flag left in
        // these attributes; a dimAmount of 0.5 darkens what lies behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Only these two views get this listener, so every click that is not the go button is the
        // close button.
        if (v.getId() == R.id.btn_location_go) {
            // With no listener set, the go button does nothing and the dialog stays up.
            if (goListener != null) {
                goListener.sLocationDialogGoClick();
            }
        } else {
            dismiss();
        }
    }

    public LocationDialog setGoListener(LocationDialogListener listener) {
        this.goListener = listener;
        return this;
    }

    public LocationDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public interface LocationDialogListener {
        void sLocationDialogGoClick();
    }
}
