/*
 * Shows the about-us text, kept as an HTML string resource, in a single TextView after choosing a
 * status bar style.
 */
package com.evtevio.necc.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;
import com.evvalio.mvp.utils.CheckStateUtils;
import com.evvalio.mvp.utils.DisplayUtils;
import com.naviguy.necc.R;

public class AboutUsActivity extends SdkMvpActivity {

    private TextView aboutText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With accessibility off, the status bar uses the primary color resource; otherwise it is
        // set to black.
        if (!CheckStateUtils.accessibilityEnable(this)) {
            DisplayUtils.setStatusBarBlackFontBgColor(this, R.color.colorPrimary);
        } else {
            DisplayUtils.setStatusBarColor(this, Color.BLACK);
        }

        setContentView(R.layout.activity_about_us);
        aboutText = findViewById(R.id.tv_about);
        String str = getString(R.string.about_us);
        // Android N and later take the overload with an explicit legacy mode; older versions only
        // offer the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            aboutText.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        }else{
            aboutText.setText(Html.fromHtml(str));
        }
    }
}
