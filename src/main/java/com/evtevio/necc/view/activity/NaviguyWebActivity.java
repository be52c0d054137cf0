/*
 * Shows a language-specific about page in a WebView with JavaScript on, and pins navigation to
 * that page through UrlLockWebViewClient.
 */
package com.evtevio.necc.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.navi.util.DeviceUtils;

import com.naviguy.necc.R;

public class NaviguyWebActivity extends AppCompatActivity {

    public void backAction(View view){
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naviguy_web);

        WebView webView = findViewById(R.id.act_naviguy_webview);

        String url;
        // The device language picks the Chinese or the English page; any locale that is not
        // Chinese gets the English one.
        if (DeviceUtils.isChinese(this)){
            //中文
            url = "https://api.guide.example/brief_intro/aboutus_cn.html";
        }else{
            //英文
            url = "https://api.guide.example/brief_intro/aboutus_en.html";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // The client receives the same url, so any link tapped inside the page reloads this page
        // rather than leaving it.
        webView.setWebViewClient(new UrlLockWebViewClient(this, url));

    }
}
