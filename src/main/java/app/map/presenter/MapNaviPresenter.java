/*
 * Presenter that ties an indoor map view, its navigation service, the local database and the map
 * fragment together. initMap opens the map and builds mapService and navService; loadSuccess then
 * creates the search analyser, sets the language and registers the click and navigation listeners,
 * so search and navigation depend on that order. Positions arrive in updateLocation and go either
 * to navService, while a route is active, or to a MapLocationTask. Route results come back through
 * before, onSuccess, onWalking, onComplete and onFail, which update the view and speak messages.
 * Most methods return early once isDettach is set.
 */
package app.map.presenter;

import android.annotation.SuppressLint;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.map_display.IndoorMapDelegateFactory;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.MapService;
import com.ht.map_display.NavService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.ht.map_display.maputils.AnalysisUtils;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.speech.singleton.VoiceSingleton;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import app.navi.util.task.TaskRunner;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.NavPOIInfo;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.data.bean.SearchResultItemBean;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.evtevio.necc.weight.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("CheckResult")
public class MapNaviPresenter extends BasePresenter<MapFragment> implements MapService.MapLoadListener, MapService.MapClickListener,
        NavService.OnNavigationListener, NavService.OnAnalyserListener {

    /**
     * Injected store used to save collections and search history.
     */
    public DbService database;
    public MapService<?> mapService;
    public NavService navService;
    /**
     * Latest position; null until the first updateLocation, and loadModels, startNavigation and
     * parts of updateOrientation do nothing while it is null.
     */
    public LocationBean location;
    public float farDistance = 200;
    public float nearDistance = 20;
    public float midDistance = 100;
    /**
     * Set by startNavigation and passed to the frame text builder on each onWalking update.
     */
    public HtMapLocationBean startPosition, destination;

    public List<NavPOIInfo> poiList;


    public long lastUpdate = 0;
    /**
     * Filled in onSuccess from the planned route's road lines.
     */
    public String arMapPath = "";

    /**
     * Replaced by an empty list on each loadSuccess and passed to the destination text lookup in
     * onSuccess.
     */
    public List<FMModel> modelList;
    /**
     * Rebuilt on every onWalking update and emptied when the spoken message is a bare ".0米".
     */
    public String navFrameText = "";

    /**
     * Item toggled by toggleCollection; while null the toggle only shows a message.
     */
    public CollectionBean collection;
    /**
     * Created once in loadSuccess; search returns early while it is null, and updateLocation
     * refreshes the AR POI view only when it is set.
     */
    public FMSearchAnalyser searchAnalyser = null;
    /**
     * When false, updateOrientation still turns the map marker but keeps the stored heading
     * unchanged.
     */
    public boolean followEnabled = true;
    /**
     * Reset to 0 in before and set to 100 in onComplete; onWalking drops updates while it is 100.
     */
    public int navProgress = 0;
    /**
     * Last stored heading, copied into each new location in updateLocation and returned by
     * getOrgin.
     */
    public float orientation = 0;

    public static final String[] floorNames = {"B1", "F1", "F2", "F3"};
    // 各搜索类型对应的模型类型 id
    static final long[][] groupModelIds =
            {{200010, 200001, 120010},
                    {200003, 200004, 200005, 200021, 170001, 170003, 170005, 170006},
                    {200002, 100004, 100005, 100007, 100001},
                    {150100},
                    {170100, 170300, 210601},
            };
    /**
     * Set by initMap; queryModels and resetMap read it, so they need initMap first.
     */
    public FMMapView mapView;

    /**
     * Only the database is injected; map and navigation services are created later in initMap.
     */
    @Inject
    public MapNaviPresenter(DbService dbService) {
        this.database = dbService;
    }


    /**
     * Runs on the io scheduler from search. Example: type 3 queries with the single-id row, while
     * type -1 searches by the name text.
     */
    private List queryModels(int type, String name, Integer groupId) throws Exception {
        List resultData = new ArrayList<>();
        // A type of 0 or more indexes groupModelIds, so it must be 0 to 4 (the array has five
        // rows). A negative type searches by the name keyword instead.
        if (type >= 0) {
            resultData = AnalysisUtils.queryModelByType(groupModelIds[type], mapView.getFMMap(), searchAnalyser);
        } else {
            resultData = AnalysisUtils.queryModelByKeyword(mapView.getFMMap(), searchAnalyser, name);
        }
        // With a known position the matches go through getNearModels with the current x, y and
        // group; without one the raw list is returned.
        if (location != null)
            return FMapUtil.getNearModels(resultData, location.getMercatorPosition().getX(), location.getMercatorPosition().getY(), location.getMercatorPosition().getGroupId());
        return resultData;
    }

    /**
     * Runs on the main thread as the result of search and closes the loading dialog that search
     * opened.
     */
    private void showResults(List modelList) throws Exception {
        getView().showReslutBottomView(modelList);
        LoadingDialog.dismiss(getView().getActivity());
    }


    /**
     * Copies x, y, z, group and direction; startNavigation uses it to turn the current position
     * into the route start.
     */
    public HtMapLocationBean toHtLocation(MercatorPositionBean locationBean) {

        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(locationBean.getX(), locationBean.getY(), locationBean.getZ()),
                locationBean.getGroupId(), locationBean.getDirection());
    }

    /**
     * Group ids 1 to 4 map to their message strings; any other id yields an empty string, which is
     * then stored as the floor text of saved results.
     */
    public String getGroupMsg(int groupId) {
        String name = "";
        switch (groupId) {
            case 1:
                name = getView().getString(R.string.group1_msg);
                break;
            case 2:
                name = getView().getString(R.string.group2_msg);
                break;
            case 3:
                name = getView().getString(R.string.group3_msg);
                break;
            case 4:
                name = getView().getString(R.string.group4_msg);
                break;
        }
        return name;
    }

    public void toggleCollection() {
        LogUtils.e("点击了添加收藏");
        if (collection == null) {
            getView().showMsg(getView().getString(R.string.clickNull));
            return;
        }
        int res = -1;
        String msg = "";
        // "0" means not collected. The flag is set to "1" before the upload and the insert so both
        // mark it collected. A result of 1 counts as success; any other value puts the flag back to
        // "0".
        if (collection.getIsCollection().equals("0")) {
            collection.setIsCollection("1");
            getView().userCollectFlag(collection, true);
            res = database.insert(collection);
            collection.setIsCollection(res == 1 ? "1" : "0");
            msg = res == 1 ? getView().getContext().getString(R.string.navShowFavoritesSuccess) : getView().getContext().getString(R.string.navShowFavoritesFail);
        } else {
            // The view flag is cleared before the delete; a result other than 1 puts the model
            // flag back to "1".
            getView().userCollectFlag(collection, false);
            res = database.deleteById(collection.getDb_Id(), CollectionBean.class);
            collection.setIsCollection(res == 1 ? "0" : "1");
            msg = res == 1 ? getView().getContext().getString(R.string.navShowFavoritesCancelSuccess) : getView().getContext().getString(R.string.navShowFavoritesCancelFail);

        }
        // Both branches end by showing right search view 3 and the result message.
        getView().showRightSearchView(3);
        getView().showMsg(msg);
    }


    /**
     * The map marker turns on every call while attached, even with no position. Example: stored
     * 10.0, new 10.5 is ignored; new 11.0 is stored and refreshes the AR POI view.
     */
    public void updateOrientation(float orientation) {
        if (isDettach) return;
        mapService.updatePositionOrien(orientation);
        if (location == null) return;
        if (followEnabled && Math.abs(orientation - this.orientation) > 0.8) {
            this.orientation = orientation;
            location.getMercatorPosition().setDirection(orientation);
            getView().showArPoiView();


        }
    }


    public void search(int type, String msg) {
        // Before loadSuccess has built the analyser, a search returns without showing the loading
        // dialog.
        if (isDettach || searchAnalyser == null) return;
        LoadingDialog.show(getView().getActivity(), getView().getString(R.string.search_loading), true);
        // The query runs on the io scheduler and the result is delivered on the main thread; a
        // failed query only closes the dialog. The emitted type is also passed as the third
        // queryModels argument.
        Observable.just(type).subscribeOn(Schedulers.io())
                .map(integer -> queryModels(type, msg, integer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, throwable -> LoadingDialog.dismiss(getView().getActivity()));

    }


    // 初始化地图
    public void initMap(FMMapView mapView) {
        LogUtils.e("initMap");
        this.mapView = mapView;
        // Map data and theme both come from the default paths for this context.
        mapView.getFMMap().openMapByPath(FileMapUtils.getDefaultMapPath(getView().getContext()));
        mapView.getFMMap().loadThemeByPath(FileMapUtils.getDefaultThemePath(getView().getContext()));
        mapService = new IndoorMapDelegateFactory().orderMapDelegate(1, mapView, 1);
        // loadSuccess or loadFailure arrive later through this listener.
        mapService.setMapLoadListener(this);
        mapService.setDrawOrbit(true);
        navService = mapService.getModuleService(NavService.class);
        // Only the analyser listener is set here; the navigation listener is attached in
        // loadSuccess.
        navService.setOnAnalyserListener(this);


    }

    // 移动地图中心点
    public void moveToCoord(FMMapCoord mapCoord, int groupId) {
        if (isDettach) return;
        mapService.moveToCenter(FMapUtil.getHtLocation4FMLocation(new FMGeoCoord(groupId, mapCoord), 0), true);
    }

    /**
     * A null model is ignored; otherwise name, English name, floor text and FID are stored.
     */
    public void saveSearchResult(FMModel fmModel) {
        if (fmModel != null) {
            SearchResultItemBean searchResultItemBean = new SearchResultItemBean(fmModel.getName(), fmModel.getEname(), getGroupMsg(fmModel.getGroupId()), fmModel.getFID());
            database.insert(searchResultItemBean);
        }

    }


    // 更新自身位置
    public void updateLocation(LocationBean location, int confidence) {
        if (isDettach) return;
        // 楼层变化
        if (this.location != null) {
            // The group is compared before this.location is replaced, so the floor message appears
            // once per change.
            if (location.getMercatorPosition().getGroupId() != this.location.getMercatorPosition().getGroupId()) {
                getView().showMsg(getView().getText(R.string.msg_arrive).toString() + MapFragmentHelp.getGroupNameFromGroupId(location.getMercatorPosition().getGroupId(), getView().getContext()));
            }
        }
        this.location = location;
        // A confidence of 0 keeps the position out of navService even during navigation.
        if (isNavigating() && !(confidence == 0)) {
            navService.updateNavPosition(MapFragmentHelp.getHtMapLocationBean4LocationBean(location));
        } else {
            // Outside navigation, or with confidence 0, the new heading is copied in when the
            // analyser is ready and the position is handed to a MapLocationTask on the TaskRunner.
            getView().isOutMap = false;
            if (searchAnalyser != null) {
                this.location.getMercatorPosition().setDirection(orientation);

                getView().showArPoiView();

            }
            TaskRunner.execute(new MapLocationTask(this, location, confidence));
        }
    }


    /**
     * Needs mapService, so it must follow initMap.
     */
    public void setGroupChangeListener(MapService.GroupChangeListener groupChangeListener) {
        mapService.setGroupChangeListener(groupChangeListener);
    }

    // 绘制标志物
    public void drawLocationMark(HtMapLocationBean htMapLocationBean) {
        mapService.drawPicMark(htMapLocationBean);
    }

    /**
     * Same record as saveSearchResult but without an English name.
     */
    public void saveSearchHistory(String name, int groupId, String fid) {
        SearchResultItemBean searchResultItemBean = new SearchResultItemBean(name, getGroupMsg(groupId), fid);
        database.insert(searchResultItemBean);
    }

    // 设置是否绘制轨迹
    public void setDrawOrbit(boolean status) {
        mapService.setDrawOrbit(status);
    }


    // 获取楼层名
    public String getGroupName(int groupId) {
        // Same 1 to 4 mapping as getGroupMsg with the floor name strings; other ids give an empty
        // string.
        String name = "";
        switch (groupId) {
            case 1:
                name = getView().getString(R.string.group1);
                break;
            case 2:
                name = getView().getString(R.string.group2);
                break;
            case 3:
                name = getView().getString(R.string.group3);
                break;
            case 4:
                name = getView().getString(R.string.group4);
                break;
        }
        return name;
    }

    @SuppressLint("CheckResult")
    public void loadModels() {
        if (location == null) return;
        // GroupUpdater emits, the chain is bound to the view's lifecycle, DelayFunction maps the
        // value and NavigationStarter consumes it on the main thread.
        Observable.create(new GroupUpdater(this))
                .compose(getView().bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new DelayFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NavigationStarter(this));
        // Map click points stay off until stopNavigation turns them back on.
        setClickPointEnabled(false);

    }

    public void startNavigation(HtMapLocationBean model) {
        if (location == null) {
            getView().showMsg(getView().getString(R.string.msg_no_position));
            return;
        }
        // Old marks and any running route are cleared before the new start is taken from the
        // current position; results arrive through the navigation callbacks.
        clearMarks();
        stopNavigation();
        getView().showLoadingNav();
        this.startPosition = toHtLocation(location.getMercatorPosition());
        this.destination = model;
        navService.analyzeNavigation(startPosition, model);
    }

    public boolean switch23D(boolean status) {
        return mapService.change23D(status);
    }


    @Override
    public void before(double costTime) {
        if (isDettach) return;
        // The distance is shown only for a positive cost; navProgress is reset so onWalking
        // accepts updates after an earlier onComplete.
        if (costTime > 0)
            getView().setNavDistance(costTime);
        navProgress = 0;
    }

    // 清除标记
    public void clearMarks() {
        if (isDettach) return;
        mapService.clearMarks();
        mapService.clearPicMarks();
    }

    @Override
    public void clickItem(HtMapModelBean htMapModelBean, HtMapLocationBean htMapLocationBean, String fid) {
        if (isDettach) return;
        LoadingDialog.show(getView().getActivity());
        // CollectionParser maps the FID on the io scheduler and ClickItemConsumer receives the
        // result on the main thread with the clicked model and location.
        Observable.just(fid).map(new CollectionParser(this, htMapModelBean)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClickItemConsumer(this, htMapModelBean, htMapLocationBean));
    }

    public void clearSelection() {
        clearMarks();
    }

    // 地图恢复默认视角
    public void resetMap() {
        if (isDettach) return;
        // Mode 0 leaves first-person following before the compass is turned north.
        setFirstPersonMode(0);
        mapView.getFMMap().resetCompassToNorth();
    }

    public void clearPicMarks() {
        mapService.clearPicMarks();
    }

    public void setFollowing(boolean followingStatus) {
        if (isDettach) return;
        // Following uses mode 1 and also shows right search view 5; turning it off uses mode 0.
        if (followingStatus) {
            mapService.setFirstPersonFollowing(1);
            getView().showRightSearchView(5);
        } else {
            mapService.setFirstPersonFollowing(0);
        }
    }

    public boolean changeGroup(int groupId) {
        return mapService.updateGroup(groupId);
    }

    @Override
    public void dettachView() {
        LogUtils.e("MAP_PRESENTER_dettachView");
        super.dettachView();
    }



    public void destroyMap() {

        // isDettach is set only after destory returns; if destory throws, the exception is printed
        // and the flag stays unchanged.
        try {
            mapService.destory();
            isDettach = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<FMModel> getModelList() {
        return modelList;
    }

    public boolean isNavigating() {
        // After detach this reports false without asking navService.
        if (isDettach) return false;
        return navService.isNavigationing();
    }

    @Override
    public String getVersion() {
        // The base version is followed directly by the map service version.
        return super.getVersion() + mapService.getVersion();
    }


    // 停止导航并清除路线
    public void stopNavigation() {
        if (isDettach) return;
        // Stops the route, turns map click points back on after loadModels, then clears marks and
        // the drawn route.
        navService.stop();
        setClickPointEnabled(true);
        clearMarks();
        navService.clearNav();

    }


    @Override
    public void loadFailure() {
        if (isDettach) return;
        LogUtils.e("map load fail");
        getView().showRightPage(BaseView.VIEW_STATE.LOAD_ERROR);

    }

    @Override
    public void loadSuccess() {
        if (isDettach) return;
        LogUtils.d("map init sucess");
        // Each successful load starts with empty POI and model lists.
        poiList = new ArrayList<>();
        modelList = new ArrayList<>();
        if (searchAnalyser == null)
            try {
                // If the analyser cannot be built, the method returns before the language and
                // listeners are set, so map clicks and navigation callbacks stay unregistered.
                searchAnalyser = FMSearchAnalyser.getFMSearchAnalyserByPath(FileMapUtils.getDefaultMapPath(getView().getContext()));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("map search error");
                return;
            }
        // The localized ts string is compared with the Chinese literal; a match selects Chinese
        // for the global flag, map labels and voice, and any other text selects English.
        if (getView().getString(R.string.ts).equals("提示")) {
            NeccGlobalKt.setLANGUAGE_IS_CN(true);
            mapService.setMapLanguage(MapLanguage.LANGUAGE_CN);
            VoiceSingleton.getInstance().isCN(true);
        } else {
            NeccGlobalKt.setLANGUAGE_IS_CN(false);
            mapService.setMapLanguage(MapLanguage.LANGUAGE_EN);
            VoiceSingleton.getInstance().isCN(false);

        }

        mapService.setMapClickListener(this);
        // The floor view is built from the map info and the group that has focus.
        getView().initFloorView(mapView.getFMMap().getFMMapInfo(), mapView.getFMMap().getFocusGroupId());


        navService.setOnNavigationListener(this);

    }

    public void setClickPointEnabled(boolean open) {
        mapService.openClickPoint(open);
    }

    public boolean setFirstPersonMode(int modeStatus) {
        // After detach this returns false without calling mapService.
        if (isDettach) return false;
        return mapService.setFirstPersonFollowing(modeStatus);
    }

    @Override
    public void onCrossGroupId(int oldGroupId, int groupId) {

    }


    // 导航回调
    @Override
    public void onComplete() {
        // Setting navProgress to 100 makes onWalking drop late updates until before resets it.
        if (navService != null) {
            navService.stop();
            clearMarks();
            getView().showNavFinish();
            VoiceSingleton.getInstance().playSound(getView().getString(R.string.nav_finish), false);
            navProgress = 100;
        }
    }

    @Override
    public void onFail() {
        // The failure is shown first; stopNavigation then clears the route and turns click points
        // back on.
        getView().showNavFail();
        stopNavigation();
    }

    @Override
    public void onNavingAgin() {
        // Speaks the replanning message and shows the loading view while the route is planned
        // again.
        VoiceSingleton.getInstance().playSound(getView().getText(R.string.nav_agin).toString(), false);
        getView().showLoadingNav();
    }

    @Override
    public void onPre() {

    }

    @Override
    public void onSuccess(ArrayList<FMNaviResult> results, double cost) {
        LogUtils.e("路径规划成功！ 更新UI");
        // The route search view is shown only when show_type is below 4 and AR is closed.
        if (getView().show_type < 4) {

            if (getView().arType == MapFragment.AR_CLOSE)
                getView().showRightSearchView(4);
        }

        arMapPath = MapFragmentHelp.getArMapFromRoadLine(results);
        // The route cost is turned into a walking time string used in the destination text.
        String costTime = "" + FMapUtil.getTimeByWalk(cost);
        // Built from the view's poiFID, the model list, the current position, the cost and the
        // time.
        String destinationText = MapFragmentHelp.getDestinationFromPoiFID(getView().poiFID, modelList, location, cost, costTime);
        LogUtils.w("onSuccess", arMapPath, destinationText);
        getView().showNavSuccess(destinationText);


    }


    @Override
    public float getOrgin() {
        return orientation;
    }

    @Override
    public void onWalking(NavInfo info, FMNavigationInfo fmMapInfo) {
        if (isDettach) return;
        // Updates are dropped after detach, after onComplete, or when info is null.
        if (navProgress == 100) return;
        if (info == null) return;
        // The message is spoken; a position is drawn through updateLocation with confidence 0,
        // so it is not sent back to navService.
        VoiceSingleton.getInstance().playSound(info.getNavMsg(), true);
        if (info.getPosition() != null) {
            MercatorPositionBean mercatorPositionBean = new MercatorPositionBean(info.getPosition().getPosition().getX()
                    , info.getPosition().getPosition().getY(),
                    info.getPosition().getGroupId());

            LocationBean customLocation = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
            updateLocation(customLocation, 0);
        }
        getView().showNavView(info, fmMapInfo);
        MapFragmentHelp.getNaviUpdateFrameString(startPosition, destination, info, fmMapInfo);
        // Spaces are removed first, so " .0 米" also counts as a bare ".0米" and clears the frame
        // text.
        if (info.getNavMsg().replace(" ", "").equals(".0米")) {
            navFrameText = "";
        } else {
            navFrameText = MapFragmentHelp.getNaviUpdateFrameString(startPosition, destination, info, fmMapInfo);
        }


    }

    @Override
    public void roadList(List<MapRoadItem> mapRoadItems) {
        if (isDettach) return;
        // Forwards the road items to the view while attached.
        getView().updateRoadMoreView(mapRoadItems);

    }

    @Override
    public void onNavrefram(String frame) {
        if (isDettach)

            return;

        // 播报语音
        VoiceSingleton.getInstance().playSound(frame, true);
    }
}
