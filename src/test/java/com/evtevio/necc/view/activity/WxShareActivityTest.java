/*
 * Tests the share screen with WeChat replaced: after launch, the wxApi field is swapped for a
 * dynamic proxy that claims the app is installed and records every sendReq before passing calls
 * on. A place share shows a seven-character code, copies it, sends a text request and a
 * mini-program request carrying that code and the place's fid and floor, and stores share rows. A
 * position share hides the place-code button, sends once and closes on back.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.naviguy.necc.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxShareActivityTest {
    /**
     * Requests caught by the proxy; JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void freshProxy() {
        // TrackProxy is one per process; each test here has a new Application and database
        TrackProxy.Companion.setInstance(null);
        TrackProxy.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the share screen as MapFragment.shareToWeixin does; WeChat itself is not on the machine. */
    private WxShareActivity share(ShareBean bean) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WxShareActivity.class).putExtra("shareCode", bean);
        WxShareActivity activity = Robolectric.buildActivity(WxShareActivity.class, intent).setup().get();
        // wxApi is private, so reflection reads the real api and then replaces it after setup has
        // run.
        Field api = WxShareActivity.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        IWXAPI real = (IWXAPI) api.get(activity);
        api.set(activity, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // isWXAppInstalled is answered true here and never reaches the real api.
                    if (method.getName().equals("isWXAppInstalled")) return true;
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    // Every other call, and sendReq after it is recorded, goes to the real api and
                    // returns its result.
                    return method.invoke(real, args);
                }));
        return activity;
    }

    /**
     * Finds views showing the text of the given string resource and clicks the first one found.
     */
    private static void tap(WxShareActivity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Only type and names vary; fid, floor and map coordinates are the same for every share.
     */
    private static ShareBean bean(int type, String name, String ename) {
        ShareBean bean = new ShareBean();
        bean.setShareType(type);
        bean.setFid("100101");
        bean.setGroupID("2");
        bean.setMapCoordX("13502000.5");
        bean.setMapCoordY("3657100.25");
        bean.setName(name);
        bean.setEname(ename);
        return bean;
    }

    @Test
    public void sharePlaceShowsCopiesRecordsAndHandsToWeChat() throws Exception {
        WxShareActivity activity = share(bean(ShareBean.ShareTypePOI, "A1展位", "Booth A1"));
        String code = ((TextView) activity.findViewById(R.id.idShareCode)).getText().toString();
        assertEquals(7, code.length());
        // The English name is shown, not the Chinese one.
        assertEquals("Booth A1", ((TextView) activity.findViewById(R.id.activity_wx_share_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idShareAddressCode).getVisibility());

        tap(activity, R.string.share_copy);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also reveals the confirmation view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idShareCopySure).getVisibility());

        tap(activity, R.string.share_wechat);
        tap(activity, R.string.share_mini_program);
        // One request per tap: the text message first, then the mini program.
        assertEquals(2, sent.size());
        WXTextObject text = (WXTextObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject;
        assertTrue(text.text.endsWith(" " + code));
        WXMiniProgramObject mini = (WXMiniProgramObject) ((SendMessageToWX.Req) sent.get(1)).message.mediaObject;
        // The mini-program path starts with the bean's fid and floor as query values.
        assertTrue(mini.path.startsWith("/pages/index?poiFid=100101&floorID=2"));

        List<HbShareBean> shares = new DbService(new SqlLiteHelper(activity)).queryByType("share_type", HbShareBean.class);
        // Two rows of type share_type are stored, and the first carries the code on screen.
        assertEquals(2, shares.size());
        assertEquals(code, shares.get(0).getKcode());
    }

    @Test
    public void sharePositionHidesPlaceCodeButton() throws Exception {
        WxShareActivity activity = share(bean(ShareBean.ShareTypeLocation, "未命名地点", "Unknown location"));
        // Position shares have no place code, so its button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.idShareAddressCode).getVisibility());
        tap(activity, R.string.share_wechat);
        // Only the WeChat text request was sent.
        assertEquals(1, sent.size());
        tap(activity, R.string.back);
        assertTrue(activity.isFinishing());
    }
}
