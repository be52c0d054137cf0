/*
 * Drives the notice list and the about page under two locales. A notice built from JSON is shown
 * in Chinese or English according to the qualifiers set before the activity is built, and its back
 * control finishes the screen. The about page loads a file for each language and, on a main-frame
 * link to another site, keeps the page it already loaded.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtevio.necc.data.HbMessageInfoBean;
import com.google.gson.Gson;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoticesAndAboutTest {

    /**
     * Asks the list adapter to build row 0 directly, so no layout pass is needed, and returns that
     * row's title and notice texts.
     */
    private static String[] firstRow(InfoMessageActivity activity) {
        ListView list = activity.findViewById(R.id.ac_info_msg_listview);
        android.view.View row = list.getAdapter().getView(0, null, list);
        return new String[]{((TextView) row.findViewById(R.id.cell_info_msg_title)).getText().toString(),
                ((TextView) row.findViewById(R.id.cell_info_msg_notice)).getText().toString()};
    }

    @Test
    public void noticesListInThePhonesLanguageAndBackCloses() {
        // As the venue server sends them, then as MapFragment passes them on.
        HbMessageInfoBean.MsgInfo info = new Gson().fromJson("{title:'闭馆通知',entitle:'Closing',"
                + "noticeMessage:'17点闭馆',enNoticeMessage:'Closes at 5 pm'}", HbMessageInfoBean.MsgInfo.class);
        // The same intent is used for both locales, so only the qualifiers differ between the two
        // activities.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoMessageActivity.class)
                .putParcelableArrayListExtra("msgList", new ArrayList<>(Collections.singletonList(info)));

        // Qualifiers must be set before buildActivity, since the activity reads its resources when
        // it is created.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        InfoMessageActivity zh = Robolectric.buildActivity(InfoMessageActivity.class, intent).setup().get();
        assertEquals("闭馆通知|17点闭馆", String.join("|", firstRow(zh)));

        RuntimeEnvironment.setQualifiers("en-rUS");
        InfoMessageActivity en = Robolectric.buildActivity(InfoMessageActivity.class, intent).setup().get();
        assertEquals("Closing|Closes at 5 pm", String.join("|", firstRow(en)));

        ArrayList<android.view.View> back = new ArrayList<>();
        // The back control is found by its English label text, so this relies on R.string.back
        // being shown as text.
        en.findViewById(android.R.id.content).findViewsWithText(back, en.getString(R.string.back), android.view.View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(en.isFinishing());
    }

    /**
     * Each call builds a new activity, so it picks up whatever qualifiers are current at that
     * moment.
     */
    private static WebView aboutPage() {
        NaviguyWebActivity activity = Robolectric.buildActivity(NaviguyWebActivity.class).setup().get();
        return activity.findViewById(R.id.act_naviguy_webview);
    }

    @Test
    public void aboutPageLoadsInThePhonesLanguageAndStaysOnIt() {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(shadowOf(aboutPage()).getLastLoadedUrl().endsWith("/aboutus_cn.html"));

        RuntimeEnvironment.setQualifiers("en-rUS");
        WebView web = aboutPage();
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.endsWith("/aboutus_en.html"));
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://elsewhere.example/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // true means the client handles the link itself instead of the WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The page loaded before the link is still the last one, so nothing was navigated.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
