/*
 * Runs the map screen: builds the server requests, starts positioning, and syncs locally stored
 * data with the server. The constructor builds four request streams for label version, button
 * permits, notices and navigation parameters; these are only assembled there and are subscribed
 * later by init(). attachView() builds the location stack from a LocationFactory and registers
 * this presenter as its listener, so attachView must run before init(), requestLocation(),
 * getVersion() or stopLocation(), which all use the lateinit location fields. Callbacks and the
 * version bean have to be set through their setters before the paths that use them run. Location
 * results are cached here and passed on to the fragment.
 */
package app.map.presenter

import android.text.TextUtils
import app.navi.util.DebugUtils
import app.navi.util.DeviceUtils
import app.navi.util.NaviPermissions
import app.navi.util.PrefsUtils
import app.navi.util.UserLocationStore
import com.norbetor.android.map.FMMap
import com.google.gson.Gson
import com.ht.location.LocationService
import com.ht.location.data.LocationBean
import com.ht.location.factory.LocationFactory
import com.ht.location.imp.MixLocationDelegate
import com.ht.location.imp.indoor.inertial.InertialDelegate
import com.ht.location.imp.outdoor.OutDoorDelegate
import com.evvalio.mvp.db.DbService
import com.evvalio.mvp.framework.BaseView
import com.evvalio.mvp.framework.imp.BasePresenter
import com.evvalio.mvp.net.RetrofitServiceFactory
import com.evvalio.mvp.utils.LogUtils
import com.naviguy.necc.R
import com.evtevio.necc.data.BleLabelsBean
import com.evtevio.necc.data.CollectionBean
import com.evtevio.necc.data.HbBleLabelsBean
import com.evtevio.necc.data.HbHotSearchBean
import com.evtevio.necc.data.HbHtBeanVersionBean
import com.evtevio.necc.data.HbLocParasBean
import com.evtevio.necc.data.HbMessageInfoBean
import com.evtevio.necc.data.HbPermitBean
import com.evtevio.necc.data.HbSaveUserBean
import com.evtevio.necc.data.HbShareBean
import com.evtevio.necc.data.LANGUAGE_IS_CN
import com.evtevio.necc.data.bean.SearchResultItemBean
import com.evtevio.necc.http.BleService
import com.evtevio.necc.proxy.TrackProxy
import com.evtevio.necc.view.fragment.MapFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements LocationService.LocationListener, so the location service set up in attachView
 * delivers position, orientation and failure events to updatePosition, updateOrien and
 * locationFail.
 */
class MapPresenter @Inject constructor(serviceFactory: RetrofitServiceFactory, dbService: DbService) :
        BasePresenter<MapFragment>(), LocationService.LocationListener {
    /**
     * Assigned only in attachView; reading any of these four fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mixLocation: LocationService
    private lateinit var mixLocationDelegate: MixLocationDelegate
    private lateinit var outDoorDelegate: OutDoorDelegate
    private lateinit var inertialDelegate: InertialDelegate
    /**
     * Updated only when an incoming location carries a gpsLocationBean, so both stay 0.0 until the
     * first such fix.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    /**
     * Venue and app codes are put into every JSON request body built in this class.
     */
    private val VENUE_UUID: String = "YOUR_VENUE_UUID"
    private val APP_CODE: String = "YOUR_APP_CODE"
    /**
     * Sent as "clienttype" in the notice, navigation and save-user requests.
     */
    private val clientType: String = "2"
    private val dbService: DbService
    fun getDbService() = dbService
    private var serviceFactory: RetrofitServiceFactory
    /**
     * Keeps the last non-empty position description; an empty description from a later fix does
     * not clear it.
     */
    private var positionDescribe: String = ""
    /**
     * Handed to the location factory in attachView as the BLE scan source.
     */
    private val bleScanDelegate = BleScanDelegate(this)

    /** 蓝牙标签版本请求 */
    private var versionObservable: Observable<HbHtBeanVersionBean>? = null
    /**
     * If any request builder in init throws JSONException, this field and any built after it stay
     * null.
     */
    private var permitObservable: Observable<HbPermitBean>? = null
    private var messageObservable: Observable<HbMessageInfoBean>? = null
    private var navParamsObservable: Observable<HbLocParasBean>? = null

    /**
     * The request bodies are built once here, and the resulting streams are kept in fields for the
     * subscribe* methods to use.
     */
    init {
        this.dbService = dbService
        this.serviceFactory = serviceFactory
        try {
            //获取ble标签版本
            versionObservable = serviceFactory.createService(BleService::class.java).getHbBleVersion(buildVersionRequest())
            //按钮权限控制
            permitObservable = serviceFactory.createService(BleService::class.java)
                .getAllClientBtnShowListByMobileType(buildMobileTypeRequest())
            messageObservable = serviceFactory.createService(BleService::class.java).clientGetNoticeMessage(buildNoticeRequest())

            navParamsObservable = serviceFactory.createService(BleService::class.java)
                .getNavigationParams(buildNavigationRequest())
        } catch (e: JSONException) {
            // The exception is printed and swallowed, so construction succeeds even when some
            // request streams were not built.
            e.printStackTrace()
        }
    }

    //蓝牙标签版本信息
    private var versionBean: HbHtBeanVersionBean? = null
    /**
     * applyBleLabels reads versionBean!!.data!!.version, so this must be called with a bean that
     * has data before labels are applied.
     */
    fun setVersionBean(bean: HbHtBeanVersionBean) { versionBean = bean }
    /** 拉取所有蓝牙标签 */
    fun requestBleBeans(version:String) {
        // Returns without requesting when no fragment is attached, because the stream is composed
        // with the view's lifecycle transformer.
        if (view == null) return

        try {
            val jsonObject = JSONObject()
            jsonObject.put("venueuuid", VENUE_UUID)
            jsonObject.put("appcode", APP_CODE)
            // The caller's current label version is sent along with the venue and app codes.
            jsonObject.put("curVersion", version)

            val body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            val bleService = serviceFactory.createService(BleService::class.java)
            // Runs on the io scheduler, delivers on the Android main thread, and hands the result
            // to VersionSubscriber.
            bleService.getHbAllBleBeans(body).compose(view?.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(VersionSubscriber(this))
        } catch (e: Throwable) {
            throw e
        }

    }

    private fun deleteBleLabel(hbLabel: HbBleLabelsBean): Int {
        // Key format shared with updateBleLabel, for example major 10 and minor 3 gives
        // "major_10minor_3".
        val idStr = "major_" + hbLabel.major + "minor_" + hbLabel.minor
        dbService.deleteById(idStr, BleLabelsBean::class.java)
        return 0
    }

    private fun addBleLabel(hbLabel: HbBleLabelsBean): Int {
        val beans = ArrayList<HbBleLabelsBean>()
        beans.add(hbLabel)
        // Goes through the batch path with a one-element list, so the insert happens
        // asynchronously in SaveLabelsOnSubscribe rather than before this returns.
        saveBleLabels(beans)

        return 0
    }

    private fun updateBleLabel(hbLabel: HbBleLabelsBean): Int {
        val idStr = "major_" + hbLabel.major + "minor_" + hbLabel.minor
        try {
            // An update is a delete followed by an insert; an exception from either is printed and
            // swallowed, so if the insert fails the label is left deleted.
            dbService.deleteById(idStr, BleLabelsBean::class.java)
            dbService.insert(hbLabel.toBleLabelsBean())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    private fun saveBleLabels(labels: List<HbBleLabelsBean>): Int {
        val beans = ArrayList<BleLabelsBean>()
        // Converts each server label to its local BleLabelsBean form before the batch write.
        for (i in labels.indices) {
            beans.add(labels[i].toBleLabelsBean())
        }

        // SaveLabelsOnSubscribe performs the database write when the stream is subscribed; the Int
        // returned is 0 on every path.
        val onSubscribe = SaveLabelsOnSubscribe(this, beans)
        Observable.create(onSubscribe).compose(view?.bindToLifecycle()).observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()

        return 0
    }

    fun saveHotSearches(searches: List<HbHotSearchBean>): Int {
        // Same pattern as saveBleLabels: SaveHotSearchesOnSubscribe does the write once
        // subscribed.
        val onSubscribe = SaveHotSearchesOnSubscribe(this, searches)
        Observable.create(onSubscribe).compose(view?.bindToLifecycle()).observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
        return 0
    }

    @Throws(JSONException::class)
    private fun buildVersionRequest(): RequestBody {
        val jsonObject = JSONObject()
        // The datatype field is the only key that sets this body apart from the other venue/app
        // requests.
        jsonObject.put("datatype", "LABEL_WECHAT_VERSION")
        jsonObject.put("venueuuid", VENUE_UUID)
        jsonObject.put("appcode", APP_CODE)

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }

    private var saveUserObservable: Observable<HbSaveUserBean>? = null

    @Throws(JSONException::class)
    private fun buildNoticeRequest(): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("venueuuid", VENUE_UUID)
        jsonObject.put("clienttype", clientType)
        jsonObject.put("appcode", APP_CODE)

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }

    /**
     * Public and lateinit: it must be set through setMessageCallback before anything invokes it.
     */
    lateinit var infoMesList: Function1<List<HbMessageInfoBean.MsgInfo>, Int>
    /**
     * Invoked at the end of applyButtonActionList, so it must be set before that runs.
     */
    private lateinit var flushPermit: Function0<Int>
    private lateinit var notNetwork: Function0<Int>
    /**
     * Exposes the network-error callback for other classes to invoke; it throws if read before
     * setNetworkErrorCallback.
     */
    fun getNotNetworkCallback() = notNetwork
    fun setMessageCallback(callback: Function1<@JvmSuppressWildcards List<HbMessageInfoBean.MsgInfo>, Int>) {
        infoMesList = callback
    }

    fun setPermitCallback(callback: Function0<Int>) {
        flushPermit = callback
    }

    fun setNetworkErrorCallback(callback: Function0<Int>) {
        notNetwork = callback
    }

    /**
     * 重置UI中的按钮权限控制
     * @param buttons ： 开启权限的按钮ID集合
     */
    fun applyButtonActionList(buttons: List<String>) {
        // The context is null when no view is attached and is passed to NaviPermissions as is.
        val context = view?.context
        // Each listed id only switches its permission on; ids not in the list are never switched
        // off here, and unknown ids are ignored. For example, ["button_share", "info_msg"] enables
        // share and info and leaves the rest unchanged.
        for (strButton in buttons) {
            if ("button_share" == strButton) //分享按钮显示
                NaviPermissions.setSharePermit(context, true)

            if ("button_collect" == strButton) //收藏按钮显示
                NaviPermissions.setCollectPermit(context, true)

            if ("button_ar" == strButton) //AR按钮显示
                NaviPermissions.setArPermit(context, true)

            if ("button_mark" == strButton) //留言墙按钮显示
                NaviPermissions.setSignWallPermit(context, true)

            if ("info_msg" == strButton) //消息按钮显示
                NaviPermissions.setInfoPermit(context, true)

            if ("cell_route" == strButton)//路线cell中按钮显示
                NaviPermissions.setCellRoutePermit(context, true)

            if ("popview_go" == strButton) //路线pop中出发按钮显示
                NaviPermissions.setPopGoPermit(context, true)

            if ("cell_share" == strButton) //路线cell中分享按钮显示
                NaviPermissions.setCellSharePermit(context, true)

            if ("popview_share" == strButton) //路线pop中分享按钮显示
                NaviPermissions.setPopSharePermit(context, true)

            if ("popview_collect" == strButton) //路线pop中收藏显示
                NaviPermissions.setPopCollectPermit(context, true)
        }
        // Called once after the loop, even for an empty list.
        flushPermit.invoke()
    }

    @Throws(JSONException::class)
    private fun buildNavigationRequest(): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("clienttype", clientType)
        jsonObject.put("venueuuid", VENUE_UUID)
        jsonObject.put("appcode", APP_CODE)

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }

    @Throws(JSONException::class)
    private fun buildMobileTypeRequest(): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("mobiletype", "YOUR_MOBILE_TYPE")
        jsonObject.put("venueuuid", VENUE_UUID)
        jsonObject.put("appcode", APP_CODE)

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }

    /** 用户自动注册请求的计算  */
    private fun buildSaveUserRequest(): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("clienttype", clientType)
        // Requires an attached view (view!!); saveUser checks for a view before calling this.
        jsonObject.put("unid", DeviceUtils.getUnid(view!!.context))
        jsonObject.put("venueuuid", VENUE_UUID)
        jsonObject.put("appcode", APP_CODE)

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
    }


    private fun subscribeVersion() {
        if (view == null) return

        // The version result is delivered on the main thread to VersionDataSubscriber, which
        // receives this presenter.
        versionObservable!!.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(VersionDataSubscriber(this))
    }

    private fun subscribePermit() {
        if (view == null) return

        permitObservable!!.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(PermitSubscriber(this))
    }

    private fun subscribeMessages() {
        if (view == null) return

        messageObservable!!.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MessageListObserver(this))
    }

    private fun subscribeNavParams() {
        if (view == null) return

        navParamsObservable!!.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocParasObserver(this))
    }

    private fun loadHotSearchCache() {
        // Reads cached hot searches of type "hotsearch_type" and re-uploads them with isLocalData
        // = true, so HotSearchObserver can tell them apart from new entries.
        val cacheSearches = dbService.queryByType("hotsearch_type", HbHotSearchBean::class.java, 0)
        if (cacheSearches.size > 0) {
            uploadHotSearches(cacheSearches, true)
        }
    }


    /**
     * 用户自动注册请求
     */
    private fun saveUser() {
        if (view == null)
            return

        // Unlike the four streams built in the constructor, the save-user request is rebuilt on
        // every call.
        saveUserObservable = serviceFactory.createService(BleService::class.java)
            .saveUserRequest(buildSaveUserRequest())
        saveUserObservable!!.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(SaveUserObserver())
    }

    /**
     * Counts completed startup requests. Because the check uses >=, with a threshold of 1 the
     * first completion starts location and every later completion calls startLocationIfReady
     * again.
     */
    private var requestCount:Int = 0
    private val requestThreshold:Int = 1
    /**
     * Synchronized on the presenter, so concurrent calls cannot lose an increment.
     */
    @Synchronized
    fun onRequestCompleted() {
        requestCount++
        LogUtils.d("请求次数：" + requestCount)
        if (requestCount >= requestThreshold)
            startLocationIfReady()
    }

    /**
     * 请求次数达到 requestThreshold 后才会调用
     */
    private fun startLocationIfReady() {
        // Switches the fragment to its loaded state before positioning starts; mixLocation must
        // already be set by attachView.
        view?.showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS)
        mixLocation.startLocation()
    }

    override fun getVersion(): String {
        // Appends the location service's version string to the base presenter's version.
        return super.getVersion() + mixLocation.version
    }

    /**
     * 初始化
     */
    override fun attachView(view: MapFragment?) {
        super.attachView(view)
        val locationFactory = LocationFactory()
        // The three delegates are read from the same factory after orderMixLocation, so they
        // belong to the location service built in this call.
        mixLocation = locationFactory.orderMixLocation(view!!.context, bleScanDelegate)
        mixLocationDelegate = locationFactory.mixLocationDelegate
        outDoorDelegate = locationFactory.outDoorDelegate
        inertialDelegate = locationFactory.inertialDelegate
        mixLocationDelegate.setShowDebugMsg(DebugUtils.isShowDebugMsg())
        mixLocation.setLocationListener(this)
        //标记需要更新数据
        PrefsUtils.saveBoolean(view.context, "arg_need_update", true)
    }

    fun init() {
        // The location service is initialised first. Each network subscription afterwards returns
        // early when no view is attached, while the local flushes still run.
        mixLocation.init()
        subscribeVersion()
        loadHotSearchCache()
        saveUser()
        subscribePermit()
        subscribeMessages()
        subscribeNavParams()
        uploadPendingShare()
        // Uploads only collections that are marked collected and not yet uploaded; addCollections
        // returns at once for an empty list.
        addCollections(loadCollections())
        mixLocationDelegate.setContext(view?.context)

        // When the stored app_language differs from the current build language, search history
        // rows are deleted and the new language is saved. For example, stored "en" with
        // LANGUAGE_IS_CN true deletes the history and saves "cn"; a missing stored value also
        // triggers the delete.
        if (LANGUAGE_IS_CN) {
            if ("cn" != PrefsUtils.loadString(view?.context!!, "app_language")) {
                dbService.deleteByType("search_history_item", SearchResultItemBean::class.java)
                PrefsUtils.saveString(view?.context, "app_language", "cn")
            }
        }
        if (!LANGUAGE_IS_CN) {
            if ("en" != PrefsUtils.loadString(view?.context, "app_language")) {
                dbService.deleteByType("search_history_item", SearchResultItemBean::class.java)
                PrefsUtils.saveString(view?.context, "app_language", "en")
            }
        }
    }

    /**
     * 请求当前位置
     */
    fun requestLocation() {
        // Asks for a single fix; the result comes back through updatePosition or locationFail.
        mixLocation.location()
    }

    //---------------------------------------------------------------------------收藏--------------------
    /** 取消收藏个人*/
    fun removeCollection(bean: CollectionBean) {
        // The whole bean is serialized with Gson and sent as the JSON body; CollectsObserver
        // handles the response.
        val json = Gson().toJson(bean)
        val observable = serviceFactory.createService(BleService::class.java)
                .cancelUserCollection(RequestBody.create(MediaType.parse("application/json"), json))
        observable.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CollectsObserver())
    }

    //---------------------------------------------------------------------------热搜相关--------------------
    /** 创建热搜Bean */
    fun createHotSearchBean(map: FMMap, fid: String): HbHotSearchBean {
        val proxy = map.fmLayerProxy
        // Looks up the map model for the fid through the map's layer proxy; the new bean is built
        // from that model.
        val fmModel = proxy.queryFMModelByFid(fid)
        val bean = HbHotSearchBean(fmModel)
        // Needs TrackProxy.instance to be non-null; its context is used here and for the network
        // type.
        bean.androiduuid = DeviceUtils.getAndroidUuid(TrackProxy.instance!!.context)
        val groupId = bean.groupid
        val groupName = getGroupName(groupId)
        bean.groupname = groupName
        bean.type = fmModel.fmNodeType.toString()
        // Coordinates come from UserLocationStore, not from this presenter's cached latitude and
        // longitude.
        bean.cx = UserLocationStore.getCurrentX(view?.context)
        bean.cy = UserLocationStore.getCurrentY(view?.context)
        bean.networktype = DeviceUtils.getNetworkType(TrackProxy.instance!!.context)
        bean.type = fmModel.dataType.toString()
        return bean
    }

    fun getGroupName(groupId: String): String {
        val groupName: String
        // Maps group ids "1" to "4" to their string resources; any other id, including an unknown
        // one, gives an empty name. For example, "3" gives the text of group3_msg.
        when (groupId) {
            "1" -> groupName = TrackProxy.instance!!.context.getText(R.string.group1_msg).toString()
            "2" -> groupName = TrackProxy.instance!!.context.getText(R.string.group2_msg).toString()
            "3" -> groupName = TrackProxy.instance!!.context.getText(R.string.group3_msg).toString()
            "4" -> groupName = TrackProxy.instance!!.context.getText(R.string.group4_msg).toString()
            else -> groupName = ""
        }
        return groupName
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        // isDettach is set before stopping, so updatePosition and updateOrien ignore any callbacks
        // that arrive while the service shuts down; locationFail does not check this flag.
        isDettach = true
        mixLocation.stop()
        mixLocation.destory()
    }

    //---------------------------------------------------------------------------分享相关--------------------
    fun deleteShareRecord(item: HbShareBean) {
        dbService.deleteById(item.db_Id, HbShareBean::class.java)
    }

    fun uploadShareInfo(item: HbShareBean) {
        if (view == null)
            return

        val observable = serviceFactory.createService(BleService::class.java).uploadUserShareInfo(RequestBody.create(MediaType.parse("application/json"), item.toJsonStr()))
        // ShareUploadSubscriber receives the item along with the presenter, so the response can be
        // matched to the stored share record.
        observable.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ShareUploadSubscriber(this, item))
    }

    /**
     * Set true by the first non-null location and never reset in this class.
     */
    private var positionReady: Boolean = false
    /** 是否已收到位置 */
    fun hasPosition(): Boolean {
        return positionReady
    }

    override fun updatePosition(locationBean: LocationBean?, code: Int) {
        if (isDettach) return
        // A null bean is ignored completely, leaving the cached fields and positionReady
        // unchanged.
        locationBean?.run {
            if (!TextUtils.isEmpty(mercatorPosition?.positionDescribe)) {
                positionDescribe = mercatorPosition.positionDescribe
            }
            gpsLocationBean?.run {
                // this@MapPresenter is needed because inside gpsLocationBean?.run a bare latitude
                // would resolve to the GPS bean's own property.
                this@MapPresenter.latitude = gpsLocationBean.latitude
                this@MapPresenter.longitude = gpsLocationBean.longitude
            }
            // The view is updated before positionReady is set, so hasPosition() still returns
            // false during the first updatePosition call on the view.
            view?.updatePosition(locationBean, code)
            positionReady = true
        }
    }

    override fun updateOrien(orien: Float) {
        if (isDettach) return
        view?.updateOrien(orien)
    }

    override fun locationFail(code: Int) {
        // Code 3 shows the out-of-map state, codes 5 and 6 ask the user to enable GPS, and all
        // other codes are ignored.
        when (code) {
            3 -> view?.showOutMap()
            5, 6 -> view?.showNeedOpenGps()
        }
    }

    //---------------------------------------------------------------------------同步蓝牙标签-----------------------
    fun applyBleLabels(newLabels: List<HbBleLabelsBean>) {
        val savedVersion = PrefsUtils.loadString(TrackProxy.instance!!.context, "ble_bean_version")
        // An empty saved version means no labels have been stored yet, so all labels are saved
        // whatever their operationsign. Otherwise each label is applied by its sign, and labels
        // whose sign is not UPDATE, DELETE or CREATE are skipped.
        if (TextUtils.isEmpty(savedVersion)) {
            saveBleLabels(newLabels)
        } else {
            for (label in newLabels) {
                if ("UPDATE" == label.operationsign) {
                    updateBleLabel(label)
                } else if ("DELETE" == label.operationsign) {
                    deleteBleLabel(label)
                } else if ("CREATE" == label.operationsign) {
                    addBleLabel(label)
                }
            }
        }

        // The new version is saved once the label writes have been started; for full and per-label
        // saves those writes are still asynchronous at this point.
        val curVersion = versionBean!!.data!!.version
        PrefsUtils.saveString(TrackProxy.instance!!.context, "ble_bean_version", curVersion.toString())
    }

    //---------------------------------------------------------------------------附属请求模块----------------------
    //提交收藏
    fun addCollections(collections: List<CollectionBean>) {
        if (collections.isEmpty()) {
            return
        }

        // The list is sent as one JSON array; CollectsUpdateObserver gets the same list so it can
        // mark those entries once the server replies.
        val json = Gson().toJson(collections)
        val observable = serviceFactory.createService(BleService::class.java).saveNewCollectionsBatch(RequestBody.create(MediaType.parse("application/json"), json))
        observable.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CollectsUpdateObserver(this, collections))
    }

    //标记收藏为已上传
    fun markCollectionsUploaded(collections: List<CollectionBean>) {
        for (c in collections) {
            // Only entries not yet marked are re-stored as delete then insert with upload "1", so
            // loadCollections no longer returns them.
            if ("1" != c.upload) {
                dbService.deleteById(c.db_Id, CollectionBean::class.java)
                c.upload = "1"
                dbService.insert(c)
            }
        }
    }

    /** 删除热搜 */
    fun deleteHotSearches(deleteHotSearch: List<HbHotSearchBean>) {
        for (h in deleteHotSearch) {
            val dbId = h.db_Id
            // Each delete is separate; a failure is printed and the loop moves on to the next
            // entry.
            try {
                dbService.deleteById(dbId, HbHotSearchBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun addHotSearch(map: FMMap, fid: String) {
        val bean = createHotSearchBean(map, fid)
        val beans = ArrayList<HbHotSearchBean>()
        beans.add(bean)
        // Sent as new data, because isLocalData keeps its default of false.
        uploadHotSearches(beans)
    }

    /** 上传热搜 */
    fun uploadHotSearches(hotSearchBeans: List<HbHotSearchBean>, isLocalData: Boolean = false) {
        val json = Gson().toJson(hotSearchBeans)
        val observable = serviceFactory.createService(BleService::class.java)
                .saveHotSearchData(RequestBody.create(MediaType.parse("application/json"), json))
        observable.compose(view?.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HotSearchObserver(this, isLocalData, hotSearchBeans))
    }

    /**
     *
     * 查询上次未上传成功的分享记录
     */
    fun uploadPendingShare() {
        val pendingShares = dbService.queryByType("share_type", HbShareBean::class.java, 0)
        // Only the first pending share is uploaded per call, even when several are stored.
        if (pendingShares.size != 0)
            uploadShareInfo(pendingShares[0])
    }

    /** 加载未上传的收藏 */
    fun loadCollections(): List<CollectionBean> {
        val collections = dbService.queryByType("collection_type", CollectionBean::class.java, 0)
        val pendingUploads = ArrayList<CollectionBean>()
        for (c in collections) {
            // Keeps entries that are collected and not yet uploaded. For example, isCollection "1"
            // with upload "0" is kept, and upload "1" is skipped.
            if ("1" == c.isCollection && "1" != c.upload) {
                pendingUploads.add(c)
            }
        }
        return pendingUploads
    }

    fun onCollectionsSaved(collections: List<CollectionBean>) {

    }

}
