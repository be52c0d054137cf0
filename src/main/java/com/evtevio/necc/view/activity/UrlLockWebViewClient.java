/*
 * Keeps a WebView on one fixed url handed in by NaviguyWebActivity: returning true from
 * shouldOverrideUrlLoading cancels each requested navigation, and the stored url is loaded in its
 * place.
 */
package com.evtevio.necc.view.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLockWebViewClient extends WebViewClient {
    final NaviguyWebActivity activity;
    final String url;

    UrlLockWebViewClient(NaviguyWebActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    // 所有跳转都重新加载固定页面
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(this.url);
        return true;
    }
}
