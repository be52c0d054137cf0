/*
 * Shows a centered popup over a half-dimmed background with an exhibition item's title and its
 * guide page in an embedded web view. The constructor inflates the layout, makes the back button
 * dismiss the dialog, and sets up the web view for script-driven pages. setData fills in the title
 * and the page for one item. showDialog then displays the dialog only if it is not already
 * visible.
 */
package com.evtevio.necc.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.ExhibitionMsgBean;

import org.jetbrains.annotations.NotNull;

public class ExhibitionMsgDialog extends Dialog implements View.OnClickListener {

    private String tag = "ExhibitionMsgDialog";

    private TextView mTv_title;
    private WebView mWebView;


    private JumpDetailListener listener;

    private String html5Url = "http://203.0.113.10:18088/gjhz_guide/guide/app?model_key=";

    private String itemFid;

    public ExhibitionMsgDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.exhibit_msg_dialog);

        findViewById(R.id.ib_exhibit_back).setOnClickListener(this);
        mTv_title = findViewById(R.id.tv_exhibit_title);//这里现在是展览馆（津）名字.
        mWebView = findViewById(R.id.wv);//用于展览介绍
        // JavaScript and DOM storage are switched on because the guide page loaded into this view
        // depends on them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        mWebView.setWebViewClient(new WebViewClient());


        Window window = getWindow();
        //获取window的Attributes，通过它去修改背景透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning flags, rather than OR-ing them in, leaves only the dim flag set on the window.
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
        switch (v.getId()) {
            case R.id.ib_exhibit_back:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    public void setData(@NotNull ExhibitionMsgBean.ExhibitionItem data) {

        itemFid = data.getFid();

        LogUtils.d(new Gson().toJson(data));

        // A null or empty exhall code is shown as an empty title, so setText never receives null.
        mTv_title.setText(!TextUtils.isEmpty(data.getExhallCode()) ? data.getExhallCode() : "");
        // The page URL is the base URL plus the fid. For example, fid "12" ends the URL with
        // "model_key=12". A null or empty fid falls back to appending 4.
        if (!TextUtils.isEmpty(data.getFid())){
            mWebView.loadUrl(html5Url+data.getFid());
        }else {
            mWebView.loadUrl(html5Url+4);
        }


    }


    public void setListener(JumpDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Calling show only when not visible lets callers call this repeatedly without re-showing.
     */
    public void showDialog() {
        if (isShowing()) {
            return;
        }
        show();

    }

    public interface JumpDetailListener {

    }


}
