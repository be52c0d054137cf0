/*
 * Shares a place or a location, passed in as a ShareBean, to WeChat either as a text message
 * carrying a share code or as a mini program card, and records each share through SearchPresenter.
 * onCreate must inject the presenter, set up the WeChat API and read the ShareBean before anything
 * else, because every share path and the code shown on screen depend on them. LocationShareCodec
 * builds the share code from the bean's map x/y and floor group, and that same code feeds the
 * screen, the clipboard, the text message and the share record.
 */
package com.evtevio.necc.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.map.presenter.SearchPresenter;
import app.navi.util.DeviceUtils;
import app.navi.util.LocationShareCodec;
import app.navi.util.PrefsUtils;
import app.navi.util.UserLocationStore;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;
import com.naviguy.necc.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.bean.ShareBean;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import javax.inject.Inject;

public class WxShareActivity extends SdkMvpActivity {
    private String TAG = "WxShareActivity";

    TextView copySureView;
    TextView codeView;
    TextView nameView;

    /**
     * Created in initWxApi and cleared in onDestroy; every send goes through it, so shares only
     * work between those two points.
     */
    private IWXAPI wxApi = null;
    //需要分享的内容bean
    ShareBean shareBean;

    @Inject
    SearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_share);
        // Injection must come before addPresenter; otherwise presenter would still be null when it
        // is registered.
        TrackProxy.Companion.getInstance().getGlobalComponent().getViewComponent().injectWxShareActivity(this);
        addPresenter("presenter",presenter);
        //初始化微信分享API
        this.initWxApi();

        //初始化controller
        copySureView = findViewById(R.id.idShareCopySure);
        codeView = findViewById(R.id.idShareCode);
        nameView = findViewById(R.id.activity_wx_share_name);

        // The bean arrives under the "shareCode" extra; buildShareCode and the title lookups below
        // all read it, so it must be set before them.
        shareBean = (ShareBean) this.getIntent().getSerializableExtra("shareCode");

        Log.e("fwfawfaw",shareBean.toString());

        //设置分享码
        this.codeView.setText(this.buildShareCode());
        this.nameView.setText(this.getShareTitle());

        //是否隐藏微信小程序
        if (ShareBean.ShareTypeLocation == shareBean.getShareType()) {
            // Only ShareTypeLocation hides this view; any other share type leaves it visible.
            this.findViewById(R.id.idShareAddressCode).setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        wxApi = null;
    }

    /**
     * 返回
     */
    public void shareBack(View view) {
        this.finish();
    }

    /**
     * 复制口令
     */
    public void shareCopyCode(View view) {
        // Copies the same code shown on screen, then reveals the confirmation view; nothing here
        // hides it again.
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", this.buildShareCode());
        clipboardManager.setPrimaryClip(clip);

        copySureView.setVisibility(View.VISIBLE);
    }

    /**
     * 位置分享
     */
    public void shareAddress(View view) {
        // Records mode 12 for a text share before sending, so the record is saved even when no
        // WeChat client is installed, because shareText only checks for the client afterwards.
        this.recordShare(this.shareBean.getShareType(), 12);

        this.shareCodeText();
    }

    /**
     * 位置二维码
     */
    public void shareAddressCode(View view) {
        // Records mode 11 for a mini program share, then sends the card.
        this.recordShare(this.shareBean.getShareType(), 11);

        shareMiniProgram();
    }


    /**
     * 分享口令文本
     */
    private void shareCodeText() {
        StringBuilder sb = new StringBuilder();
        boolean isChinese = DeviceUtils.isChinese(this);
        // The device language picks the intro text; in both cases the share code follows after an
        // extra space.
        if (isChinese) {
            sb.append("【示例博览会】您的好友正在使用示例会展中心“示例导览”数字导览服务，下载示例博览会官方APP（https://www.expo.example/app/index.html?s=10）或小程序（https://www.guide.example/miniprogram.html）畅游示例会展中心。查看TA的位置动态请在馆内导航或小程序中粘贴地址码 ：");

        } else {
            sb.append("[Example Expo] Your friend is sharing location in the Example Expo. Download Example Expo APP(https://www.expo.example/app/index.html?s=10) or Wechat Mini Program (https://www.guide.example/miniprogram.html) for a wonderful tour there. To know his/her location in navigation, just paste in the APP or Mini Program the location code: ");

        }
        sb.append(" ");
        sb.append(this.buildShareCode());

        this.shareText(sb.toString());
    }

    /**
     * 分享小程序
     */
    private void shareMiniProgram() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://api.guide.example";
        miniProgramObj.userName = "MINI_PROGRAM_ORIGINAL_ID";     //小程序原始id
        miniProgramObj.path = buildMiniProgramPath();

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = this.getShareTitle();

        msg.description = this.getShareContent();
        // compressBitmap crops the thumbnail to a square JPEG and also recycles bmp, because
        // needRecycle is true.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_img_min);
        msg.thumbData = this.compressBitmap(bmp, true); // 设置thumbData。

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        // WXSceneSession sends the card to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        // Unlike shareText, this path does not check isWxAppInstalled before sending.
        wxApi.sendReq(req);
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @return true为已安装客户端
     */
    private boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * 文本分享到微信
     */
    private void shareText(String shareText) {
        //判断是否安装了微信客户端
        if (!this.isWxAppInstalled()) {
            return;
        } else if (TextUtils.isEmpty(shareText)) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text"; //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }

    //初始化微信分享API
    private void initWxApi() {
        // The app id comes from stored preferences under "share_wx_app_id" and is registered right
        // after the API is created, before any send.
        String wxAppId = PrefsUtils.loadString(this, "share_wx_app_id");
        this.wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        this.wxApi.registerApp(wxAppId);
    }

    /**
     * 位图变成字节数组
     */
    private byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
        // The smaller side becomes the square edge: a 200x300 bitmap gives height 300 > width 200,
        // so width and height are both 200 and the copy is its top-left 200x200 corner.
        int width;
        int height;
        // 按长宽的最小数值，进行切图，变成正方形的
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        // RGB_565 has no alpha channel, which the JPEG output below cannot hold anyway.
        Bitmap bitmapTemp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmapTemp);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

            // The source is recycled right after drawing, so callers passing true must not use bmp
            // afterwards.
            if (needRecycle) {
                bmp.recycle();
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; the square copy is recycled once its bytes
            // are written.
            bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            bitmapTemp.recycle();

            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    private String buildShareCode() {
        // Built anew on each call rather than cached; the screen, clipboard, text share and share
        // record each call it.
        return LocationShareCodec.encodeShareInfo(
                this.shareBean.getMapCoordX(),
                this.shareBean.getMapCoordY(),
                this.shareBean.getGroupID()
        );
    }

    private String getShareContent() {
        // The share content is the same text as the title.
        return this.getShareTitle();
    }

    private String getShareTitle() {
        // Chinese devices use getName and others getEname; the chosen name goes through
        // DeviceUtils.normalizeName before use.
        String shareTitle = DeviceUtils.isChinese(this) ? this.shareBean.getName() : this.shareBean.getEname();
        return DeviceUtils.normalizeName(shareTitle);
    }


    private String buildMiniProgramPath() {
        StringBuilder sb = new StringBuilder();
        // Example: fid F1, group 2, coordinates 10 and 20, name "Hall A" give
        // /pages/index?poiFid=F1&floorID=2&mapCoordX=10&mapCoordY=20&name=Hall%20A&ename=…; only
        // the two names are URI-encoded.
        sb.append("/pages/index?");
        sb.append("poiFid=").append(this.shareBean.getFid());
        sb.append("&floorID=").append(this.shareBean.getGroupID());
        sb.append("&mapCoordX=").append(this.shareBean.getMapCoordX());
        sb.append("&mapCoordY=").append(this.shareBean.getMapCoordY());
        sb.append("&name=").append(Uri.encode(this.shareBean.getName()));
        sb.append("&ename=").append(Uri.encode(this.shareBean.getEname()));
        return sb.toString();
    }


    /**
     * Builds one HbShareBean per share with a fresh random UUID as its id, the type and mode as
     * strings, the device id, the share code, the user's stored current x/y/z and floor group and
     * fixed venue fields, and hands it to presenter.saveShare.
     */
    public void recordShare(int shareType, int shareMode) {
        HbShareBean hbShareBean = new HbShareBean();

        String shareId = UUID.randomUUID().toString();

        //  分享ID
        hbShareBean.setShareId(shareId);
//        分享类型
        hbShareBean.setSharetype("" + shareType);
//        分享方式
        hbShareBean.setSharemode("" + shareMode);
//        设备ID
        hbShareBean.setUnid(DeviceUtils.getDeviceId(this));
//        地址码
        hbShareBean.setKcode(this.buildShareCode());
//        当前位置X坐标
        hbShareBean.setCurrentX(UserLocationStore.getCurrentX(this));
//        当前位置Y坐标
        hbShareBean.setCurrentY(UserLocationStore.getCurrentY(this));
//        当前位置Z坐标
        hbShareBean.setCurrentZ(UserLocationStore.getCurrentZ(this));

        // The floor group comes from the user's stored location, not from the shared place's group
        // used in the share code.
        hbShareBean.setGroupid(UserLocationStore.getCurrentGroup(this));

        hbShareBean.setSharecontent(this.getShareContent());
        //        场馆名称
        hbShareBean.setVenuename("示例会展中心");
//        场馆UUID
        hbShareBean.setVenueuuid("e7d31e40-b88e-40ce-b000-f18012c4d567");

        // Needs the presenter injected in onCreate; both share handlers call this before the
        // actual send.
        this.presenter.saveShare(hbShareBean);
    }
}
