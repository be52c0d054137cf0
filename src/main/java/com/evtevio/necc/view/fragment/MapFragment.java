/*
 * Runs the venue map screen: it binds the map view and its overlay controls, hands map and
 * location work to two injected presenters, and redraws panels when those presenters report
 * positions, search results, routes and navigation events. showRightSearchView is the one switch
 * for the panel layout and records the current page in show_type, which the back handler and the
 * location button read. The chosen destination lives in two view tags on the start-navigation
 * button; saveSelectModule or clickItem write them, and the start, share and route-detail paths
 * read them. Setup runs onCreate (reads topic_fid), then onViewCreated (binds views, starts map
 * loading); once initFloorView runs, it starts location and calls checkNav to preselect the topic
 * model. AR hooks such as OnStartup, OnNaviEnter and OnLabelClick change sceneType and arType and
 * turn label taps into navigation.
 */
package com.evtevio.necc.view.fragment;

import app.collection.view.BottomResultAdapter;
import app.collection.view.CollectionAdapter;
import app.collection.view.CollectionPagerAdapter;
import app.collection.view.FloorAdapter;
import app.collection.view.HighlightResultAdapter;
import app.collection.view.HistoryAdapter;
import app.collection.view.RoadAdapter;
import app.map.presenter.MapPresenter;
import app.map.presenter.MapNaviPresenter;
import app.navi.dialog.LocationDialog;
import app.navi.util.AssetReader;
import app.navi.util.DebugUtils;
import app.navi.util.DeviceUtils;
import app.navi.util.LocationShareCodec;
import app.navi.util.NavPoiHolder;
import app.navi.util.NaviPermissions;
import app.navi.util.PrefsUtils;
import app.navi.util.ToastUtils;
import app.navi.util.UserLocationStore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMapInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.map_display.MapService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.maputils.AnalysisUtils;
import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.speech.singleton.VoiceSingleton;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.ExhibitionMsgBean;
import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.data.NavCardInfo;
import com.evtevio.necc.data.NavPOIInfo;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.activity.InfoMessageActivity;
import com.evtevio.necc.view.activity.NaviguyWebActivity;
import com.evtevio.necc.view.activity.SearchActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.base.SdkMapArFragment;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.evtevio.necc.weight.ArNavDialog;
import com.evtevio.necc.weight.ExhibitionMsgDialog;
import com.evtevio.necc.weight.GPSOpenDialog;
import com.evtevio.necc.weight.LoadingDialog;
import com.evtevio.necc.weight.NavCardView;
import com.evtevio.necc.weight.VoiceOpenDialog;
import com.evtevio.necc.weight.scrolllayout.ScrollLayout;
import com.evtevio.necc.weight.scrolllayout.content.ContentRecyclerView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Also serves as the nav-card dialog's listener: ArNavDialog reports its confirm action through
 * nav(), which navigates to the card stored in navcard.
 */
public class MapFragment extends SdkMapArFragment implements ArNavDialog.NavListener, ExhibitionMsgDialog.JumpDetailListener {
    private static final String TAG = "ARFragment";

    TextView tv_nav_sure_name;
    TextView tv_route_name;
    TextView tv_route_floor;
    TextView tv_nav_sure_floor;
    TextView tv_nav_topic_msg;
    RelativeLayout rl_road_more;
    RelativeLayout infoMsgRelativiLayout;
    LinearLayout scroll_down_layout;
    RelativeLayout rl_normal;
    TextView infoMsgTextView;
    TextView tv_nav_sure_begin;
    TextView tv_nav_distance;
    TextView route_begin_nav;
    TextView tv_nav_analog;
    TextView tv_nav_ss;
    TextView route_open;
    TextView tv_nav_exit;
    EditText et_topic;
    TextView tv_error_text;
    TextView tv_floor;
    CheckBox idArFullAndHalf;
    public TextView id_nav_map_collection;
    ImageButton ibt_location;
    CollectionPagerAdapter pageAdapter;
    ViewPager idCollectionPager;
    TabLayout idCollectionTab;
    ImageButton add_favorite, add_share, add_navigation, add_sitemark;
    LinearLayout rl_search;
    RecyclerView rv_floor;
    LinearLayout rl_top1;
    ImageView idNavButtonBg;
    ImageButton rv_compass;
    LinearLayout vs_error;
    ViewStub vs_no_sucess;
    ScrollLayout scroll_road;
    RecyclerView rv_reslut;
    RecyclerView rv_reslut_top;
    NavCardView nav_card_view;
    CardView nav_sure;
    RelativeLayout nav_foot;
    RecyclerView idSearchRv;
    CardView route_top;
    ImageView iv_water;
    CardView nav_header_msg;
    ContentRecyclerView road_line_result;
    FMMapView fny_map;
    ImageButton ib_3d;
    Disposable arTextDisposable;

    public RoadAdapter roateAdapter = null; //底部路线详情滑动列表
    GPSOpenDialog popOWG;

    @Inject
    MapNaviPresenter mapPresenter;
    @Inject
    MapPresenter locationPresenter;

    /**
     * Set once in onCreate from the device language; initEventListener uses it to swap four button
     * images for English versions when false.
     */
    boolean isZh = true;
    int screenHeight = 0;
    /**
     * Location button state, always read modulo 3: 0 means locating (no follow), 1 means located
     * but not following, 2 means following. A click moves 0 to 1 on success and toggles between 1
     * and 2; a drag on the map resets it to 0.
     */
    int ibt_type = 0;
    /**
     * Last page number passed to showRightSearchView. Pages 4, 5 and 6 are the navigation pages,
     * which is why the location button checks show_type > 3 and onBackPressed branches on these
     * values.
     */
    public int show_type = 0;
    /**
     * Card picked in the nav-card view while not navigating; nav() builds the destination from it
     * when the dialog confirms.
     */
    public NavCardInfo navcard = null;
    public ArNavDialog arNav = null; //底部推荐地点的弹框
    /**
     * Start angle of the next compass rotation; the map update listener writes the new angle here
     * after each animation so the next one starts where the last ended.
     */
    public float nowR = 0; // 指南针当前角度
    public Long showVersionTime = 0L; //显示sdk版本点击打开
    public int compassClickNum = 0;//显示sdk版本点击打开
    public VoiceOpenDialog voiceOpen = null;//语音提示
    /**
     * Latest notice list, kept even while notices are not permitted, so updatePermissionControls
     * can show it later and the notice tap can pass it to InfoMessageActivity.
     */
    ArrayList<HbMessageInfoBean.MsgInfo> msgInfoList = new ArrayList<>();
    boolean isOnLabelClick = true;
    /**
     * Fid of the last AR label tapped, written by OnLabelClick.
     */
    public String poiFID;
    private boolean isFullScreen = false;
    private boolean isInitAR = false;

    /**
     * Called through the location presenter's permit callback. A copy is passed to
     * showInfoMessages because that method clears msgInfoList before adding its argument; passing
     * the field itself would empty it before the add.
     */
    private Integer updatePermissionControls() {
        // 权限管理
        permitControl();
        // Notices that came before the permit are shown now.
        if (!msgInfoList.isEmpty()) showInfoMessages(new ArrayList<>(msgInfoList));
        return 1;

    }

    /**
     * Returns 0 without changes for an empty list. Otherwise the list is copied for the detail
     * screen, and shown only with permission (the permit reply shows it later).
     */
    private Integer showInfoMessages(List<HbMessageInfoBean.MsgInfo> messageInfos) {
        if (messageInfos.size() == 0) {
            return 0;
        }
        msgInfoList.clear();
        msgInfoList.addAll(messageInfos);
        if (!NaviPermissions.getInfoPermit(getContext())) {
            return 0;
        }

        // Each title (English title on non-Chinese devices) is followed by nine spaces, so two
        // notices "A" and "B" become "A         B         " and stay apart while scrolling.
        StringBuffer sb = new StringBuffer();
        for (HbMessageInfoBean.MsgInfo info : messageInfos) {
            sb.append(DeviceUtils.isChinese(getContext()) ? info.getTitle() : info.getEntitle());
            sb.append("         ");
        }

        infoMsgRelativiLayout.setVisibility(View.VISIBLE);
        //实现跑马灯
        infoMsgTextView.setText(sb.toString());
        // A marquee TextView only scrolls while selected, so setSelected(true) is what starts the
        // scrolling; single line and MARQUEE ellipsize are also required for it.
        infoMsgTextView.setSelected(true);
        infoMsgTextView.setSingleLine(true);
        infoMsgTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return 1;
    }

    /**
     * Chooses the Chinese or English text by device language. The OK listener does nothing, so the
     * button only closes the dialog.
     */
    private Integer showNetworkErrorDialog() {
        String title = DeviceUtils.isChinese(getContext()) ? "\u63d0\u793a" : "Warn";
        String message = DeviceUtils.isChinese(getContext())
                ? "\u672a\u8fde\u63a5\u5230\u7f51\u7edc\uff0c\u90e8\u5206\u529f\u53ef\u80fd\u65e0\u6cd5\u4f7f\u7528"
                : "Network error,some functions are not available.";
        String ok = DeviceUtils.isChinese(getContext()) ? "\u786e\u5b9a" : "OK";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // With cancel disabled, back or outside taps do not close the dialog, so OK is the only
        // way out; show() builds and displays it from the builder.
        builder.setCancelable(false).create();
        builder.show();
        return 1;
    }

    // 按类型分组收藏：0 全部，1 展位，2 餐饮，3 其他
    private Map groupCollections(String s) throws Exception {
        List<CollectionBean> list = mapPresenter.database.queryByType("collection_type", CollectionBean.class);
        Map map = new HashMap();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            List<CollectionBean> canyinList = list.stream().filter(bean -> isCanYinType(bean)).collect(Collectors.toList());
            List<CollectionBean> zhuanweilList = list.stream().filter(bean -> isZhanWeiType(bean)).collect(Collectors.toList());
            // Other means the type id is found in neither the dining nor the booth list, see
            // isOtherType.
            List<CollectionBean> otherList = list.stream().filter(bean -> isOtherType(bean)).collect(Collectors.toList());
            map.put(0, list);
            map.put(1, zhuanweilList);
            map.put(2, canyinList);
            map.put(3, otherList);
        }
        return map;
    }

    /**
     * Runs on the main thread with the map built by groupCollections. The titles array is in the
     * same order as the map keys 0 to 3, so index i of titles names the list stored under key i.
     */
    private void showCollectionPages(Map map) throws Exception {

        LoadingDialog.dismiss(getActivity());

        openCollectionView(true);
        String[] titles = new String[4];
        titles[0] = getString(R.string.collectionTitleAll);
        titles[1] = getString(R.string.collectionTitleBooth);
        titles[2] = getString(R.string.collectionTitleDining);
        titles[3] = getString(R.string.collectionTitleMore);

        for (String str : titles) {
            idCollectionTab.addTab(idCollectionTab.newTab().setText(str));
        }

        idCollectionTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each collection action first closes the collection layout so the map is visible for the
        // action that follows.
        pageAdapter = new CollectionPagerAdapter(getContext(), map, titles, new CollectionAdapter.CollectionActionListener() {
            @Override
            public void backAction() {
                openCollectionView(false);
            }

            @Override
            public void onClickModule(CollectionBean bean) {
                openCollectionView(false);
                showMsg(bean.getName());
                // The model is looked up on the current map by the stored fid; a fid with no model
                // on this map only shows the not-found message.
                FMModel fmModel = AnalysisUtils.queryModelByFid(fny_map.getFMMap(), bean.getFid());
                if (fmModel == null) {
                    showMsg(getString(R.string.model_not_found));
                    return;
                }
                mapPresenter.mapService.clickModulePosition(fmModel);
            }

            @Override
            public void onNave(CollectionBean bean) {
                openCollectionView(false);
                // Center coordinates and group id are stored as strings and parsed here, so they
                // must hold plain numbers; the floor becomes the location's group.
                HtMapLocationBean htLocation = FMapUtil.getHtLocation4FMLocation(Double.parseDouble(bean.getCenterX()), Double.parseDouble(bean.getCenterY()), Double.parseDouble(bean.getCenterZ()), Integer.parseInt(bean.getGroupid()), 0);
                htLocation.setName(FMapUtil.getRightString(bean.getName(), bean.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
                // Written before startNavigation so the start button's tags already hold this
                // target; the type id string is parsed as a long key.
                saveSelectModule(htLocation, bean.getFid(), Long.valueOf(bean.getTypeId()));
                mapPresenter.startNavigation(htLocation);
                showMsg(bean.getName());
            }

            @Override
            public void share(CollectionBean bean) {
                openCollectionView(false);
                // A collection without a fid cannot be resolved to a map model, so nothing is
                // shared.
                if (bean.getFid() == null) {
                    return;
                }
                FMModel fmModel = mapPresenter.mapView.getFMMap().getFMLayerProxy().queryFMModelByFid(bean.getFid());
                ShareBean info = new ShareBean(fmModel);
                shareToWeixin(info);
            }
        });
        idCollectionPager.setAdapter(pageAdapter);
        // setupWithViewPager rebuilds the tabs from the pager adapter's page titles and links tab
        // selection and page swipes both ways.
        idCollectionTab.setupWithViewPager(idCollectionPager);
    }

    /**
     * 餐饮 类型
     */
    public static String typeCanYin = "170100,170300,210601";

    private static boolean isCanYinType(CollectionBean bean) {
        return typeCanYin.contains(bean.getTypeId());
    }

    /**
     * Comma-separated booth type ids, matched the same way: a type id of "100300" is found, so
     * that bean goes to the booth list.
     */
    public static String typeZhanWei = "100201,100202,100203,100204,100205," +
            "100300," +
            "100101,100102,100103,100104,100105," +
            "100200," +
            "100400," +
            "190200,190300," +
            "140102,140103,140104," +
            "140105," +
            "140160,140200,140201,140202,140203";

    private static boolean isZhanWeiType(CollectionBean bean) {
        return typeZhanWei.contains(bean.getTypeId());
    }

    /**
     * Both lists joined with a comma. isOtherType is the negation of a match here, so "170100"
     * (dining) is not other, while an id found in neither list is.
     */
    String otherType = typeCanYin + "," + typeZhanWei;

    private boolean isOtherType(CollectionBean bean) {
        return !otherType.contains(bean.getTypeId());
    }


    /**
     * Converts dp to pixels and adds 0.5 before the int cast to round to nearest: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Does nothing once out of the map area or past the end time, and creates the holder only
     * once: later calls return while navProHelper is set.
     */
    public void showArPoiView() {
        if (isOutMap || isEndTime)
            return;
        if (navProHelper != null)
            return;
        // Integer math divides before multiplying: a 1921 px height gives 1921 / 5 = 384, times 2
        // = 768 px radius.
        int radius = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 5 * 2;
        navProHelper = new NavPoiHolder(getActivity(), radius, getActivity().getWindowManager().getDefaultDisplay().getWidth());

    }

    public static int AR_OPEN = 1;
    public static int AR_CLOSE = 2;
    public static int AR_ALL = 3;
    /**
     * Current AR state, one of the three constants above; it starts closed, and most back and exit
     * paths return it to AR_CLOSE.
     */
    public int arType = AR_CLOSE;
    ArrayList<NavPOIInfo> arNearNavs = null; //AR页面展示
    MercatorPositionBean arPositionBean = null; //Ar 的坐标
    /**
     * Result adapters are created on the first non-empty result and reused after that through
     * replaceItems; clearAndSelectModuels clears their selection.
     */
    public HighlightResultAdapter sTopAdapter = null;
    public BottomResultAdapter sBottomAdapter = null;
    public ExhibitionMsgDialog popEMD = null; //展览详情弹出框

    private void controllerArType() {
    }

    /**
     * In AR the left toggle, compass, search, location and floor controls hide and the AR layout
     * shows at half the screen height, e.g. 960 px on a 1920 px display.
     */
    private void openArAndCloseView(boolean isAR) {
        findViewById(R.id.id_add_toggle_list_left).setVisibility(isAR ? View.GONE : View.VISIBLE);
        findViewById(R.id.rv_compass).setVisibility(isAR ? View.GONE : View.VISIBLE);
        findViewById(R.id.id_title_search).setVisibility(isAR ? View.GONE : View.VISIBLE);

        findViewById(R.id.idArFullAndHalfLayout).setVisibility(isAR ? View.VISIBLE : View.GONE);
        findViewById(R.id.rv_compass).setVisibility(isAR ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibt_location).setVisibility(isAR ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_floor).setVisibility(isAR ? View.GONE : View.VISIBLE);
        if (isAR) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.idArFullAndHalfLayout).getLayoutParams();
            layoutParams.height = getScreenHeight() / 2;
            findViewById(R.id.idArFullAndHalfLayout).setLayoutParams(layoutParams);
        }
    }

    private int getScreenHeight() {
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    private void exitAR() {
    }

    /**
     * AR scene, starting empty. The AR, nav-AR and site-mark buttons only act while it is
     * EMPTY_SCENE, so a scene must end before another can start.
     */
    private int sceneType = EMPTY_SCENE;
    public static final int SIGN_SCENE = 0;    //路标模式
    public static final int AR_NAVI_SCENE = 1; //导航模式
    public static final int AR_Label_NAVI_SCENE = 2; //标签模式
    public static final int EMPTY_SCENE = 3;   //空场景

    private void initScene() {

    }

    /**
     * AR startup hook: marks AR as initialized and applies the half-screen layout through
     * runOnUiThread so the view change happens on the main thread whichever thread calls.
     */
    public void OnStartup() {
        Log.d(TAG, "OnStartup");
        isInitAR = true;
        initScene();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setArIsFullScreen(false);
            }
        });
    }

    /**
     * Per-frame AR hook; it returns 0 in every case and exits at once while AR is closed.
     */
    public int OnFrameUpdate(boolean arAlive) {
        if (arType == AR_CLOSE) {
            return 0;
        }
        Log.w(TAG, "" + arAlive);
        if (arAlive) {
            TextUtils.isEmpty(mapPresenter.navFrameText);
        } else if (mapPresenter.location == null) {
        }
        return 0;
    }

    public int OnPoolBecomeEmpty() {
        Log.d(TAG, "OnPoolBecomeEmpty");
        AssetReader.readAssetText("danmaku.txt", context);
        return 0;
    }


    public int OnNaviEnter(String navID) {
        arEnterNavi();
        return 0;
    }

    /**
     * The scene is set at once on the calling thread, while the view changes are posted to the UI
     * thread through exeRunOnUI.
     */
    private void arEnterNavi() {
        sceneType = AR_NAVI_SCENE;

        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                openAr();
                openNavigationArAndMap();
            }
        });

    }

    /**
     * Resolves the tapped label's fid against the presenter's model list; an unknown fid returns
     * without action, otherwise navigation starts to that model's location.
     */
    private void arOnClickArLabel(String fid) {
        FMModel fmModel = MapFragmentHelp.getFMModelFromMap(fid, mapPresenter.getModelList());
        if (fmModel == null) return;
        // 跳到某一个点
        HtMapLocationBean htLocation = MapFragmentHelp.getHtMapLocationBeanFromFMModel(fmModel);
        mapPresenter.startNavigation(htLocation);

    }

    public int OnLabelClose() {
        Log.d(TAG, "OnLabelClose");
        return 0;
    }

    public int OnUpdateLoop() {
        return 0;
    }

    /**
     * Closes AR only when the scene is AR navigation; the close itself is posted to the UI thread
     * and sceneType is left unchanged here.
     */
    public int OnNaviExit() {
        if (sceneType == AR_NAVI_SCENE) {
            arType = AR_CLOSE;
            exeRunOnUI(new Runnable() {
                @Override
                public void run() {
                    controllerArType();
                }
            });
        }
        return 0;
    }

    /**
     * Empty or null label ids are ignored; otherwise the fid is stored in poiFID and navigation
     * starts to it.
     */
    public int OnLabelClick(String POI) {
        if (POI == null || TextUtils.isEmpty(POI)) {
            return 0;
        }
        isOnLabelClick = true;
        this.poiFID = POI;
        Log.d(TAG, "OnLabelClick:" + POI);
        arOnClickArLabel(POI);

        return 0;
    }

    public int OnSubmitComment(String comment) {
        Log.d(TAG, "OnSubmitComment:" + comment);
        return 0;
    }

    /**
     * Registered on the search field only on page 1 and removed on pages 0 and 2.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Once isOutMap or isEndTime is set, showMsg stays silent and showNeedOpenGps does nothing.
     * updatePosition clears isOutMap but returns early while isEndTime is true, and nothing in
     * this class sets isEndTime back to false.
     */
    public boolean isOutMap = false;
    public boolean isEndTime = false;

    /**
     * 接受AR 返回来的附近的POI数据
     */
    public void callBackNearPOI(String content, List<FMModel> poiInfos) {
        Log.e("发送数据: ", content);
    }

    /**
     * Drops the runnable when the fragment is detached, so no callback touches the activity after
     * it is gone.
     */
    public void exeRunOnUI(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void initArLayout() {
    }

    private void openAr() {
    }

    /**
     * If navigation has not started, the location button goes to following (ibt_type 2) and models
     * are loaded first; then page 5 shows and the footer toggles between shown and hidden.
     */
    private void openNavigationArAndMap() {
        if (!mapPresenter.isNavigating()) {
            ibt_location.setImageResource(R.drawable.ibt_13_icon);
            ibt_location.setSelected(true);
            ibt_type = 2;
            mapPresenter.loadModels();
        }
        showRightSearchView(5);
        nav_foot.setVisibility(nav_foot.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void setArIsFullScreen(boolean isFull) {
    }


    /**
     * 根据授权情况控制页面
     */
    private void permitControl() {

        // Each control's visibility follows its own permission, read fresh from NaviPermissions on
        // every call, so calling this again after a permit change updates the screen.
        Context ctm = getContext();

        tv_nav_sure_begin
                .setVisibility(NaviPermissions.getPopGoPermit(ctm) ? View.VISIBLE : View.GONE);

        id_nav_map_collection
                .setVisibility(NaviPermissions.getPopCollectPermit(ctm) ? View.VISIBLE : View.GONE);

        findViewById(R.id.id_nav_map_share)
                .setVisibility(NaviPermissions.getPopSharePermit(ctm) ? View.VISIBLE : View.GONE);

        // When Go is the only visible pop-up button, its margins widen to 150 px on each side
        // (setMargins takes pixels, not dp).
        if (!NaviPermissions.getPopSharePermit(ctm) && !NaviPermissions.getPopCollectPermit(ctm) && NaviPermissions.getPopGoPermit(ctm)) {
            //只显示开始导航按钮时加宽边距
            setMargins(tv_nav_sure_begin, 150, 0, 150, 0);
        }

        add_favorite.setVisibility(NaviPermissions.getCollectPermit(ctm) ? View.VISIBLE : View.GONE);
        add_share.setVisibility(NaviPermissions.getSharePermit(ctm) ? View.VISIBLE : View.GONE);
        add_navigation.setVisibility(NaviPermissions.getArPermit(ctm) ? View.GONE : View.GONE);

        infoMsgRelativiLayout.setVisibility(NaviPermissions.getInfoPermit(ctm) ? View.VISIBLE : View.GONE);

    }

    /**
     * Only acts when the view's params support margins; otherwise the call is a no-op.
     * requestLayout is needed because changing the params object in place does not trigger a new
     * layout.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static final String POIFID_EXTRA = "poiFID";
    public static final String SCENETYPE_EXTRA = "SceneType";


    public void updateOrien(float orien) {
        mapPresenter.updateOrientation(orien);
    }

    /**
     * Stores the id under "topic_fid"; onCreate reads it back and checkNav later selects that
     * model once the map and floors are ready.
     */
    public static MapFragment getInstance(String id) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("topic_fid", id);
        fragment.setArguments(args);
        return fragment;
    }

    String topicFid = null;

    /**
     * Without the argument topicFid is null, which makes checkNav do nothing and lets LOAD_SUCCESS
     * reset to page 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("topic_fid")) {
            topicFid = bundle.getString("topic_fid");
        } else {
            topicFid = null;
        }
        isZh = DeviceUtils.isChinese(getActivity());

    }

    /**
     * The map is tied to the view, so it is destroyed with the view rather than with the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapPresenter.destroyMap();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * initView(view) must run first because it binds the views and starts map loading.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        initView(view);
        initArLayout();
    }

    /**
     * Disposes the AR text subscription only if it is still live, then stops location updates from
     * the location presenter.
     */
    @Override
    public void destory() {
        super.destory();
        if (arTextDisposable != null && !arTextDisposable.isDisposed()) {
            arTextDisposable.dispose();
        }
        locationPresenter.stopLocation();
    }

    /**
     * Passes the ShareBean as the "shareCode" extra; request code 3134 makes onActivityResult
     * upload the pending share when the share screen returns, whatever its result code.
     */
    private void shareToWeixin(ShareBean shareBean) {
        Intent intent = new Intent(getActivity(), WxShareActivity.class);
        intent.putExtra("shareCode", shareBean);
        startActivityForResult(intent, 3134);
    }

    /**
     * Confirm callback from ArNavDialog. A card with an empty fid is ignored; otherwise the
     * destination is the card's x and y with z 0 on its group, saved to the start button's tags
     * before navigation starts.
     */
    @Override
    public void nav() {
        if (navcard != null) {
            if (TextUtils.isEmpty(navcard.getFid())) {
                return;
            }
            HtMapLocationBean htMapLocationBean = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(navcard.getPositionInfo().getX(), navcard.getPositionInfo().getY(), 0), navcard.getPositionInfo().getGroupId(), 0);
            htMapLocationBean.setName(navcard.getTitile());
            saveSelectModule(htMapLocationBean, navcard.getPositionInfo().getFid(), 12321L);
            mapPresenter.startNavigation(htMapLocationBean);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    /**
     * Injection must come first: mapPresenter and locationPresenter are null until
     * injectMapFragment fills them, and the presenter registration and callbacks below use them.
     */
    @Override
    public void initView() {
        super.initView();
        TrackProxy.Companion.getInstance().getGlobalComponent().getViewComponent().injectMapFragment(this);
        addPresenter("mapPresenter", mapPresenter);
        addPresenter("locationPresenter", locationPresenter);
        // Each callback forwards a location-presenter event (permit change, network error, new
        // notices) to the matching method of this fragment.
        locationPresenter.setPermitCallback(() -> updatePermissionControls());
        locationPresenter.setNetworkErrorCallback(() -> showNetworkErrorDialog());
        locationPresenter.setMessageCallback(list -> showInfoMessages(list));
    }

    /**
     * Binds every view, hides the buttons that permitControl shows later, then starts map loading
     * and shows the loading state before listeners are attached.
     */
    public void initView(View inflate) {
        fny_map = inflate.findViewById(R.id.fny_map);
        fny_map.getFMMap().getFMGLView().setZOrderOnTop(true);

        idCollectionTab = inflate.findViewById(R.id.idCollectionTab);
        idCollectionPager = inflate.findViewById(R.id.idCollectionPager);
        vs_no_sucess = inflate.findViewById(R.id.vs_no_sucess);
        // The stub is inflated at once so the views inside it exist before any later lookup.
        vs_no_sucess.inflate();

        rv_reslut_top = inflate.findViewById(R.id.rv_reslut_top);

        vs_error = inflate.findViewById(R.id.vs_error);
        tv_nav_sure_name = inflate.findViewById(R.id.tv_nav_sure_name);

        rl_road_more = inflate.findViewById(R.id.rl_road_more);
        rl_normal = inflate.findViewById(R.id.rl_normal);
        nav_sure = inflate.findViewById(R.id.nav_sure);
        rv_reslut = inflate.findViewById(R.id.rv_reslut);
        rl_search = inflate.findViewById(R.id.rl_search);
        scroll_down_layout = inflate.findViewById(R.id.scroll_down_layout);
        nav_header_msg = inflate.findViewById(R.id.nav_header_msg);
        nav_foot = inflate.findViewById(R.id.nav_foot);
        et_topic = inflate.findViewById(R.id.et_topic);
        tv_floor = inflate.findViewById(R.id.tv_floor);
        rv_floor = inflate.findViewById(R.id.rv_floor);

        infoMsgRelativiLayout = inflate.findViewById(R.id.info_msg_view);
        infoMsgRelativiLayout.setVisibility(View.GONE);

        infoMsgTextView = inflate.findViewById(R.id.info_msg_text);


        tv_nav_sure_begin = inflate.findViewById(R.id.tv_nav_sure_begin);
        tv_nav_sure_begin.setVisibility(View.GONE);

        add_favorite = inflate.findViewById(R.id.add_favorite);
        add_favorite.setVisibility(View.GONE);

        tv_route_name = inflate.findViewById(R.id.tv_route_name);
        tv_route_floor = inflate.findViewById(R.id.tv_route_floor);
        scroll_road = inflate.findViewById(R.id.scroll_road);
        tv_nav_distance = inflate.findViewById(R.id.tv_nav_distance);
        tv_nav_ss = inflate.findViewById(R.id.tv_nav_ss);
        route_open = inflate.findViewById(R.id.route_open);
        route_top = inflate.findViewById(R.id.route_top);
        road_line_result = inflate.findViewById(R.id.road_line_result);
        add_sitemark = inflate.findViewById(R.id.add_sitemark);
        add_sitemark.setVisibility(View.GONE);

        add_share = inflate.findViewById(R.id.add_share);
        add_share.setVisibility(View.GONE);

        tv_nav_sure_floor = inflate.findViewById(R.id.tv_nav_sure_floor);
        tv_nav_topic_msg = inflate.findViewById(R.id.tv_nav_topic_msg);
        rl_top1 = inflate.findViewById(R.id.rl_top1);
        ibt_location = inflate.findViewById(R.id.ibt_location);
        iv_water = inflate.findViewById(R.id.iv_water);
        tv_error_text = inflate.findViewById(R.id.tv_error_text);
        ib_3d = inflate.findViewById(R.id.ib_3d);

        nav_card_view = inflate.findViewById(R.id.nav_card_view);
        rv_compass = inflate.findViewById(R.id.rv_compass);

        tv_nav_exit = inflate.findViewById(R.id.tv_nav_exit);
        route_begin_nav = inflate.findViewById(R.id.route_begin_nav);
        tv_nav_analog = inflate.findViewById(R.id.tv_nav_analog);
        route_open = inflate.findViewById(R.id.route_open);
        road_line_result = inflate.findViewById(R.id.road_line_result);
        idNavButtonBg = inflate.findViewById(R.id.idNavButtonBg);
        idNavButtonBg.setVisibility(View.GONE);
        add_navigation = inflate.findViewById(R.id.add_navigation);
        add_navigation.setVisibility(View.GONE);

        idArFullAndHalf = inflate.findViewById(R.id.idArFullAndHalf);
        id_nav_map_collection = inflate.findViewById(R.id.id_nav_map_collection);

        idSearchRv = inflate.findViewById(R.id.idSearchRv);

        mapPresenter.initMap(fny_map);//地图初始化工作
        showRightPage(BaseView.VIEW_STATE.LOADING);


        //Voice 初始化
        VoiceSingleton.getInstance().init("");
        // Voice value 0 is the one the voice dialog's open option sets (close sets 1), so voice
        // prompts start on.
        VoiceSingleton.getInstance().setVoice(0);

        //显示轨迹
        mapPresenter.setDrawOrbit(PrefsUtils.loadBoolean(getActivity(), "trajectory"));
        fny_map.getFMMap().getFMGLView().setZOrderMediaOverlay(true);

        initEventListener();

    }

    /**
     * True while the view state is still LOADING; onBackPressed uses it to refuse back during map
     * loading.
     */
    boolean isInit() {
        return getViewState() == BaseView.VIEW_STATE.LOADING;
    }

    /**
     * Attaches every click, key and touch listener; it runs at the end of initView(View), after
     * all views are bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initEventListener() {


        if (!isZh) {
            idNavButtonBg.setImageDrawable(getActivity().getDrawable(R.mipmap.button_naviar_en));
            add_favorite.setImageDrawable(getActivity().getDrawable(R.mipmap.add_favorite_en));
            add_navigation.setImageDrawable(getActivity().getDrawable(R.mipmap.add_navigation_en));
            add_share.setImageDrawable(getActivity().getDrawable(R.mipmap.add_share_en));
        }

        // Starts AR navigation only from the empty scene and hides this button afterwards.
        idNavButtonBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneType == EMPTY_SCENE) {
                    arType = AR_OPEN;
                    sceneType = AR_NAVI_SCENE;
                    controllerArType();
                    idNavButtonBg.setVisibility(View.GONE);
                }
            }
        });
        // Opens the notice list screen with the current msgInfoList as a parcelable list extra.
        infoMsgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InfoMessageActivity.class);
                intent.putParcelableArrayListExtra("msgList", msgInfoList);
                startActivity(intent);
            }
        });
        findViewById(R.id.info_msg_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoMsgRelativiLayout.setVisibility(View.GONE);
            }
        });
        iv_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NaviguyWebActivity.class);
                startActivity(intent);
            }
        });

        // Acts only on Enter key-down and returns true to consume it; an empty query does nothing.
        // Other keys return false so normal typing goes on.
        et_topic.setOnKeyListener(new View.OnKeyListener() {//监听软件盘上的搜索事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftInput();
                    String searchContent = et_topic.getText().toString().trim();
                    if (TextUtils.isEmpty(searchContent)) {
                        return true;
                    }
                    //fid搜索
                    if (Pattern.matches("^[0-9][0-9a-z]{6}", searchContent)) { //分享码 搜索
                        //拆解fid
                        String fid = LocationShareCodec.findFidByEncode(searchContent, getActivity());
                        // A null fid sends the code to the shared-position decoding in the else
                        // branch; a fid with no model on the map does nothing.
                        if (fid != null) {
                            FMModel fmModel = mapPresenter.mapView.getFMMap().getFMLayerProxy().queryFMModelByFid(fid);
                            Log.e("FMMOdel ====== ", String.valueOf(fmModel));
                            if (fmModel != null) {
                                LocationDialog locationDialog = new LocationDialog(getContext());
                                locationDialog.setGoListener(new LocationDialog.LocationDialogListener() {
                                    @Override
                                    public void sLocationDialogGoClick() {
                                        locationDialog.dismiss();
                                        locationPresenter.addHotSearch(fny_map.getFMMap(), fmModel.getFID());
                                        // Making the model the topic and calling checkNav reuses
                                        // the startup selection path: mark, tags, detail page and
                                        // camera move.
                                        topicFid = fmModel.getFID();
                                        checkNav();
                                    }
                                }).setMessage(DeviceUtils.isChinese(getContext()) ? fmModel.getName() : fmModel.getEname()).show();
                            }
                        } else {
                            // 分享码
                            LocationShareCodec.ShareLocationInfo locationInfo = LocationShareCodec.decodeShareInfo(searchContent);
                            // The decoded share fields are parsed as numbers: X and Y become the
                            // position with z 0, and the floor becomes the group id.
                            HtMapLocationBean.HtMapPosition position = new HtMapLocationBean.HtMapPosition();
                            position.setX(Double.parseDouble(locationInfo.getShareX()));
                            position.setY(Double.parseDouble(locationInfo.getShareY()));
                            position.setZ(0);
                            HtMapLocationBean location = new HtMapLocationBean(position, Integer.parseInt(locationInfo.getShareFloor()), 0f);
                            // Named as the share screen names a shared position.
                            location.setName(FMapUtil.getRightString("未命名地点", "Unknown location", NeccGlobalKt.getLANGUAGE_IS_CN()));
                            // Saved with a null fid, so the second tag has no model key and the
                            // nav share button does nothing for this target.
                            saveSelectModule(location, null, 0L);
                            mapPresenter.startNavigation(location);
                        }
                    } else if (searchContent.contains("停车")) {
                        ToastUtils.showToast(getActivity(), R.string.no_search_result);
                    } else if (searchContent.equals("美食") || searchContent.equals("餐饮") || searchContent.equals("餐馆") || searchContent.equals("餐厅")) {
                        findViewById(R.id.idSearchHistory).setVisibility(View.GONE);
                        mapPresenter.search(4, "");
                    } else if (searchContent.equals("洗手间") || searchContent.equals("厕所") || searchContent.equals("盥洗室") || searchContent.equals("卫生间")) {
                        findViewById(R.id.idSearchHistory).setVisibility(View.GONE);
                        mapPresenter.search(2, "");
                    } else if (searchContent.equals("地铁") || searchContent.equals("地铁站")) {
                        findViewById(R.id.idSearchHistory).setVisibility(View.GONE);
                        mapPresenter.search(3, "");
                    } else {
                        mapPresenter.search(-1, searchContent);
                    }
                    return true;
                }
                return false;
            }
        });
        // Each close button returns to page 0, which also stops navigation and clears the
        // selection.
        findViewById(R.id.id_map_close_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//导航界面 关闭求情
                showRightSearchView(0);
            }
        });


        //地图关闭事件
        findViewById(R.id.id_map_close_naving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightSearchView(0);
            }
        });

        findViewById(R.id.idSearchClose).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//Close
                showRightSearchView(0);
            }
        });

        findViewById(R.id.add_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyCollectionView();
            }
        });

        findViewById(R.id.idSearchBack).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openSearchView(false);
            }
        });

        // History rows are deleted from the database first; the list is cleared only when at least
        // one row was removed.
        findViewById(R.id.idSearchHistoryClear).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //清除历史记录
                int resultNum = mapPresenter.database.deleteByType("search_history_item", SearchResultItemBean.class);
                if (resultNum > 0) {
                    historyAdapter.clear();
                }

            }
        });

        // Quick-search buttons close the history panel, then search one category with no text: 0
        // exit, 1 elevator, 2 toilet, 3 metro, 4 food.
        findViewById(R.id.idSearchxit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//出口
                openSearchView(false);
                mapPresenter.search(0, "");
            }
        });

        findViewById(R.id.idSearchElevator).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//电梯
                openSearchView(false);
                mapPresenter.search(1, "");
            }
        });

        findViewById(R.id.idSearchToilet).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//厕所
                openSearchView(false);
                mapPresenter.search(2, "");
            }
        });

        findViewById(R.id.idSearchMetro).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//地铁
                openSearchView(false);
                mapPresenter.search(3, "");
            }
        });

        findViewById(R.id.idSearchFood).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//美食
                openSearchView(false);
                mapPresenter.search(4, "");
            }
        });

        // Shares the user's own position, so a located user is required. The BigDecimal step turns
        // the double's text into plain digits: 1.2345678E7 becomes "12345678" and 1.23456785E7
        // becomes "12345678.5".
        findViewById(R.id.add_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享按钮
                if (!is_location_sucess) {
                    showMsg(getString(R.string.msg_no_position));
                    return;
                }
                //微信分享
                ShareBean shareBean = new ShareBean();
                shareBean.setShareType(ShareBean.ShareTypeLocation);
                shareBean.setGroupID("" + mapPresenter.location.getMercatorPosition().getGroupId());
                shareBean.setMapCoordX(new BigDecimal("" + mapPresenter.location.getMercatorPosition().getX()).toString());
                shareBean.setMapCoordY(new BigDecimal("" + mapPresenter.location.getMercatorPosition().getY()).toString());
                shareBean.setName("未命名地点");
                shareBean.setEname("Unknown location");
                shareToWeixin(shareBean);

            }
        });

        findViewById(R.id.idCollectionBack).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openCollectionView(false);
            }
        });

        findViewById(R.id.ib_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arType != AR_CLOSE) {
                    arType = AR_CLOSE;
                    controllerArType();
                }

            }
        });

        // Request code 3135 links this launch to onActivityResult, which runs a search when the
        // screen returns result code 2 or 3.
        findViewById(R.id.id_title_search).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//搜索页
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 3135);
            }
        });
        findViewById(R.id.idSearchView).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                openHistoryLayout();
            }
        });

        // Starts AR navigation only from the empty scene; when navigation has not begun it
        // switches the location button to following and loads models. The button is set invisible
        // right after its listener is attached.
        findViewById(R.id.route_begin_nav_ar).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (sceneType == EMPTY_SCENE) {
                    arType = AR_OPEN;
                    sceneType = AR_NAVI_SCENE;
                    controllerArType();
                    if(!mapPresenter.isNavigating()){
                        ibt_location.setImageResource(R.drawable.ibt_13_icon);
                        ibt_location.setSelected(true);
                        ibt_type = 2;
                        mapPresenter.loadModels();
                    }
                    showRightSearchView(5);
                }

            }
        });
        findViewById(R.id.route_begin_nav_ar).setVisibility(View.INVISIBLE);
        findViewById(R.id.id_nav_map_collection).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mapPresenter.toggleCollection();
            }
        });
        // Shares the model in the current target's second tag; a target without a model key, such
        // as a decoded shared position, does nothing.
        findViewById(R.id.id_nav_map_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtMapModelBean modelBean = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                if (modelBean != null && modelBean.getModel_key() != null) {
                    FMModel fmModel = mapPresenter.mapView.getFMMap().getFMLayerProxy().queryFMModelByFid(modelBean.getModel_key());
                    ShareBean info = new ShareBean(fmModel);
                    shareToWeixin(info);

                }
            }
        });

        // Opens AR in sign mode, again only from the empty scene.
        findViewById(R.id.add_sitemark).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (sceneType == EMPTY_SCENE) {
                    arType = AR_OPEN;
                    sceneType = SIGN_SCENE;
                    controllerArType();
                }
            }
        });


        // Cards are ignored while navigating. The dialog is created once, with this fragment as
        // its listener, and reused with new title and distance for later cards.
        nav_card_view.setCb(new NavCardView.NavCardSelect() {
            @Override
            public void select(NavCardInfo navCardInfo) {


                if (!mapPresenter.isNavigating()) {
                    navcard = navCardInfo;
                    if (arNav == null) {
                        arNav = new ArNavDialog(getActivity(), navCardInfo.getTitile(), navCardInfo.getDistance(), true);
                        arNav.setListener(MapFragment.this);
                        arNav.showDialog();
                    } else {
                        arNav.showDialog(navCardInfo.getTitile(), navCardInfo.getDistance());
                    }


                }


            }
        });
        // Runs for every map frame: the compass turns from nowR to the negative map rotation with
        // zero duration and fill-after, so it jumps to the new angle and stays. A map rotated 30
        // degrees shows the compass at -30, which becomes the next start angle.
        fny_map.getFMMap().setOnFMMapUpdateEvent(new OnFMMapUpdateEvent() {
            @Override public void onMapUpdate(long frameTime) {
                RotateAnimation animation = new RotateAnimation(nowR, -fny_map.getFMMap().getRotateAngle(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                animation.setDuration(0);
                animation.setRepeatCount(0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDetachWallpaper(true);
                rv_compass.startAnimation(animation);
                nowR = -fny_map.getFMMap().getRotateAngle();
            }
        });
        // Back closes AR when it is open; with AR closed it finishes the host activity.
        findViewById(R.id.ib_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arType != AR_CLOSE) {
                    arType = AR_CLOSE;
                    controllerArType();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }
        });

        //连续快速点击指南针显示版本号
        rv_compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long newT = System.currentTimeMillis() - showVersionTime;
                if (newT < 1500 && compassClickNum >= 5) {
                    compassClickNum = 1;
                    showMsg("序列号：" + TrackProxy.Companion.getInstance().getVersion()
                            + mapPresenter.getVersion() + locationPresenter.getVersion());
                    return;
                }
                if (newT >= 1500) {
                    compassClickNum = 1;
                    showVersionTime = System.currentTimeMillis();

                } else {
                    compassClickNum++;
                }

            }
        });

        // Mode 0 asks for a location and goes to mode 1 only if a position is already known. Mode
        // 1 goes to 2: on a navigation page (show_type above 3) it turns following on and shows
        // page 5, otherwise first-person mode 1. Mode 2 goes back to 1, turning following off with
        // page 6 or setting first-person mode 0.
        ibt_location.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int targetType = ibt_type % 3;

                mapPresenter.mapService.setMapInMethod(0);
                if (targetType == 0) {
                    ToastUtils.showToast(getActivity(), R.string.loc_ing);
                    locationPresenter.requestLocation();
                    if (is_location_sucess) {
                        ibt_location.setImageResource(R.drawable.ibt_13_icon);
                        ibt_location.setSelected(false);
                        ibt_type = 1;
                        mapPresenter.setFirstPersonMode(0);
                    }
                } else if (targetType == 1) {
                    ibt_type++;
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    if (show_type > 3) {
                        //导航模式自动切换。
                        mapPresenter.setFollowing(true);
                        showRightSearchView(5);
                    } else {
                        mapPresenter.setFirstPersonMode(1);

                    }
                } else if (targetType == 2) {
                    ibt_type--;
                    if (show_type > 3) {
                        //导航模式自动切换。
                        mapPresenter.setFollowing(false);
                        showRightSearchView(6);
                    } else {
                        mapPresenter.setFirstPersonMode(0);

                    }
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(false);
                }
            }
        });//点击定位重开触发的事件

        ib_3d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button shows 3D, so an unselected one asks for 3D. Its state changes
                // only when the 2D/3D switch succeeded.
                if (mapPresenter.switch23D(!ib_3d.isSelected())) {
                    ib_3d.setSelected(!ib_3d.isSelected());
                }
            }
        });
        // A drag sets first-person mode 2 and, with a known position, puts the location button
        // back to state 0; during navigation it switches to page 6. Returning false lets the map
        // still handle the gesture.
        fny_map.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mapPresenter.setFirstPersonMode(2);
                    if (locationPresenter.hasPosition()) {
                        if (ibt_type % 3 != 0) {
                            ibt_location.setImageResource(R.mipmap.btn_locading);
                            ibt_location.setSelected(false);
                            ibt_type = 0;
                        }
                    }
                    if (mapPresenter.isNavigating()) {
                        showRightSearchView(6);
                    }
                }
                return false;
            }
        });


        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showRightSearchView(0);
            }
        });

        // Needs a known position. With no target tag it only returns to page 0; otherwise it
        // navigates to the first tag's location and saves history from the second tag's name and
        // model key.
        tv_nav_sure_begin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!is_location_sucess) {
                    showMsg(getString(R.string.msg_no_position));
                    return;
                }
                Object tag = tv_nav_sure_begin.getTag(R.id.tag_nav_history_first);
                if (tag == null) {
                    showRightSearchView(0);
                    return;
                }
                HtMapLocationBean modelOrNaviTarget = (HtMapLocationBean) tag;

                mapPresenter.startNavigation(modelOrNaviTarget);

                //保存搜索历史记录
                HtMapModelBean modelBean = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                mapPresenter.saveSearchHistory(modelBean.getName(), modelOrNaviTarget.getGroupId(), modelBean.getModel_key());
                mapPresenter.setClickPointEnabled(false);
            }
        });
        // The cancel prompt plays only if navigation was running; navigation stops, the home page
        // shows and an open AR view closes.
        tv_nav_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭按钮
                if (mapPresenter.isNavigating()) {

                    VoiceSingleton.getInstance().playSound(getString(R.string.nav_cance), false);
                }


                mapPresenter.stopNavigation();
                showRightSearchView(0);
                if (arType == AR_OPEN) {
                    arType = AR_CLOSE;
                    controllerArType();
                }
            }
        });
        // Same steps as openNavigationArAndMap: follow mode and model loading happen only before
        // navigation starts, then page 5 and a footer toggle.
        route_begin_nav.setOnClickListener(new View.OnClickListener() {//开始导航
            @Override public void onClick(View view) {

                if(!mapPresenter.isNavigating()){
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    ibt_type = 2;
                    mapPresenter.loadModels();
                }
                showRightSearchView(5);
                nav_foot.setVisibility(nav_foot.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });

        // The voice dialog is created once and reused; its open option sets voice 0 and its close
        // option sets voice 1. Showing it also turns off point clicking on the map.
        tv_nav_analog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceOpen == null) {
                    voiceOpen = new VoiceOpenDialog(getActivity());
                    voiceOpen.setListener(new VoiceOpenDialog.OpenVoiceListener() {
                        @Override
                        public void open() {
                            VoiceSingleton.getInstance().setVoice(0);
                        }

                        @Override
                        public void close() {
                            VoiceSingleton.getInstance().setVoice(1);
                        }
                    });
                }
                voiceOpen.showDialog();
                mapPresenter.setClickPointEnabled(false); //点击位置标记
            }
        });
        // Acts only while the button shows the nav-going text set by page 6: it returns to
        // following (ibt_type 2) and page 5, which changes the text again.
        tv_nav_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_nav_ss.getText().toString().equals(getString(R.string.nav_going))) {
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    ibt_type = 2;
                    mapPresenter.setFirstPersonMode(1);
                    showRightSearchView(5);
                }
            }
        });
        // If the label reads the road-more text the sheet closes; otherwise the list scrolls to
        // its first item when it has children and the sheet opens.
        route_open.setOnClickListener(new View.OnClickListener() {//打开路线页面
            @Override public void onClick(View view) {
                TextView route_face = (TextView) view;
                if (getText(R.string.road_more).toString().equals(route_face.getText().toString())) {//收起操作
                    scroll_road.scrollToClose();
                } else {
                    if (road_line_result.getChildCount() > 0) {
                        road_line_result.scrollToPosition(0);
                    }
                    scroll_road.scrollToOpen();
                }
            }
        });

    }

    /**
     * @param mapInfo 地图信息
     */
    public void initFloorView(FMMapInfo mapInfo, int groupId) {

        if (mapInfo != null && mapInfo.getGroups() != null) {

            // Floors are listed from last to first. Example: four groups give indices 3, 2, 1, 0.
            List<FMGroupInfo> data = new ArrayList<>();

            //默认逆序显示楼层
            for (int n = mapInfo.getGroups().size() - 1; n >= 0; n--) {
                data.add(mapInfo.getGroups().get(n));
            }
            mapInfo.getGroups();
            this.tv_floor.setVisibility(View.VISIBLE);
            String groupName = mapPresenter.getGroupName(groupId);

            this.tv_floor.setText(groupName);
            // A known floor name gets the normal background; an empty name gets the alternate one.
            tv_floor.setBackgroundResource(!TextUtils.isEmpty(groupName) ? R.mipmap.btn_bg : R.drawable.btn_go_2);
            FloorAdapter floorAdapter = new FloorAdapter(groupId, data, getActivity());
            // Picking a floor hides the list and sets the location button to state 1, so the view
            // no longer follows the user while another floor is shown.
            floorAdapter.setClickListener(new FloorAdapter.FloorSelectListener() {
                @Override public void click(FMGroupInfo fmGroupInfo) {
                    rv_floor.setVisibility(View.GONE);
                    ibt_type = 1;
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(false);
                    mapPresenter.changeGroup(fmGroupInfo.getGroupId());
                }
            });
            rv_floor.setAdapter(floorAdapter);
            // The floor label is selected while the list is hidden and unselected while it is
            // shown.
            tv_floor.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (rv_floor.getVisibility() == View.VISIBLE) {
                        rv_floor.setVisibility(View.GONE);
                        view.setSelected(true);
                    } else {
                        rv_floor.setVisibility(View.VISIBLE);
                        view.setSelected(false);
                    }
                }
            });

            rv_floor.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Keeps the adapter's highlighted floor and the floor label in step with every group
            // change the presenter reports, including ones not made from this list.
            mapPresenter.setGroupChangeListener(new MapService.GroupChangeListener() {
                @Override public void groupChange(int groupId) {
                    floorAdapter.selectGroup(groupId);
                    String name = mapPresenter.getGroupName(groupId);
                    tv_floor.setText(name);
                    tv_floor.setBackgroundResource(!TextUtils.isEmpty(name) ? R.mipmap.btn_bg : R.drawable.btn_go_2);
                }
            });
        }
        locationPresenter.init();
        showRightSearchView(0);

        checkNav();

    }

    /**
     * Runs only when a topic fid is set. Page 0 clears first; then the model is selected, marked
     * and saved as target. setMapInMethod(1) survives clickItem because showRightSearchView skips
     * its reset for page 3. topicFid stays set, so a later LOAD_SUCCESS does not return to page 0.
     */
    public void checkNav() {
        if (!TextUtils.isEmpty(topicFid)) {
            showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS);
            FMModel fmModel = AnalysisUtils.queryModelByFid(fny_map.getFMMap(), topicFid);
            if (fmModel != null) {
                showRightSearchView(0);//首先隐藏所有
                HtMapLocationBean modelOrNaviTarget = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y, fmModel.getCenterMapCoord().z), fmModel.getGroupId(), 0);
                clearAndSelectModuels(fmModel);
                mapPresenter.drawLocationMark(modelOrNaviTarget);
                String name = FMapUtil.getRightString(fmModel.getName(), fmModel.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN());
                modelOrNaviTarget.setName(name);
                saveSelectModule(modelOrNaviTarget, topicFid, fmModel.getDataType());
                mapPresenter.mapService.setMapInMethod(1);
                clickItem(new HtMapModelBean(fmModel.getFID(), name, fmModel.getDataType()), modelOrNaviTarget);
                mapPresenter.moveToCoord(new FMMapCoord(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y), fmModel.getGroupId());

            } else {
                showMsg(getString(R.string.model_not_found));
            }
        }
    }

    /**
     * Closes the keyboard using the decor view's window token; it does nothing when the fragment
     * is detached.
     */
    public void hideSoftInput() {
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView.getContext() != null) {
                InputMethodManager inputManager = (InputMethodManager) decorView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    private void openCollectionView(boolean open) {
        findViewById(R.id.idCollectionLayout).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("CheckResult")
    public void openMyCollectionView() {
        LoadingDialog.show(getActivity(), getString(R.string.search_loading), true);
        // The grouping runs off the main thread, and the pages are built back on it while the
        // view lives. A failure closes the loading dialog.
        Observable.just("1").map(s -> groupCollections(s)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(map -> showCollectionPages(map), e -> LoadingDialog.dismiss(getActivity()));
    }

    HistoryAdapter historyAdapter;

    /**
     * The panel opens and history is read from the database on every call. The list view and
     * adapter are built once; later calls only replace the items.
     */
    private void openHistoryLayout() {
        openSearchView(true);
        List<SearchResultItemBean> list = mapPresenter.database.queryByType("search_history_item", SearchResultItemBean.class);
        if (historyAdapter != null) {
            historyAdapter.setItems(list);
            return;
        }
        idSearchRv.setLayoutManager(new LinearLayoutManager(getContext())); //创建布局管理
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_inset));
        idSearchRv.addItemDecoration(dividerItemDecoration);
        historyAdapter = new HistoryAdapter(list, context);
        historyAdapter.setListener(new HistoryAdapter.HistoryItemListener() {
            // A tapped history item navigates to the model's center on its floor; a fid missing
            // from the current map only shows the not-found message.
            @Override public void click(SearchResultItemBean select) {
                openSearchView(false);
                FMModel fmModel = AnalysisUtils.queryModelByFid(fny_map.getFMMap(), select.getFid());
                if (fmModel == null) {
                    showMsg(getString(R.string.model_not_found));
                    return;
                }
                fmModel.getCenterMapCoord();
                HtMapLocationBean location = FMapUtil.getHtLocation4FMLocation(fmModel.getCenterMapCoord(), fmModel.getGroupId(), 0f);
                location.setName(FMapUtil.getRightString(fmModel.getName(), fmModel.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
                saveSelectModule(location, fmModel.getFID(), fmModel.getDataType());
                mapPresenter.startNavigation(location);
            }

            @Override public void clickBig(SearchResultItemBean select) {
                openSearchView(false);
                FMModel fmModel = AnalysisUtils.queryModelByFid(fny_map.getFMMap(), select.getFid());
                if (fmModel == null) {
                    showMsg(getString(R.string.model_not_found));
                    return;
                }
                mapPresenter.mapService.clickModulePosition(fmModel);

            }

            @Override
            public void clickShare(SearchResultItemBean select) {
                openSearchView(false);
                if (select.getFid() == null) {
                    return;
                }
                FMModel fmModel = mapPresenter.mapView.getFMMap().getFMLayerProxy().queryFMModelByFid(select.getFid());
                ShareBean info = new ShareBean(fmModel);
                shareToWeixin(info);
            }

            // Deletes the database row by its id and removes the list row only when the delete
            // reported a changed row, so list and database stay in step.
            @Override public void deleteItem(int position) {
                SearchResultItemBean searchResultItemBean = historyAdapter.getItem(position);
                if (mapPresenter.database.deleteById(searchResultItemBean.getDb_Id(), SearchResultItemBean.class) > 0) {
                    historyAdapter.removeItem(position);
                }
            }
        });
        idSearchRv.setAdapter(historyAdapter);

    }

    private void openSearchView(boolean open) {
        findViewById(R.id.idSearchHistory).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * The first call creates the adapter and configures the sheet (offsets 0 to 100 dp, no exit,
     * horizontal scroll allowed). Later calls re-attach the same adapter if the list lost it,
     * replace the items and open the sheet again.
     */
    public void updateRoadMoreView(List<MapRoadItem> items) {

        LogUtils.e("updateRoadMoreView", new Gson().toJson(items));

        if (roateAdapter == null) {
            roateAdapter = new RoadAdapter(getActivity(), items);
            road_line_result.setAdapter(roateAdapter);
            road_line_result.setLayoutManager(new LinearLayoutManager(getActivity()));
            scroll_road.setMinOffset(0);
            scroll_road.setMaxOffset(DebugUtils.dpToPx(getActivity(), 100));
            scroll_road.setIsSupportExit(false);
            scroll_road.setAllowHorizontalScroll(true);
            scroll_road.setToOpen();

            roateAdapter.setListener(new RoadAdapter.RoadItemListener() {
                @Override
                public void click(MapRoadItem select) {
                    // A route step tap keeps the sheet open and moves the camera to that step's
                    // position on its floor.
                    scroll_road.setToOpen();
                    FMMapCoord fmmapRoad = new FMMapCoord(select.getPosition().getX(), select.getPosition().getY());
                    mapPresenter.moveToCoord(fmmapRoad, select.getGroupId());
                }
            });

        } else {
            //非第一次 数据添加
            if (road_line_result.getAdapter() == null) {
                road_line_result.setAdapter(roateAdapter);
                road_line_result.setLayoutManager(new LinearLayoutManager(getActivity()));
                scroll_road.setMinOffset(0);
                scroll_road.setMaxOffset(DebugUtils.dpToPx(getActivity(), 100));
                scroll_road.setIsSupportExit(false);
                scroll_road.setAllowHorizontalScroll(true);
                scroll_road.setToOpen();
            }
            roateAdapter.setItems(items);
            scroll_road.setToOpen();
        }
    }

    /**
     * Set on the first position update and never cleared in this class; sharing the user position
     * and starting navigation both require it.
     */
    public boolean is_location_sucess = false;

    /**
     * Ignored after the end time or when detached. The first update switches the page to
     * LOAD_SUCCESS on the UI thread; each update clears isOutMap, stores the location for later
     * use and then hands it to the map presenter.
     */
    public void updatePosition(LocationBean location, int type) {
        if (isEndTime || getActivity() == null) {
            return;
        }
        if (getViewState() != BaseView.VIEW_STATE.LOAD_SUCCESS) {
            exeRunOnUI(new Runnable() {
                @Override public void run() {
                    showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS);
                }
            });
        }
        if (!is_location_sucess) is_location_sucess = true;
        isOutMap = false;
        HtMapLocationBean saveLocation = MapFragmentHelp.getHtMapLocationBean4LocationBean(location);
        UserLocationStore.saveUserLocation(getContext(), saveLocation);
        mapPresenter.updateLocation(location, type);
        if (DebugUtils.isDebug()) {
            showMsg(MapFragmentHelp.getMsgFromType(type, getContext()));
        }
    }

    /**
     * Shows the empty page with the out-of-map message; isOutMap also silences showMsg and the GPS
     * dialog until the next position update.
     */
    public void showOutMap() {
        isOutMap = true;
        showRightPage(BaseView.VIEW_STATE.LOAD_EMPTY);
        tv_error_text.setText(getString(R.string.out_map));
    }

    /**
     * The dialog is created and shown only while popOWG is still null, so it appears once per
     * fragment; its open action goes to the system location settings.
     */
    public void showNeedOpenGps() {
        Activity activity = getActivity();

        if (!isEndTime && activity != null && !isOutMap) {
            if (popOWG == null && getActivity() != null) {
                popOWG = new GPSOpenDialog(getActivity());
                popOWG.setListener(new GPSOpenDialog.OpenGpsListener() {
                    @Override public void open() {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                exeRunOnUI(new Runnable() {
                    @Override public void run() {
                        popOWG.showDialog();
                    }
                });
            }

        }

    }

    /**
     * Shows the empty page with the end-time message; isEndTime then blocks positions and
     * messages.
     */
    public void showEndTime() {
        isEndTime = true;
        showRightPage(BaseView.VIEW_STATE.LOAD_EMPTY);
        tv_error_text.setText(getString(R.string.end_time));
    }

    /**
     * Empty messages and messages after end time or outside the map are dropped; others are posted
     * to the UI thread.
     */
    public void showMsg(String msg) {
        if (isEndTime || TextUtils.isEmpty(msg) || isOutMap) {
            return;
        }
        exeRunOnUI(new Runnable() {
            @Override public void run() {
                ToastUtils.showTextToast(getActivity(), msg);
            }
        });
    }


    /**
     * Empty or null results only show a toast. Otherwise the query is stored under
     * "search_history", page 1 shows and the field is rewritten only when its text differs, so the
     * keyboard is not closed while the user's own text is unchanged.
     */
    public void showReslutTopView(String str, ArrayList<FMModel> fmModelList) {


        if (fmModelList != null && fmModelList.size() > 0) {//有数据才搜索
            PrefsUtils.addToStringSet(TrackProxy.Companion.getInstance().getContext(), "search_history", str);
            showRightSearchView(1);
            if (!TextUtils.equals(str, et_topic.getText().toString())) {
                et_topic.setText(str);
                hideSoftInput(); //软件盘消失
            }

            if (sTopAdapter == null) {
                sTopAdapter = new HighlightResultAdapter(str, fmModelList, getActivity(), fny_map.getFMMap());
                rv_reslut_top.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_reslut_top.setAdapter(sTopAdapter);
                sTopAdapter.setListener(new HighlightResultAdapter.HighlightItemListener() {
                    // A result tap navigates to the model's center and saves it as a search
                    // result; the large-area tap only marks it and records a hot search.
                    @Override public void click(FMModel fmModel) {
                        showRightSearchView(0);
                        HtMapLocationBean location = FMapUtil.getHtLocation4FMLocation(fmModel.getCenterMapCoord(), fmModel.getGroupId(), 0f);
                        location.setName(FMapUtil.getRightString(fmModel.getName(), fmModel.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
                        saveSelectModule(location, fmModel.getFID(), fmModel.getDataType());
                        mapPresenter.startNavigation(location);
                        mapPresenter.saveSearchResult(fmModel);
                    }

                    @Override public void clickBig(FMModel fmModel) {
                        showRightSearchView(0);
                        HtMapLocationBean modelOrNaviTarget = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y), fmModel.getGroupId(), 0);
                        mapPresenter.drawLocationMark(modelOrNaviTarget);
                        locationPresenter.addHotSearch(fny_map.getFMMap(), fmModel.getFID());

                    }
                });

            } else {
                //重新刷新数据。
                sTopAdapter.replaceItems(fmModelList, str);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_search_result);
        }

    }

    /**
     * Works like showReslutTopView but for the bottom list on page 2, and stores no search
     * history.
     */
    public void showReslutBottomView(List<FMModel> fmModelList) {

        if (fmModelList != null && fmModelList.size() > 0) {
            showRightSearchView(2);
            if (sBottomAdapter == null) {
                sBottomAdapter = new BottomResultAdapter(fmModelList, getActivity(), fny_map.getFMMap());
                rv_reslut.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_reslut.setAdapter(sBottomAdapter);
                sBottomAdapter.setListener(new BottomResultAdapter.BottomItemListener() {
                    @Override public void click(FMModel fmModel) {
                        showRightSearchView(0);

                        mapPresenter.mapService.clickModulePosition(fmModel);
                    }

                    @Override public void clickBig(FMModel fmModel) {

                        HtMapLocationBean modelOrNaviTarget = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y), fmModel.getGroupId(), 0.0f);
                        mapPresenter.drawLocationMark(modelOrNaviTarget);
                        mapPresenter.setClickPointEnabled(false);
                        mapPresenter.moveToCoord(fmModel.getCenterMapCoord(), fmModel.getGroupId());
                        locationPresenter.addHotSearch(fny_map.getFMMap(), fmModel.getFID());
                    }
                });
            } else {
                sBottomAdapter.replaceItems(fmModelList);
            }
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_search_result);
        }
    }

    /**
     * If the previous model is still selected, it is deselected and the call returns false without
     * clearing the adapters or selecting fmModel. Otherwise both adapters are cleared, fmModel
     * becomes oldModel and is selected, and the call returns true; passing null only clears.
     */
    public boolean clearAndSelectModuels(FMModel fmModel) {
        mapPresenter.clearSelection();
        if (oldModel != null && oldModel.isSelected()) {
            oldModel.setSelected(false);
            return false;
        }
        if (sTopAdapter != null) sTopAdapter.clearSelection();
        if (sBottomAdapter != null) sBottomAdapter.clearSelection();

        oldModel = fmModel;
        if (oldModel != null) {
            oldModel.setSelected(true);
        }
        return true;
    }

    public FMModel oldModel = null;

    /**
     * The two tags on the start button form the current target: the first holds the location, the
     * second a model bean (fid, the location's name, key). Start, share and the route page read
     * them back.
     */
    public void saveSelectModule(HtMapLocationBean modelOrNaviTarget, String fid, Long key) {
        tv_nav_sure_begin.setTag(R.id.tag_nav_history_first, modelOrNaviTarget);
        tv_nav_sure_begin.setTag(R.id.tag_nav_history_second, new HtMapModelBean(fid, modelOrNaviTarget.getName(), key));
        tv_nav_sure_name.setText(modelOrNaviTarget.getName());

    }

    /**
     * Does nothing when detached.
     */
    @Override
    public void showRightPage(BaseView.VIEW_STATE viewState) {

        if (getActivity() == null) {
            return;
        }
        switch (viewState) {

            case LOADING:
                rl_top1.setVisibility(View.GONE);
                ibt_location.setVisibility(View.GONE);
                iv_water.setVisibility(View.GONE);
                LoadingDialog.show(getActivity(), getString(R.string.map_loading), true);
                super.showRightPage(viewState);
                break;
            case LOAD_ERROR:
                super.showRightPage(viewState);
                rl_top1.setVisibility(View.GONE);
                ibt_location.setVisibility(View.GONE);
                LoadingDialog.dismiss(getActivity());
                vs_error.setVisibility(View.VISIBLE);

                // Tapping the error view retries: it shows loading again and restarts map setup.
                vs_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(getActivity(), getString(R.string.map_loading), true);
                        vs_error.setVisibility(View.GONE);
                        iv_water.setVisibility(View.GONE);
                        mapPresenter.initMap(fny_map);
                    }
                });
                break;
            // Also used by showEndTime and showOutMap. It hides the map and the controls and
            // leaves only the error view.
            case LOAD_EMPTY:
                super.showRightPage(viewState);
                showRightSearchView(0);
                rl_top1.setVisibility(View.GONE);
                ibt_location.setVisibility(View.GONE);
                LoadingDialog.dismiss(getActivity());
                vs_error.setVisibility(View.VISIBLE);
                fny_map.setVisibility(View.GONE);
                tv_floor.setVisibility(View.GONE);
                iv_water.setVisibility(View.GONE);
                findViewById(R.id.btn_ry).setVisibility(View.GONE);
                break;
            // Success and other states are skipped entirely after the end time. Page 0 is applied
            // only without a topic fid, so checkNav's selection is kept.
            default:
                if (!isEndTime) {
                    super.showRightPage(viewState);
                    if (topicFid == null || topicFid.isEmpty()) {
                        showRightSearchView(0);
                    }

                    fny_map.setVisibility(View.VISIBLE);
                    LoadingDialog.dismiss(getActivity());
                    vs_error.setVisibility(View.GONE);

                }
                break;

        }
    }

    public NavPoiHolder navProHelper = null;

    /**
     * Code 3134 uploads the pending share whatever the result. Code 3135 searches with the
     * returned type and text only for result codes 2 or 3; other results are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3134) {//微信分享
            locationPresenter.uploadPendingShare();
        } else if (requestCode == 3135 && (resultCode == 2 || resultCode == 3)) {//搜索页
            mapPresenter.search(data.getIntExtra("search_type", -1), data.getStringExtra("search_value"));
        }

    }


    /**
     * Checks run in priority order: loading, end time, out of map, navigation, AR, history panel,
     * collection panel, then the page in show_type. Page 6 goes to 5 with the location button in
     * state 1; pages 4 and 5 go to 3 and stop navigation; page 0 resets the map and returns true.
     * Page 2 reaches the final page 0 reset.
     */
    public boolean onBackPressed() {

        if (isInit()) {
            showMsg(getString(R.string.init_ing));
            return false;
        }

        if (isEndTime && getViewState() != BaseView.VIEW_STATE.LOAD_EMPTY) {
            showEndTime();
            return true;
        }
        if (isOutMap && getViewState() != BaseView.VIEW_STATE.LOAD_EMPTY) {
            showOutMap();
            return true;
        }
        if (mapPresenter.isNavigating()) {
            VoiceSingleton.getInstance().playSound(getString(R.string.nav_cance), false);
            showRightSearchView(0);
            mapPresenter.stopNavigation();
            return false;
        }
        if (arType != AR_CLOSE) {
            arType = AR_CLOSE;
            controllerArType();
            return false;
        }
        if (findViewById(R.id.idSearchHistory).getVisibility() == View.VISIBLE) {
            openSearchView(false);
            return false;
        }
        if (findViewById(R.id.idCollectionLayout).getVisibility() == View.VISIBLE) {
            openCollectionView(false);
            return false;
        }

        if (show_type == 3) {//选择了结果导航窗口
            showRightSearchView(0);
            mapPresenter.clearSelection();
            return false;
        }

        if (show_type == 6) {
            showRightSearchView(5);
            ibt_location.setImageResource(R.drawable.ibt_13_icon);
            ibt_location.setSelected(false);
            ibt_type = 1;
            mapPresenter.setFirstPersonMode(0);
            return false;
        } else if (show_type == 4||show_type == 5) {
            showRightSearchView(3);
            mapPresenter.stopNavigation();
            return false;
        } else if (show_type == 1) {//搜索后的
            return false;
        } else if (show_type == 0) {
            mapPresenter.clearSelection();
            mapPresenter.resetMap();
            clearAndSelectModuels(null);
            return true;
        }

        showRightSearchView(0);
        return false;
    }

    /**
     * Fills the route header with the name and start text and makes it visible.
     */
    public void setRoadTopMsg(String msg, String begin) {
        tv_route_name.setText(msg);
        tv_route_floor.setText(begin);
        route_top.setVisibility(View.VISIBLE);
    }

    /**
     * The text is built on the UI thread from the distance and the walk time FMapUtil derives from
     * it.
     */
    public void setNavDistance(double distance) {
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                tv_nav_distance.setText(getString(R.string.nav_distance_msg, distance, FMapUtil.getTimeByWalk(distance)));
            }
        });

    }

    /**
     * Shows the header if hidden; each "%rn%" in the end name becomes a space, and an empty end
     * name leaves the topic line blank.
     */
    public void showNavView(NavInfo navInfo, FMNavigationInfo fmNavigationInfo) {

        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                if (nav_header_msg.getVisibility() != View.VISIBLE) {
                    nav_header_msg.setVisibility(View.VISIBLE);
                }

                tv_nav_topic_msg.setText(!TextUtils.isEmpty(navInfo.getEndName()) ? getString(R.string.navigation_topic) + navInfo.getEndName().replace("%rn%", " ") : "");
                tv_nav_distance.setText(getString(R.string.nav_distance_msg, navInfo.getDistance(), FMapUtil.getTimeByWalk(navInfo.getDistance())));

            }
        });

    }

    public void showNavSuccess(String warn) {
        mapPresenter.setClickPointEnabled(false);
        LoadingDialog.dismiss(getActivity());
    }

    /**
     * Re-enables point clicks so a new target can be chosen, returns to page 0 and reports the
     * failure.
     */
    public void showNavFail() {
        LoadingDialog.dismiss(getActivity());
        mapPresenter.setClickPointEnabled(true);
        showRightSearchView(0);
        ToastUtils.showToast(getActivity(), R.string.nav_line_fail);
    }

    /**
     * Posted to the UI thread: shows the route loading dialog and disables point clicks while the
     * route is computed.
     */
    public void showLoadingNav() {
        exeRunOnUI(new Runnable() {
            @Override public void run() {
                LoadingDialog.show(getActivity(), getString(R.string.route_naving), true);
                mapPresenter.setClickPointEnabled(false);
            }
        });

    }

    public void showNavFinish() {

        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showTextToast(getActivity(), getString(R.string.nav_finish));
                showRightSearchView(0);
            }
        });

    }

    /**
     * Every page except 3 resets the map-in method to 0. Page 0 is home (stops navigation, clears
     * selection), 1 keyword results, 2 bottom results, 3 target detail, 4 route list, 5 navigation
     * overview, 6 navigating. Any value, even an unknown one, is stored in show_type at the end.
     */
    public void showRightSearchView(int page_type) {//显示最右侧的页面
        if (page_type != 3) {
            mapPresenter.mapService.setMapInMethod(0);
        }
        if (page_type == 0) {//首页
            rl_road_more.setVisibility(View.GONE);
            rl_normal.setVisibility(View.VISIBLE);
            nav_sure.setVisibility(View.GONE);
            rl_search.setVisibility(View.GONE);
            idNavButtonBg.setVisibility(View.GONE);
            scroll_down_layout.setVisibility(View.GONE);
            nav_header_msg.setVisibility(View.GONE);
            nav_foot.setVisibility(View.GONE);
            et_topic.removeTextChangedListener(tw);
            et_topic.setText("");
            mapPresenter.setClickPointEnabled(true);
            ibt_location.setVisibility(View.VISIBLE);
            tv_floor.setVisibility(View.VISIBLE);

            findViewById(R.id.id_add_toggle_list_left).setVisibility(View.VISIBLE);
            findViewById(R.id.id_title_search).setVisibility(View.VISIBLE);

            mapPresenter.stopNavigation();//停止导航
            hideSoftInput();
            rl_top1.setVisibility(View.VISIBLE);
            findViewById(R.id.id_add_toggle_list_left).setVisibility(View.VISIBLE);
            clearAndSelectModuels(null);
            iv_water.setVisibility(View.VISIBLE);
            findViewById(R.id.ib_map_back).setVisibility(View.VISIBLE);


        } else if (page_type == 1) {//搜索关键字后
            rl_road_more.setVisibility(View.GONE);
            rl_normal.setVisibility(View.GONE);
            scroll_down_layout.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
            et_topic.addTextChangedListener(tw);
            ibt_location.setVisibility(View.GONE);
            tv_floor.setVisibility(View.GONE);
            rv_floor.setVisibility(View.GONE);
            iv_water.setVisibility(View.GONE);
        } else if (page_type == 2) {//底部文字结果
            rl_top1.setVisibility(View.GONE);
            findViewById(R.id.id_add_toggle_list_left).setVisibility(View.GONE);
            rl_normal.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
            scroll_down_layout.setVisibility(View.VISIBLE);
            et_topic.removeTextChangedListener(tw);
            et_topic.setText("");
            ibt_location.setVisibility(View.GONE);
            tv_floor.setVisibility(View.GONE);
            rv_floor.setVisibility(View.GONE);
            iv_water.setVisibility(View.GONE);
            hideSoftInput();
        } else if (page_type == 3) {//导航
            findViewById(R.id.id_add_toggle_list_left).setVisibility(View.GONE);
            findViewById(R.id.id_title_search).setVisibility(View.GONE);
            nav_sure.setVisibility(View.VISIBLE);
            rl_normal.setVisibility(View.VISIBLE);
            ibt_location.setVisibility(View.VISIBLE);
            nav_header_msg.setVisibility(View.GONE);
            nav_foot.setVisibility(View.GONE);
            rl_road_more.setVisibility(View.GONE);
            iv_water.setVisibility(View.GONE);

            // The favorite label and icon follow the presenter's current collection; "1" means
            // already a favorite.
            if (mapPresenter.collection != null) {
                id_nav_map_collection.setText(getString(mapPresenter.collection.getIsCollection().equals("1") ? R.string.navShowFavoritesCancel : R.string.navShowFavorites));
                Drawable drawable = getResources().getDrawable(mapPresenter.collection.getIsCollection().equals("1") ? R.mipmap.hb_collect_select : R.drawable.ic_map_collection_position);
                id_nav_map_collection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            iv_water.setVisibility(View.GONE);

        } else if (page_type == 4) {
            ///查看路线
            rl_road_more.setVisibility(View.VISIBLE);
            if (tv_nav_sure_begin.getTag(R.id.tag_nav_history_second) != null) {
                HtMapModelBean modelOrNaviTarget = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                tv_route_name.setText(modelOrNaviTarget.getName().replace("%rn%", " "));

            }
            if (tv_nav_sure_begin.getTag(R.id.tag_nav_history_first) != null) {
                HtMapLocationBean modelOrNaviTarget = (HtMapLocationBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_first);
                tv_route_floor.setText(mapPresenter.getGroupMsg(modelOrNaviTarget.getGroupId()));
            }
            scroll_road.setToOpen();
            ibt_location.setVisibility(View.INVISIBLE);
            nav_sure.setVisibility(View.GONE);
            iv_water.setVisibility(View.GONE);
            infoMsgRelativiLayout.setVisibility(View.GONE);
        } else if(page_type==5){
            rl_top1.setVisibility(View.GONE);
            rl_road_more.setVisibility(View.GONE);
            ibt_location.setVisibility(View.VISIBLE);
            tv_nav_distance.setVisibility(View.VISIBLE);
            tv_nav_ss.setText(getText(R.string.nav_pandect));/*路线全貌*/
            iv_water.setVisibility(View.GONE);
            findViewById(R.id.ib_map_back).setVisibility(View.INVISIBLE);
            infoMsgRelativiLayout.setVisibility(View.GONE);

        }else if (page_type == 6) {//导航中
            tv_nav_ss.setText(getText(R.string.nav_going));
            tv_nav_distance.setVisibility(View.GONE);
            ibt_location.setVisibility(View.VISIBLE);
            iv_water.setVisibility(View.GONE);
        }
        show_type = page_type;

    }

    boolean isClickPop = false;

    /**
     * Always switches to page 3 first; with a null model nothing else changes. Otherwise the
     * exhibition dialog may open, the target is marked and both start-button tags are replaced.
     */
    public void clickItem(HtMapModelBean modelOrNaviTarget, HtMapLocationBean htMapLocationBean) {//底部列表选择后

        showRightSearchView(3);
        if (modelOrNaviTarget != null) {
            // The dialog opens only when isClickPop is true and the model key is one of the fixed
            // fids; it is created once with this fragment as listener.
            if (isClickPop && MapFragmentHelp.contains(fids, modelOrNaviTarget.getModel_key())) {
                if (popEMD == null) {
                    popEMD = new ExhibitionMsgDialog(getActivity());
                    popEMD.setListener(this);
                }
                ExhibitionMsgBean.ExhibitionItem item = new ExhibitionMsgBean.ExhibitionItem();
                item.setFid(modelOrNaviTarget.getModel_key());
                item.setExhallCode(modelOrNaviTarget.getName());
                popEMD.setData(item);
                popEMD.showDialog();
            }
            mapPresenter.drawLocationMark(htMapLocationBean);
            tv_nav_sure_name.setText(modelOrNaviTarget.getName().replace("%rn%", " "));
            tv_nav_sure_floor.setText(mapPresenter.getGroupMsg(htMapLocationBean.getGroupId()));
            tv_nav_sure_begin.setTag(R.id.tag_nav_history_first, htMapLocationBean);
            tv_nav_sure_begin.setTag(R.id.tag_nav_history_second, modelOrNaviTarget);
            // The favorite label is refreshed only when the presenter's collection is for this
            // same model.
            if (mapPresenter.collection != null && mapPresenter.collection.getFid().equals(modelOrNaviTarget.getModel_key())) {
                boolean isCollection = mapPresenter.collection.getIsCollection().equals("1");
                id_nav_map_collection.setText(getString(isCollection ? R.string.navShowFavoritesCancel : R.string.navShowFavorites));
            }

        }
    }

    /**
     * Fixed model fids for which clickItem may open the exhibition dialog.
     */
    String fids[] = {"6580140301363", "6580140101508", "6580140101507", "6580140101505", "65801403012", "6580140101510", "6580140301361", "6580140101511", "6580140301360", "6580140101495", "65801403011","6580140101496","65801403015","65801403013","65801403014","6580140101497"};

    /**
     * Adding wraps the single bean in a one-item list for the presenter; removing passes the bean
     * itself.
     */
    public void userCollectFlag(CollectionBean bean, boolean isCollect) {
        if (isCollect) {
            locationPresenter.addCollections(Arrays.asList(bean));
        } else {
            locationPresenter.removeCollection(bean);
        }
    }
}
