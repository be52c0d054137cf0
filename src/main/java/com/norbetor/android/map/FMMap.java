/*
 * Drives a native map scene shown in a GL view: it opens map files, either from local storage or
 * after a download, loads theme files, switches the displayed floor groups, moves, zooms, rotates
 * and tilts the camera, and routes gestures to layers. Most native writes are queued to the GL
 * thread through batchExecuteInGLThread and followed by updateMap to request a frame, while most
 * reads such as getZoomLevel call native code on the caller's thread. Slow steps report back
 * through the Handler, whose message codes either open a map, update the theme state or reach the
 * init and theme listeners. Theme loading is a two-flag handshake: loaders set themeLoadPending
 * and themeLoading, and loadThemeIfReady does the native load only while the first is true and the
 * second false. onDestroy must come last, since it zeroes the renderer handles and queues their
 * release.
 */
package com.norbetor.android.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbetor.android.FMDevice;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.analysis.navi.FMNaviAnalyserCache;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.analysis.search.FMSearchAnalyserCache;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.data.FMMapDataManager;
import com.norbetor.android.data.FMThemeDataManager;
import com.norbetor.android.data.OnFMDownloadProgressListener;
import com.norbetor.android.exception.FMObjectException;
import com.norbetor.android.map.animator.FMAnimation;
import com.norbetor.android.map.animator.FMAnimationFactory;
import com.norbetor.android.map.animator.FMDecelerateInterpolator;
import com.norbetor.android.map.animator.FMInterpolator;
import com.norbetor.android.map.animator.FMLinearInterpolator;
import com.norbetor.android.map.animator.FMValueAnimation;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.OnFMAnimationEvent;
import com.norbetor.android.map.event.OnFMCameraChangedListener;
import com.norbetor.android.map.event.OnFMCompassListener;
import com.norbetor.android.map.event.OnFMMapChangeListener;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapDataVersionCheckListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapLongPressListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.FMGroup;
import com.norbetor.android.map.layer.FMGroupProxy;
import com.norbetor.android.map.layer.FMLabelLayer;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMTextMarker;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.utils.FMLog;
import com.norbetor.android.utils.FMMath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子地图核心管理类。该类实现地图显示、图层管理、控制操作等功能。
 */
public class FMMap {
	/** 不避让标注  */
	public static final int AVOIDANCE_LABEL = 0;
	/** 避让模型  */
	public static final int AVOIDANCE_FACILITY = 1;
	/** 罗盘 */
	protected volatile FMCompass mCompass;
	/**显示模式：默认为3D模式*/
	private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;	
	/**渲染模式：默认为正常渲染模式*/
	private FMRenderMode renderMode = FMRenderMode.RENDER_MODE_NORMAL;
	/**背景颜色*/
	private AtomicInteger backgroundColor = new AtomicInteger(-920841);
	/**背景图片：默认为无*/
	private Bitmap backgroundImage;	
	/**当前显示的楼层组id*/
	private int[] displayGroupIds = null;
	/** 当前显示多楼层，聚焦楼层索引 */
	private int focusIndex = -1;
	/**当前加载的主题路径*/
	private volatile String themePath = null;
	/**当前加载的主题ID*/
	private String themeId = null;
	/**地图路径*/
	private String mapPath = null;
	/**地图ID*/
	private String mapId = null;
	/**即将加载的地图ID*/
	private String pendingMapId = null;
	/** 是否正在楼层切换动画 */
	private boolean switchingGroups = false;
	/**已经加载楼层动画个数*/
	private int animatedGroupCount = 0;
	/**楼层间距*/
	private float groupsSpace = -1;
	/**楼层透明度*/
	private float[] groupAlphas = null;
	/**生成和存储FMLayer的操作类*/
	private FMLayerProxy layerProxy = null;
	/**生成和存储FMGroup的操作类*/
	private FMGroupProxy groupProxy = null;
	/**管理动画的工厂操作类*/
	private FMAnimationFactory animationFactory = null;
	/** 地图加载、切换主题等耗时操作回调接口 */
	private OnFMMapInitListener mapInitListener = null;
	/** 地图主题更换事件回调接口 */
	private OnFMMapThemeListener themeListener = null;
	/** 罗盘旋转状态回调接口 */
	private OnFMCompassListener compassListener = null;
	/** 相机改变接口 */
	private OnFMCameraChangedListener cameraChangedListener = null;	
	/** 地图视角、地图楼层切换的组件观察者对象 */
	private Object componentObservable = null;
	/** 地图状态监听接口 */
	private OnFMMapChangeListener mapChangeListener;
	/**地图容器View*/
	private FMMapView mapView;
	/**
	 * GL surface created in the constructor and added to the map view; its renderer holds the
	 * view, scene and theme-adapter handles that nearly every native call here reads through
	 * getViewHandle or getRender.
	 */
	private FMGLView glView;
	/**最近下载的主题ID*/
	private String defaultThemeId;
	/**标注字段*/
	private FMLableField labelField = FMLableField.NAME;
	/**是否显示指南针*/
	private boolean compassEnabled = true;
	/**地图打开标志*/
	private boolean mapOpened = false;
	/**主题待加载标志 */
	AtomicBoolean themeLoadPending = new AtomicBoolean(false);
	/**主题加载暂缓标志 */
	AtomicBoolean themeLoading = new AtomicBoolean(false);
	/**
	 * Last theme id known to load from a local file; the handler's failure cases 20 and 21 roll
	 * themeId and themePath back to it when it is set.
	 */
	private String lastThemeId = null;	
	
	/** 缩放范围缓存 **/
	private float[] zoomRangeBuffer = new float[2];
	
	public FMAnimationFactory getAnimationFactory() {
		return animationFactory;
	}
	
	/**
	 * Builds the proxies, the GL view and the default theme state; the Handler field is
	 * initialised with the object, so it binds to the Looper of the constructing thread, and that
	 * thread must have one.
	 */
	public FMMap(FMMapView mapView) {
		//1.记录当前Context的hash值
		ContextRecorder.getInstance().add(mapView.getContext().toString());
		//2.初始化创建LayerProxy
		try {
			//java层创建框架功能内部创建类
			Class<?> layerProxyClass = Class.forName ( "com.norbetor.android.map.layer.FMLayerProxy" );
			// Both proxies are created through their FMMap-taking constructors made accessible by
			// reflection; any failure is only logged, leaving layerProxy or groupProxy null, and
			// later calls such as addLayer, removeAll or onDestroy would then throw.
			Constructor<?> layerProxyConstructor = layerProxyClass.getDeclaredConstructor(FMMap.class );
			layerProxyConstructor.setAccessible(true);
			layerProxy = (FMLayerProxy)layerProxyConstructor.newInstance(this);
			//java层创建框架功能内部创建类
			Class<?> groupProxyClass = Class.forName ( "com.norbetor.android.map.layer.FMGroupProxy" );
			Constructor<?> groupProxyConstructor = groupProxyClass.getDeclaredConstructor(FMMap.class );
			groupProxyConstructor.setAccessible(true);
			groupProxy = (FMGroupProxy)groupProxyConstructor.newInstance(this);
		
		} catch (Exception e) {
			// Only the message is logged, so the map object is still returned to the caller even
			// when proxy creation failed.
			FMLog.le("FMMap#Construct", e.getMessage());
		}
		//3.创建FMGLView
		this.mapView = mapView;
		// mapView must be assigned before this line, because the GL view is built from its Context
		// and then added to it filling the whole container.
		glView = new FMGLView(this.mapView.getContext(),this);
		this.mapView.addView(glView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		//4.设置默认主题路径
		themePath = FMThemeDataManager.getFMThemeFilePath("2001");
		// themeId and defaultThemeId start on the same id whose file path was set just above;
		// defaultThemeId is later the id whose pending theme download gets cancelled before a new
		// one starts.
		themeId =  "2001";
		defaultThemeId =  "2001";	
		JniView.setAllLoadFuc();
		//5.创建动画工厂类
		animationFactory = FMAnimationFactory.getFactory();
	}

	/**
	 * 获取FMMapView，地图绑定的View
	 * @return 返回地图的容器View
	 */
	public FMMapView getFMMapView() {
		return this.mapView;
	}

	/**
	 * 获取当前加载地图的信息。
	 * @return 返回地图信息
	 */
	public FMMapInfo getFMMapInfo() {
		// Map information is read through the database handle, which getDBHandle resolves from the
		// current mapPath; with no map opened that handle is 0.
		return JniScene.getFMMapInfo(getDBHandle());
	}

	/**
	 * 检查地图首次渲染是否完成
	 * @return 加载完成返回 true；否则 false
	 */
	public boolean getMapFirstRenderCompleted() {
		// True only once the renderer exists and its sceneShown flag has been set; before the GL
		// view has a renderer the first test short-circuits to false.
		return null != getRender() && getRender().sceneShown.get();
	}

	/**
	 * 地图更新
	 * 注意：在UI线程中，加载地图后，如果需要展示FMLayer或FMThemeItem，可调用该接口进行更新
	 */
	public void updateMap() {
		if (null != this.glView) {
			// Asks the GL view for one more frame; nearly every state change here ends with this
			// call so queued GL-thread work is drawn.
			glView.requestRender();
		}
	}	

	/**
	 * 恢复当前主题目录，内部处理地图生命周期。
	 * 注意：该方法在Activity#onResume()中调用
	 */
	public void onResume() {
		// Reapplies the current themePath as the theme directory of the renderer's theme adapter;
		// this runs on the caller's thread, not through the GL queue.
		setThemeDirectory(themePath);
	}

	/**
	 * 销毁当前地图数据，内部处理地图生命周期。
	 * 注意：该方法在Activity#onDestroy()中调用
	 */
	public void onDestroy() {
		FMLog.li("FMMap-ondestroy-0");
		// Teardown order matters: listeners, bitmap, downloads, animations and layers are dropped
		// first, then the shared caches, the pending handler messages and the component observer,
		// and only at the end are the native handles released on the GL thread.
		if(null != flashModels) {
			flashModels.clear();
		}		
		mapClickListener = null;
		mapLongPressListener = null;
		mapUpdateEvent = null;
		mapInitListener = null;
		themeListener = null;
		compassListener = null;
		cameraChangedListener = null;
		mapChangeListener = null;
		
		//销毁背景图片
		if(null != backgroundImage && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		// Both the map and the theme download managers are cancelled in full, so a download still
		// running cannot post an open-map or theme message after the map is gone.
		FMMapDataManager.getDataManager().cancelAllDownloadTask();
		FMThemeDataManager.getDataManager().cancelAllDownloadTask();
		//clear所有动画	
		animationFactory.clear();
		//清空Updateevent回调容器
		updateEvents.clear();
		//1.清空所有的Layer
		removeAll();
		// Layers are removed through removeAll before groups are cleared, so no layer refers to a
		// group that no longer exists.
		groupProxy.clear();
		//2.清除当前Context的hash值
		ContextRecorder.getInstance().remove(mapView.getContext().toString());
		// The navigation and search analyser caches are shared; they are cleared only when no
		// other recorded Context still holds a map.
		if(ContextRecorder.getInstance().getContexts().isEmpty()){
			//清除分析器缓存
			FMNaviAnalyserCache.getFMNaviAnalyserCache().clear();
			FMSearchAnalyserCache.getFMSearchAnalyserCache().clear();
		}
		//3.清空handle
		handler.removeCallbacksAndMessages(null);
		//4.清空地图view管理器里的地图
		clearMapView();	
		// The observer is unregistered before the reference is dropped; after this line
		// notifyObservers and registerComponentObserver return at once.
		unregisterComponentObserver();
		componentObservable = null;
		
		System.gc();
		//5.QueueEvent销毁地图
		final long viewHandle = glView.getRender().viewHandle;
		// Both handles are copied into locals before the fields are zeroed, so the queued release
		// still gets the real values.
		final long themeAdapter = glView.getRender().themeAdapter;	
		// Zeroing the fields makes getViewHandle return 0 for any call after destruction;
		// clearMapView above already captured its handle before this happens.
		glView.getRender().viewHandle = 0L;
		glView.getRender().themeAdapter = 0L;
		glView.getRender().sceneHandle = 0L;
		// The native release runs on the GL thread after everything queued earlier, including the
		// clearMap from clearMapView, because the queue runs events in order.
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				FMLog.li("FMMap-release-0");
				JniView.release ( viewHandle , themeAdapter);
				FMLog.i("onDestroy", "map is destroyed!");
				FMLog.li("FMMap-release-1");
			}
		});
				
		FMLog.li("FMMap-ondestroy-1");
	}
	
	/**
	 * 获取内部创建的图层代理类
	 * @return 返回图层代理类
	 * @see {@link FMLayerProxy}
	 */
	public FMLayerProxy getFMLayerProxy(){
		return this.layerProxy;
	}
	/**
	 * 获取内部创建的楼层代理类
	 * @return 返回楼层代理类
	 * @see {@link FMGroupProxy}
	 */
	public FMGroupProxy getFMGroupProxy(){
		return this.groupProxy;
	}
	
	/**
	 * 添加图层，内部区分图层类型
	 * @param layer 图层对象
	 */
	public void addLayer(FMLayer layer) {
		if (null == layer) {
			FMLog.le("addLayer ERROR", "layer is null");
			return;
		}
		// The proxy decides by layer type where the layer goes; a null layer is rejected with a
		// log line instead.
		layerProxy.addLayer(layer);
	}
	
	/**
	 * 添加图层，内部区分图层类型
	 * @param index 图层顺序
	 * @param layer 图层对象
	 */
	public void addLayer(int index, FMLayer layer) {
		if (null == layer) {
			// Unlike the single-argument form, a null layer is dropped here without a log entry.
			return;
		}
		layerProxy.addLayer(index, layer);
	}
	
	/**
	 * 将FMMap中维护的当前所有楼层对应的个图层添加到FMLayerProxy中
	 */
	void addGroupLayers() {
		// Registers every floor group's built-in layers with the layer proxy in a fixed order:
		// extent, ground, model, label, facility, external model; each kind is added only when the
		// proxy already holds one for that group.
		FMMapInfo mapInfo = getFMMapInfo();
		ArrayList<FMGroupInfo> groupinfos = mapInfo.getGroups();
		int groupSize = groupinfos.size();
		for(int i = 0; i < groupSize; i++) {
			int groupid = groupinfos.get(i).getGroupId();
			groupProxy.getFMGroup(groupid);
			if(layerProxy.getFMExtentLayer(groupid)!=null) {
				addLayer( layerProxy.getFMExtentLayer(groupid));
			}			
			if(layerProxy.getFMGroundLayer(groupid)!=null) {
				addLayer( layerProxy.getFMGroundLayer(groupid));
			}
			if(layerProxy.getFMModelLayer(groupid)!=null) {
				addLayer( layerProxy.getFMModelLayer(groupid));
			}
			if(layerProxy.getFMLabelLayer(groupid)!=null) {
				addLayer( layerProxy.getFMLabelLayer(groupid));
			}
			if(layerProxy.getFMFacilityLayer(groupid)!=null) {
				addLayer( layerProxy.getFMFacilityLayer(groupid));
			}
			if(layerProxy.getFMExternalModelLayer(groupid)!=null) {
				addLayer( layerProxy.getFMExternalModelLayer(groupid));
			}		
		}
	}

	/**
	 * 判断图层是否已加入地图容器。
	 * @param layer 需判断的图层
	 * @return 加入成功返回 true；否则 false。
	 */
	public boolean isContainFMLayer(FMLayer layer){
		return getFMLayerProxy().isContainFMLayer(layer);
	}
	/**
	 * 根据楼层组id获取该楼层组中所有的图层
	 * @param groupId 楼层ID
	 * @return 楼层中所有图层的集合
	 */
	public ArrayList<FMLayer> layers(int groupId){
		return layerProxy.layers(groupId);
	}
	
	/**
	 * 删除指定的图层。
	 * @param layer 需删除的图层
	 * @return 操作成功返回true，否则false
	 */
	public boolean removeLayer(FMLayer layer) {
		return layerProxy.removeLayer(layer);
	}

	/**
	 * 删除所有的图层。
	 */
    public void removeAll() {
    	layerProxy.removeAll();
    }
	/**
	 * 打开地图。
	 * @param mapId 地图id
	 * @param needNotify 是否检查升级 true 检查升级，false 不检查
	 * @see {@link OnFMMapInitListener#onMapInitFailure(String, int)} 
	 */
	public void openMapById(String mapId, boolean needNotify) {
		// Clearing mapOpened lets the handler's case 0 or case 1 open the file exactly once for
		// this request.
		mapOpened = false;
		FMLog.li("FMMap-openMapById-0");
		String mapPath = FMMapDataManager.getFMMapFilePath(mapId);
		// Without storage permission nothing is recorded and the failure reaches the init listener
		// as code 30 through the handler.
		if(hasStoragePermission()) {
			this.mapPath = mapPath;
			this.mapId = mapId;
			componentObservable = createComponentObservable();
			
			//校验本地地图文件是否可读取
			File mapFile = new File(mapPath);
			// A local file that exists but cannot be opened by the search analyser stops the whole
			// open and reports code 2062; a missing file skips this check and goes on to the
			// download.
			if(mapFile.exists()) {
				try {
					FMSearchAnalyser.getFMSearchAnalyserByPath(mapPath);
				} catch (Exception e) {
					Message msg = this.handler.obtainMessage(2062);
					msg.obj = mapPath;
					this.handler.sendMessage(msg);	
					return;
				}
			}
			
			FMMapDataManager dataMgr = FMMapDataManager.getDataManager();
			Context ctx = mapView.getContext();			
			// Only one map download is kept alive: the previous pending map id is cancelled before
			// a new one starts.
			if(pendingMapId != null ) {
				dataMgr.cancelDownloadTask(pendingMapId);
			}
			
			// With network the local version, 0 when no file exists, is handed to the download
			// together with the handler; without network the local file is opened at once, or code
			// 10 is posted when it is missing.
			if (dataMgr.isNetworkAvailable(ctx)) {
				int mapVersionOld = getVersion(mapPath);
				dataMgr.download(ctx, mapId, mapVersionOld, needNotify, handler);
			} else {
				FMLog.li( "handler_isNetworkAvailable");
				openMapFile(mapPath);
			}
			// Recorded after both branches, so the next call can cancel this download.
			pendingMapId = mapId;
		
		} else {
			Message msg = this.handler.obtainMessage(30);
			msg.obj = mapPath;
			this.handler.sendMessage(msg);
			FMLog.le("Open map ERROR", "NO Manifest.permission.WRITE_EXTERNAL_STORAGE");
		}
		FMLog.li("FMMap-openMapById-1");
	}
	/**
	 * 打开地图。
	 * @param mapId 地图id
	 * @param needNotify 是否检查升级 true 检查升级，false 不检查
	 * @param themeId 无网络时加载的主题id
	 * @see {@link OnFMMapInitListener#onMapInitFailure(String, int)}
	 */
	protected void openMapById(String mapId, boolean needNotify,String themeId) {
		// Setting themeLoading first keeps loadThemeIfReady from loading any theme until a later
		// theme step clears the flag, such as loadThemeById on the offline path below.
		themeLoading.set(true);
		String mapPath = FMMapDataManager.getFMMapFilePath(mapId);
		if(hasStoragePermission()) {
			this.mapPath = mapPath;
			this.mapId = mapId;
			componentObservable = createComponentObservable();
			
			//校验本地地图文件是否可读取
			File mapFile = new File(mapPath);
			if(mapFile.exists()) {
				try {
					FMSearchAnalyser.getFMSearchAnalyserByPath(mapPath);
				} catch (Exception e) {
					Message msg = this.handler.obtainMessage(2062);
					msg.obj = mapPath;
					this.handler.sendMessage(msg);
					return;
				}
			}
			FMMapDataManager dataMgr = FMMapDataManager.getDataManager();
			Context ctx = mapView.getContext();			
			if(pendingMapId != null ) {
				dataMgr.cancelDownloadTask(pendingMapId);
			}
			// The download of the last requested theme is cancelled as well, so a late theme
			// download cannot override the theme chosen for this map.
			if(defaultThemeId != null)
				dataMgr.cancelDownloadTask(defaultThemeId); 
			if (dataMgr.isNetworkAvailable(ctx)) {
				int mapVersionOld = getVersion(mapPath);
				dataMgr.download(ctx, mapId, mapVersionOld, needNotify, handler);
			} else {
				openMapFile(mapPath);
				// Offline, the theme is loaded right after queueing the map file; a null themeId
				// falls back to the same default id the constructor uses.
				if(themeId == null){
					loadThemeById("2001");
				}else{
					loadThemeById(themeId);
				}		
			}
		
			pendingMapId = mapId;
		} else {
			Message msg = this.handler.obtainMessage(30);
			msg.obj = mapPath;
			this.handler.sendMessage(msg);
			FMLog.le("Open map ERROR", "NO Manifest.permission.WRITE_EXTERNAL_STORAGE");
		}
		
	}	
	/**
	 * 加载地图主题
	 * @param themeId 地图主题id
	 */
	public void loadThemeById(String themeId) {
		// themePath and themeId are overwritten before the file is checked, so a failure handled
		// later rolls back to lastThemeId rather than to these values.
		this.themePath = FMThemeDataManager.getFMThemeFilePath(themeId);
		this.themeId = themeId;
		//首先判断是否有主题文件，如果有则直接修改文件路径
		File file = new File ( this.themePath );
		// Case one: the theme file is already on disk, so it is marked pending, the loading lock
		// is released and a frame is requested so loadThemeIfReady can pick it up.
		if ( file.exists() ) {
			this.lastThemeId = themeId;
			themeLoadPending.set( true );
			themeLoading.set( false );
			updateMap();
			return;
		} 
		
		//先查看resource目录是否有资源zip
		File res = new File ( FMDataManager.getFMThemeResourceDirectory(), themeId + ".zip");
		// Case two: a zip named after the theme id in the resource directory is unpacked into the
		// theme's folder and then deleted; an unpack error is only logged.
		if ( res.exists() ) {
			try {
				FMFileUtils.decompressionZipFile ( res , FMThemeDataManager.getFMThemeFileDirectory( themeId ) );
				//删除res下的zip
				res.delete();
			} catch ( IOException e ) {
				FMLog.le( "FMMap#loadThemeById" , e.getMessage() );
			}
			// The zip path counts as success only if the unpacked folder really holds the expected
			// theme file; otherwise control falls through to the download.
			if ( new File ( themePath ).exists() ) {
				this.lastThemeId = themeId;
				themeLoadPending.set( true );
				themeLoading.set( false );
				updateMap();
				return;
			}
		} 
		//网络下载
		themeLoading.set( true );
		// Case three: pending and loading are both set, so loadThemeIfReady waits until the
		// handler's case 22 clears loading once the file exists.
		themeLoadPending.set( true );
		FMThemeDataManager dataMgr  = FMThemeDataManager.getDataManager();
		// Any theme download still running for the last requested id is cancelled before the new
		// one starts.
		if(defaultThemeId != null)
			dataMgr.cancelDownloadTask(defaultThemeId); 
		dataMgr.download( mapView.getContext() , themeId , handler );
		// The id is recorded so the next theme request or openMapById can cancel this download.
		this.defaultThemeId = themeId;
	}

	/**
	 * 加载主题文件
	 *
	 * @param path 主题文件路径名称
	 */
	public void loadThemeByPath(String path) {
		FMLog.li("FMMap-loadThemeByPath-0");
		//首先判断是否有主题theme文件
		File file = new File ( path );
		// A missing file is reported as code 21 and themeLoading is left true; case 21 then clears
		// both flags and restores lastThemeId.
		if ( !file.exists()) {
			Message msg = this.handler.obtainMessage(21);
			msg.obj = path;
			this.handler.sendMessage(msg);	
			lastThemeId = themeId;
			themeLoading.set( true );
			return;
		} 
		this.themePath = path;
		// The id is taken from the file name, for example a path ending in abc.theme gives abc.
		this.themeId = themeIdFromPath(this.themePath);
		this.themeLoading.set( false );
		this.themeLoadPending.set( true );
		updateMap();
		FMLog.li("FMMap-loadThemeByPath-1");
	}

    private boolean hasStoragePermission() {
        // Checks only the first entry of the SDK's permission list for this process or the calling
        // one.
        return getFMMapView().getContext().checkCallingOrSelfPermission(FMMapSDK.SDK_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * 打开地图文件路径加载本地地图文件
	 * @param path 地图文件路径
	 * @see {@link OnFMMapInitListener#onMapInitFailure(String, int)}
	 */
	public void openMapByPath(final String path) {
		// Unlike openMapById this never downloads: the file must already exist, and the network is
		// used only to compare versions.
		mapOpened = false;
		if (hasStoragePermission()) {
		
			this.mapPath = path;
			// mapPath and mapId are recorded before the file is checked, so they hold the new
			// values even when the open fails.
			this.mapId = FMFileUtils.getFMapId(this.mapPath);
			componentObservable = createComponentObservable();
			File file = new File ( path );
			// A missing file reports code 10 and a file the search analyser cannot open reports
			// code 2062, both through the handler.
			if (! file.exists() ) {
				Message msg = handler.obtainMessage(10);
				msg.obj = path;
				handler.sendMessage(msg);
				return;
			}
			try {
				FMSearchAnalyser.getFMSearchAnalyserByPath(path);
			} catch (Exception e) {
				FMLog.le("FMMap#openMapByPath", e.getMessage());
				Message msg = this.handler.obtainMessage(2062);
				msg.obj = path;
				this.handler.sendMessage(msg);
				return;
			}
			FMMapDataManager dataMgr = FMMapDataManager.getDataManager();
			if (dataMgr.isNetworkAvailable(mapView.getContext())) {
				// The version check is asynchronous; the map is queued for opening only inside the
				// callback, so the map appears after the check finishes.
				dataMgr.checkDataVersion(mapView.getContext(), path, new OnFMMapDataVersionCheckListener() {
					@Override
					public void onMapDataCheck(int error, int serverVersion) {
						// Error 0 means the check worked; any other value is forwarded to the
						// handler as its message code with the path attached.
						if(error == 0) {
							int nativeVersion = FMMap.getVersion(path);
							// When the server copy is newer, the init listener is asked through
							// onUpgrade; returning true means it takes over, and the local file is
							// not opened.
							if(nativeVersion < serverVersion) {
								if(null != mapInitListener) {
									FMMapUpgradeInfo info = new FMMapUpgradeInfo();
									info.needUpgrade = true;
									info.mapId = FMFileUtils.getFMapId(path);
									info.version = serverVersion;
									if(mapInitListener.onUpgrade(info)) {
										return;
									}
								}
							}
							// The path is queued on the renderer and a frame is requested; an
							// older local file is still opened when no listener is set or it
							// returns false.
							glView.getRender().queueOpenMap.add(path);
							updateMap();
						}else {
							Message msg = handler.obtainMessage(error);
							msg.obj = path;
							handler.sendMessage(msg);
						}
					}
				});
				this.pendingMapId = mapId;
			} else {
				// Offline the local file is queued at once, with no version check.
				glView.getRender().queueOpenMap.add(path);
				updateMap();
			}
			
		} else {
			FMLog.le("Open map ERROR", "NO Manifest.permission.WRITE_EXTERNAL_STORAGE");
		}
	}

	/**
	 * 升级地图数据
	 * @param upgradeInfo 升级数据信息
	 * @param downloadListener 下载结果回调
	 */
	public void upgrade(FMMapUpgradeInfo upgradeInfo, OnFMDownloadProgressListener downloadListener) {
		FMMapDataManager dataMgr = FMMapDataManager.getDataManager();
		Context ctx = mapView.getContext();
		if(dataMgr.isNetworkAvailable(ctx)) {
			// Without network the upgrade request is dropped without any callback to the listener.
			dataMgr.upgrade(ctx, upgradeInfo, downloadListener, handler);
		}
	}
	
	/**
	 * 获取指定路径下文件的版本id
	 * @param path 文件路径
	 * @return 数据版本id值
	 */
	public static int getVersion(String path){
		// Reads the data version through the search analyser's database handle; a missing file or
		// any exception from opening or reading gives 0, which a server version compares as older.
		File file = new File(path);
		if(file.exists()) {
			try {
				FMSearchAnalyser search = FMSearchAnalyser.getFMSearchAnalyserByPath(path);
				return JniScene.getMapDataVersion(search.getDBHandle(), path);
			} catch (Exception e) {
			}
		}
		return 0;
	}
	
	
	/**
	 * 读取本地地图数据
	 * @param path 地图本地路径
	 */
	private void openMapFile(String path) {
		File file = new File( path );
		// A missing file becomes handler code 10; an existing one is queued on the renderer and
		// drawn on the next frame.
		if ( ! file.exists() ) {
			Message msg = this.handler.obtainMessage(10);
			msg.obj = path;
			this.handler.sendMessage(msg);
		} else { //加载地图文件数据
			if (glView != null) {
				FMLog.li("" + glView.getRender().queueOpenMap.size());
			}
			glView.getRender().queueOpenMap.add(path);
			updateMap();
		}
	}

	/**
	 * 获取当前显示楼层的组id列表。
	 * @return 返回当前显示的楼层组id值
	 */
	public int[] getDisplayGroupIds() {
		// With no explicit group list yet, the single focused group stands in, so callers always
		// get at least one id.
		if(null == displayGroupIds) {
			return new int[]{getFocusGroupId()};
		}
		return displayGroupIds;
	}

	/**
	 * 获取当前显示楼层的透明度列表。
	 * @return 返回当前显示楼层的透明度列表
	 */
	public float[] getGroupAlphas() {
		return groupAlphas;
	}
	/**
	 * 获取楼层间的间距值
	 * @return 返回楼层间的间距值，默认-1.0f
	 */
	protected float getGroupsSpace(){
		return groupsSpace;
	}

	/**
	 * 获取当前地图所有楼层组id列表。
	 * @return 返回楼层组id列表
	 */
	public int[] getMapGroupIds() {
		FMMapInfo mapInfo = getFMMapInfo();
		ArrayList<FMGroupInfo> list = mapInfo.getGroups();
		int[] groupIds = new int[list.size()];
		for (int i = 0; i < groupIds.length; i++) {
			groupIds[i] = list.get(i).getGroupId();
		}
		return groupIds;
	}

	/**
	 * 获取当前显示楼层中的聚焦楼层id，聚焦楼层指突出显示的楼层不透明。
	 * @return 返回聚焦层的id值
	 */
	public int getFocusGroupId() {
		// Read straight from the native view; with a zero view handle the result depends on native
		// code.
		return JniView.getFocusGroupID(getViewHandle());
	}

	/**
	 * 获取当前显示楼层中的聚焦楼层id在显示楼层中的索引值。
	 * @return 返回聚焦层索引值
	 */
	public int getFocus() {
		// focusIndex -1 means no index was ever set, so the focus group id minus one is used; for
		// example focus group 3 gives index 2.
		if(focusIndex == -1) {
			return  getFocusGroupId() - 1;
		} else {
			return focusIndex;
		}
	}

	/**
	 * 设置要显示的楼层。
	 * @param groupIds 显示的楼层组id数组
	 * @param focus 显示楼层中聚焦的楼层索引值，非聚焦层会透明度显示
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setMultiDisplay(final int[] groupIds,final int focus, final OnFMSwitchGroupListener listener ) {
		// Plain form: resets space and alphas to their defaults, so switchGroups later chooses
		// this same form again.
		FMLog.li("FMMap-setMultDisplay");
		displayGroupIds = groupIds;
		groupsSpace = -1;
		groupAlphas = null;
		// switchingGroups is set while this runs so setFocusByGroupIdAnimated returns early if
		// called in between, and is cleared before the observers are notified.
		switchingGroups = true;
		if (listener != null) {
			listener.beforeGroupChanged();
		}
		// The native switch and line redraw are queued to the GL thread, so afterGroupChanged
		// below can run before the switch is applied.
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setMultiDisplay(
						getViewHandle(),groupIds,focus
				);
				redrawLines();
			}
		});
		
		if(null != listener) {
			listener.afterGroupChanged();
		}
		updateMap();
		// Cleared here even though the native work may still be waiting on the GL thread.
		switchingGroups = false;
		notifyFloorSwitched();
		JniView.updateCameraInfo(getViewHandle());
	}

	/**
	 * 设置要显示的楼层。
	 * @param groupIds 显示的楼层组id数组
	 * @param space 楼层间的间距数值
	 * @param focus 显示楼层中聚焦的楼层索引值，非聚焦层会透明度显示
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setMultiDisplay(final int[] groupIds, final float space ,final int focus, final OnFMSwitchGroupListener listener) {
		// Records groups, focus and space; the saved space makes later switchGroups calls use the
		// spaced forms.
		displayGroupIds = groupIds;
		focusIndex = focus;
		groupsSpace = space;
		groupAlphas = null;
		if (listener != null) {
			listener.beforeGroupChanged();
		}		
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setMultiDisplayWithSpace(
						getViewHandle(), groupIds, space, focus
				);
				redrawLines();
			}
		});
		if(null != listener) {
			listener.afterGroupChanged();
		}	
		updateMap();
		notifyFloorSwitched();
		JniView.updateCameraInfo(getViewHandle());
	}
	
	/**
	 * 设置要显示的楼层。
	 * @param groupIds 显示的楼层组id数组
	 * @param alphas 楼层的透明度数值
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setMultiDisplay(final int[] groupIds, final float[] alphas, final OnFMSwitchGroupListener listener) {
		// The focus index is not passed in: it is the position of the current focus group within
		// groupIds, or 0 when that group is absent; for groups {1,2,3} with group 2 in focus it
		// becomes 1.
		displayGroupIds = groupIds;
		focusIndex = 0;
		groupsSpace = -1;
		groupAlphas = alphas;
		if (listener != null) {
			listener.beforeGroupChanged();
		}
		// getFocusGroupId is called from native code on every loop step, on the caller's thread.
		for (int i = 0; i < groupIds.length; i++) {
			if ( groupIds[i] == getFocusGroupId()) {
				focusIndex =  i;
				break;
			}
		}

		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setMultiDisplayWithAlpha(
						getViewHandle(), groupIds, alphas, focusIndex
				);
				redrawLines();
			}
		});
		
		if(null != listener) {
			listener.afterGroupChanged();
		}
		updateMap();
		notifyFloorSwitched();
		JniView.updateCameraInfo(getViewHandle());
	}
	
	
	/**
	 * 设置要显示的楼层。
	 * @param groupIds 显示的楼层组id数组
	 * @param alphas 楼层透明度数值
	 * @param focus 显示楼层中聚焦的楼层索引值，非聚焦层会透明度显示
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setMultiDisplay(final int[] groupIds, final float[] alphas, final int focus, OnFMSwitchGroupListener listener) {
		// Unlike the three-argument alpha form, focusIndex is left as it was; only the native call
		// gets the given focus.
		displayGroupIds = groupIds;
		groupsSpace = -1;
		groupAlphas = alphas;
		if (listener != null) {
			listener.beforeGroupChanged();
		}
		
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setMultiDisplayWithAlpha(
						getViewHandle(), groupIds, alphas, focus
				);
				redrawLines();
			}
		});
		
		if(null != listener) {
			listener.afterGroupChanged();
		}
		updateMap();
		notifyFloorSwitched();
		JniView.updateCameraInfo(getViewHandle());
	}
	
	/**
	 * 设置要显示的楼层。
	 * @param groupIds 显示的楼层组id数组
	 * @param alphas 楼层透明度数组
	 * @param focus 显示楼层中聚焦的楼层索引值，非聚焦层会透明度显示
	 * @param space 楼层间的间距数值
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setMultiDisplay(final int[] groupIds, final float[] alphas, final int focus, final float space, OnFMSwitchGroupListener listener) {
		// Records groups, space and alphas so switchGroups keeps choosing this fullest form while
		// both stay set.
		displayGroupIds = groupIds;
		groupsSpace = space;
		groupAlphas = alphas;
		if (listener != null) {
			listener.beforeGroupChanged();
		}
		
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setMultiDisplayWithAlphaWithSpace(
						getViewHandle(), groupIds, space, alphas, focus
				);
				redrawLines();
			}
		});
		
		if(null != listener) {
			listener.afterGroupChanged();
		}
		updateMap();
		notifyFloorSwitched();
		JniView.updateCameraInfo(getViewHandle());
	}
	
	/**
	 * 设置聚焦楼层，聚焦楼层指当前楼层不设定透明度。
	 * @param groupId 设置为聚焦层的组id值
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setFocusByGroupId(int groupId, OnFMSwitchGroupListener listener) {
		// Ids up to 0 and the group already in focus are ignored; any running gesture animation is
		// stopped before the switch.
		if(groupId <= 0 || groupId == getFocusGroupId()) {
			return;
		}
		mapView.stopGestureAnimation();
		
		// The display index is derived as groupId - 1, for example group 4 maps to index 3,
		// whatever the order of the displayed group list.
		focusIndex = groupId - 1;
		// With one displayed group the view switches to the new group alone at index 0; with
		// several it refocuses within the current list.
		if(getDisplayGroupIds().length < 2) {
			switchGroups(new int[]{groupId}, 0, listener);
		} else{
			switchGroups(getDisplayGroupIds(), focusIndex, listener);
		}
	}

	/**
	 * 设置聚焦楼层，聚焦楼层指当前楼层不设定透明度。该接口支持平滑动画过渡。
	 * @param groupId 聚焦楼层
	 * @param interpolator 动画执行函数
	 * @param listener 楼层切换的回调函数，默认为空
	 */
	public void setFocusByGroupIdAnimated(int groupId, FMInterpolator interpolator, OnFMSwitchGroupListener listener) {
		//1.判断是否可切换楼层
		if(groupId <= 0 || groupId == getFocusGroupId()) {
			return;
		}
		mapView.stopGestureAnimation();
		// A floor animation already running blocks a new one; the call is then dropped, not
		// queued.
		if(switchingGroups) {
			return;
		}
		//2.获取目标楼层索引
		final int[] groupIds =  getDisplayGroupIds();
		// Captured as final so the animation callbacks can compare the finished count against it.
		final int groupCount = groupIds.length;
		// If groupId is not among the displayed groups, focus stays at the current focusIndex. With
		// one displayed group the view switches to the new group alone, in focus at index 0.
		int focus = this.focusIndex;
		for(int i = 0; i < groupCount; i++) {
			if(groupIds[i] == groupId) {
				focus = i;
				break;
			}
		}
		// With fewer than two displayed groups there is nothing to animate, so the plain switch is
		// used and the flag is cleared at once.
		if(groupCount < 2) {
			switchGroups(new int[]{groupId}, 0, listener);
			switchingGroups = false;
			return;
		}
		//3.获取所有楼层的状态
		switchingGroups = true;
		// Native code computes each displayed group's alpha and height for the old focus and for
		// the new one; the lists are read by index i, so they line up with groupIds.
		ArrayList<FMGroupStatus> fromStatuses = JniScene.getStatuesForGroups(getViewHandle(), groupIds, groupsSpace, focusIndex);
		ArrayList<FMGroupStatus> toStatuses = JniScene.getStatuesForGroups(getViewHandle(), groupIds, groupsSpace, focus);
		//4.执行所有楼层动画
		animatedGroupCount = 0;
		if(null != listener) {
			listener.beforeGroupChanged();
		}
		// One value animation per group moves its alpha (carried in x) and its height (carried in
		// z) from the old state to the new one.
		for(int i = 0; i < groupCount; i++) {
			FMGroup group = getFMGroupProxy().getFMGroup(groupIds[i]);
			// Animations are named per group id; an existing one is reused with its old
			// interpolator and listener, and only a new one gets the interpolator passed in here.
			FMValueAnimation anim = animationFactory.getFMValueAnimation("anim_fm_floor_" + group.getGroupId());
			if(anim == null) {
				anim = animationFactory.createFMValueAnimation("anim_fm_floor_" + group.getGroupId());
				anim.setInterpolator(interpolator);
				anim.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
					@Override
					public void beforeAnimation(String name) {
					}
					@Override
					public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
						final FMMapCoord pos = (FMMapCoord) newValue;
						batchExecuteInGLThread(new Runnable() {
							@Override
							public void run() {
								// Each frame applies the group's height and alpha on the GL
								// thread; y is not used.
								JniScene.groupTranslate(group.getHandle(), 0, 0, (float)pos.z);
								JniScene.alpha(group.getHandle(), (float)pos.x);
							}
						});
						updateMap();
					}
					@Override
					public void afterAnimation(String name) {
						// The count is shared by every group's animation; the work after the
						// switch runs once, when the last of the groupCount animations ends.
						animatedGroupCount++;
						if(animatedGroupCount >= groupCount) {
							batchExecuteInGLThread(new Runnable() {
								@Override
								public void run() {
									redrawLines();
								}
							});
							updateMap();
							if(null != listener) {
								listener.afterGroupChanged();
							}
							switchingGroups = false;
							notifyFloorSwitched();
							JniView.updateCameraInfo(getViewHandle());
						}
						// Each animation removes itself from the factory once it ends, so the next
						// switch creates fresh ones.
						animationFactory.destroyFMValueAnimation(name);
					}
				});
			}
			// Groups further from the old focus animate longer, by 50 ms per step: with the old
			// focus at index 1, the group at index 3 takes 500 + 2 × 50 = 600 ms.
			anim.setDuration(500 + Math.abs(i - focusIndex) * 50);
			anim.ofPosition(
					new FMMapCoord(fromStatuses.get(i).alpha, 0, fromStatuses.get(i).position.z),
					new FMMapCoord(toStatuses.get(i).alpha, 0, toStatuses.get(i).position.z)
			).start();
		}
		fromStatuses.clear();
		toStatuses.clear();
	
		// Observers are notified as soon as the animations start, and again from the last
		// afterAnimation.
		notifyFloorSwitched();
		// focusIndex changes only after every duration above was computed from the old value.
		focusIndex = focus;
	}
	
	/**
	 * Chooses the setMultiDisplay form that matches the saved state: a negative groupsSpace means
	 * no spacing, a null groupAlphas means default transparency, which gives four combinations.
	 */
	private void switchGroups(int[] groupIds, int focusIndex, OnFMSwitchGroupListener listener) {
		if(groupsSpace < 0) {
			if(groupAlphas == null) {
				setMultiDisplay(groupIds, focusIndex, listener);
			} else {
				setMultiDisplay(groupIds, groupAlphas ,focusIndex, listener);
			}
		} else {
			if(groupAlphas == null) {
				setMultiDisplay(groupIds, groupsSpace, focusIndex, listener);
			} else {
				setMultiDisplay(groupIds, groupAlphas, focusIndex, groupsSpace, listener);
			}
		}
	}

	/**
	 * 根据屏幕坐标平移地图。该接口后不执行功能动画，而是直接将底图赋予新值。
	 *
	 * @param start 上一次的屏幕x、y坐标
	 * @param end 本次最新的屏幕x、y坐标
	 */
	public void move(FMScreenCoord start, FMScreenCoord end) {
		// Screen-space pan applied on the caller's thread with no animation; the change listener
		// fires right away.
		JniView.translate(getViewHandle(), start, end);
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 根据地图坐标平移地图。
	 *
	 * @param start 上一次的地图x、y坐标
	 * @param end 本次最新的地图x、y坐标
	 * @param animation 是否启用平移动画功能。True：启动平移功能动画；False：不启用平移动画，而是直接重新给定底图中心点值
	 */
	public void move(FMMapCoord start, FMMapCoord end, boolean animation) {
		animateMove(start, end, animation, null);
	}

	/**
	 * 根据地图坐标平移地图。该方法执行功能动画。
	 *
	 * @param start 上一次的地图x、y坐标
	 * @param end 本次最新的地图x、y坐标
	 * @param listener 移动回调方法
	 */
	public void move(FMMapCoord start, FMMapCoord end, final OnFMAnimationEvent listener)  {
		animateMove(start, end, true, listener);
	}

	/**
	 * Both public map-coordinate moves come here; any gesture animation and any earlier move
	 * animation are stopped first, so only one move runs at a time.
	 */
	private void animateMove(final FMMapCoord start, final FMMapCoord end, final boolean animated, final OnFMAnimationEvent listener)  {
		mapView.stopGestureAnimation();
		if(animated) {
			// A running move is stopped and removed under the shared name before a new one is
			// created under the same name.
			FMValueAnimation va = animationFactory.getFMValueAnimation("anim_fm_move");
			if(null != va) {
				va.stop();
				animationFactory.destroyFMValueAnimation(va.getName());
			}
			va  = animationFactory.createFMValueAnimation("anim_fm_move");
			va.setInterpolator(new FMDecelerateInterpolator());

			va .setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
				@Override
				public void beforeAnimation(String name) {
					if(null != listener) {
						listener.onAnimationStart();
					}
				}
				@Override
				public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
					final FMMapCoord mapStart = (FMMapCoord) oldValue;
					final FMMapCoord mapEnd = (FMMapCoord) newValue;
					batchExecuteInGLThread(new Runnable() {
						@Override
						public void run() {
							// Each frame moves the camera by the step end - start between the two
							// interpolated positions, so the steps add up to the whole distance.
							JniView.translateWithChangedMapCoord(getViewHandle(), FMMath.subtract(mapEnd, mapStart));
						}
					});
					
					updateMap();
				}
				@Override
				public void afterAnimation(String name) {
					if(null != listener) {
						listener.onAnimationEnd();
					}
				}
			});
			va .ofPosition(start, end).setDuration(800).start();
		} else {
			// The non-animated path translates by end - start at once, on the caller's thread
			// rather than the GL queue.
			JniView.translateWithChangedMapCoord( glView.getRender().viewHandle, FMMath.subtract (end, start) );
			updateMap();
		}
		
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 移动地图，平移至某一中心点。
	 * @param center 地图中心点坐标
	 * @param animated 是否启用平移动画功能。True：启动平移功能动画；False：不启用平移动画，而是直接重新给定底图中心点值
	 */
	public void moveToCenter(final FMMapCoord center, boolean animated) {
		if(animated) {
			// Animated centering moves from the requested point toward the current center, by
			// mapCenter - center in total; the non-animated path sets the center through
			// translateTo instead.
			FMMapCoord mapCenter = JniView.getMapCenter(getViewHandle());
			move(center, mapCenter, true);
		} else {
			batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					JniView.translateTo(getViewHandle(), center);
				}
			});
			
			updateMap();
		}
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 移动地图，并回调动画执行函数。
	 * @param point 地图中心点坐标值
	 * @param listener 移动回调方法
	 */
	public void animateMoveToCenter(FMMapCoord point, OnFMAnimationEvent listener)  {
		FMMapCoord mapCenter = JniView.getMapCenter(getViewHandle());
		animateMove(point, mapCenter, true, listener);
	}

	/**
	 * 设置地图中心点。
	 * @param point 地图中心点坐标值
	 */
	public void setMapCenter(final FMMapCoord point) {
		moveToCenter(point, false);
	}

	/**
	 * 获取当前地图中心点。
	 * @return 返回地图中心点坐标值
	 */
	public FMMapCoord getMapCenter() {
		return JniView.getMapCenter(getViewHandle());
	}

	/**
	 * 根据给定角度旋转地图。
	 *
	 * @param angle 旋转角度
	 */
	void rotate(float angle) {
		// Gesture rotation is applied on the caller's thread; the public setRotateAngle takes
		// degrees and goes through the GL queue.
		JniView.rotate( getViewHandle(), angle );
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 地图倾斜。
	 *
	 * @param angle 倾斜的角度
	 */
	void incline(float angle) {
		JniView.incline( getViewHandle(), angle );
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 手势地图捏合后缩放地图
	 * @param scale 地图缩放倍数
	 */
	void zoom( float scale ) {
		JniView.zoom ( getViewHandle() , scale );
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 地图缩小一级
	 */
	public void zoomOut() {
		// Animates a factor from 1.0 to 0.5, so the map ends at half its current scale.
		animateZoom(1.0,0.5,null);
	}
	
	/**
	 * 地图放大一级
	 */
	public void zoomIn() {	
		animateZoom(1.0,1.5,null);    
	}
	
	/**
	 * Relative zoom: each frame passes the ratio between the new and old animated values to zoom,
	 * and the ratios multiply out to end over start, for example 1.0 → 1.2 → 1.5 gives 1.2 × 1.25
	 * = 1.5.
	 */
	private void animateZoom(double startLevel,double endLevel,final OnFMAnimationEvent listener) {
		mapView.stopGestureAnimation();
		FMValueAnimation va = animationFactory.getFMValueAnimation("anim_fm_zoom");
		if(null != va) {
			va.stop();
			animationFactory.destroyFMValueAnimation(va.getName());
		}
		va = animationFactory.createFMValueAnimation("anim_fm_zoom");
		va.setInterpolator(new FMDecelerateInterpolator());
		va.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
			@Override
			public void beforeAnimation(String name) {
				if(null != listener) {
					listener.onAnimationStart();
				}
			}
			@Override
			public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
				float valueFrom = ((Double)oldValue).floatValue();
				float valueTo = ((Double)newValue).floatValue();
				float  ratio = valueTo/valueFrom;
				FMMap.this.zoom ( ratio );
				updateMap();
			}
			@Override
			public void afterAnimation(String name) {
				if(null != listener) {
					listener.onAnimationEnd();
				}
			}
		});
		va.ofDouble(startLevel, endLevel).setDuration(500).start();
	}
	
	/**
	 * Absolute zoom: each frame sets the interpolated level itself on the GL thread, so the level
	 * at any frame is the animated value; it shares the animation name with animateZoom, so one
	 * stops the other.
	 */
	private void animateZoomTo(double startLevel,double endLevel,final OnFMAnimationEvent listener) {
		mapView.stopGestureAnimation();
		FMValueAnimation va = animationFactory.getFMValueAnimation("anim_fm_zoom");
		if(null != va) {
			va.stop();
			animationFactory.destroyFMValueAnimation(va.getName());
		}
		va = animationFactory.createFMValueAnimation("anim_fm_zoom");
		va.setInterpolator(new FMDecelerateInterpolator());
		va.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
			@Override
			public void beforeAnimation(String name) {
				if(null != listener) {
					listener.onAnimationStart();
				}
			}
			@Override
			public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
				final float valueTo = ((Double)newValue).floatValue();
				
				batchExecuteInGLThread(new Runnable() {
					@Override
					public void run() {
						JniView.setZoomLevel(getViewHandle(), valueTo);
					}
				});
				
				updateMap();
			}
			@Override
			public void afterAnimation(String name) {
				if(null != listener) {
					listener.onAnimationEnd();
				}
			}
		});
		va.ofDouble(startLevel, endLevel).setDuration(500).start();
	}
	/**
	 * 地图缩放至指定级别
	 * @param zoomLevel 地图缩放级别
	 * @param animated 设置是否有缩放动画
	 */
	public void setZoomLevel(final float zoomLevel, boolean animated) {
		// Equal levels return early before clamping, so no listener fires then; other levels are
		// clamped into the native zoom range first.
		float origin = JniView.getZoomLevel(getViewHandle());
		if (origin == zoomLevel) return;
		
		// The shared two-slot buffer is passed to native code; slot 0 is read as the minimum and
		// slot 1 as the maximum.
		float[] zoomRange = JniView.getZoomLevelRange(getViewHandle(), zoomRangeBuffer);
		float zoom = (float)FMMath.clamp(zoomLevel, zoomRange[0], zoomRange[1]);
		if(animated) {
			animateZoomTo(origin, zoom, null);
		} else {
			batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					JniView.setZoomLevel(getViewHandle(), zoom);
				}
			});
			updateMap();
		}
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 地图按指定缩放级别缩放，同时回调动画方法
	 * @param zoomLevel 缩放级别
	 * @param listener 动画回调函数
	 */
	public void animateZoomLevel(float zoomLevel, final OnFMAnimationEvent listener) {
		float srcLevel = JniView.getZoomLevel(getViewHandle());
		// When the level is already reached the listener still gets onAnimationEnd, but no
		// onAnimationStart.
		if (srcLevel == zoomLevel) {
			if(null != listener) {
				listener.onAnimationEnd();
			}
			return;
		}
		
		float[] zoomLevels = JniView.getZoomLevelRange(getViewHandle(), zoomRangeBuffer);
		
		animateZoomTo(srcLevel, (float)FMMath.clamp(zoomLevel, zoomLevels[0], zoomLevels[1]), listener);
	}


	/**
	 * 根据指定缩放级别移动至指定点，同时回调动画方法
	 * @param zoom 缩放级别
	 * @param startCenter 移动前中心点坐标值
	 * @param endCenter 移动后中心点坐标值
	 * @param listener 地图平移回调函数
	 */
	public void animateZoomAndMove(float zoom, FMMapCoord startCenter, FMMapCoord endCenter, final OnFMAnimationEvent listener) {
		mapView.stopGestureAnimation();
		float zoomLevel = JniView.getZoomLevel(getViewHandle());
		float[] zoomLevels = JniView.getZoomLevelRange(getViewHandle(), zoomRangeBuffer);
		// The target is clamped to the native range; the start level is the current one, read
		// before the animation begins.
		zoom = (float)FMMath.clamp(zoom, zoomLevels[0], zoomLevels[1]);

		//Coord x,y保存中心点，z存缩放级别
		final FMMapCoord start = new FMMapCoord(startCenter.x, startCenter.y, zoomLevel);
		// One coordinate carries both parts: x and y hold the center and z holds the zoom level,
		// so a single animation drives both.
		final FMMapCoord end = new FMMapCoord(endCenter.x, endCenter.y, zoom);

		FMValueAnimation va = animationFactory.getFMValueAnimation("anim_fm_zoom_move");
		if(null != va) {
			va.stop();
			animationFactory.destroyFMValueAnimation(va.getName());
		}
		va = animationFactory.createFMValueAnimation("anim_fm_zoom_move");
		va.setInterpolator(new FMDecelerateInterpolator());
		va.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
			@Override
			public void beforeAnimation(String name) {
				if(null != listener) {
					listener.onAnimationStart();
				}
			}
			@Override
			public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
				final FMMapCoord valueFrom = (FMMapCoord)oldValue;
				final FMMapCoord valueTo = (FMMapCoord)newValue;
				// The level is taken from z before z is zeroed in both frame values, so the
				// subtraction below yields only the planar step.
				final double zoomLevel = valueTo.z;
				valueFrom.z = 0;
				valueTo.z = 0;
				
				batchExecuteInGLThread(new Runnable() {
					@Override
					public void run() {
						JniView.setZoomLevel(getViewHandle(), (float)zoomLevel);
						JniView.translateWithChangedMapCoord(getViewHandle(), FMMath.subtract(valueTo, valueFrom));
					}
				});
				if(null != mapChangeListener) {
					mapChangeListener.onMapChange(FMMap.this);
				}
				updateMap();
			}
			@Override
			public void afterAnimation(String name) {
				if(null != listener) {
					listener.onAnimationEnd();
				}
			}
		});
		va.ofPosition(start,end).setDuration(800).start();
		
	}
	/**
	 * 设置比例尺比率
	 * @param ratio 比例尺比率
	 * */
	public void setRulerRatio(float ratio) {
		JniView.setRulerRatio(getViewHandle(), ratio);
		updateMap();
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}
	
	/**
	 * 获取当前地图缩放级别。
	 * @return 返回地图缩放级别
	 */
	public float getZoomLevel() {
		return JniView.getZoomLevel(getViewHandle());
	}

	public float getRulerRatio() {
		return JniView.getRulerRatio(getViewHandle());
	}


	/**
	 * 设置地图缩放级别范围
	 * @param minLevel 最小缩放级别值
	 * @param maxLevel 最大缩放级别值
	 */
	public void setZoomLevelRange(float minLevel, float maxLevel) {
		JniView.setZoomLevelRange(getViewHandle(), minLevel, maxLevel);
	}
	
	/**
	 * 设置地图比例尺比率范围
	 * @param minRatio 最小比率值
	 * @param maxRatio 最大比率值
	 */
	public void setRulerRatioRange(float minRatio, float maxRatio) {
		JniView.setRulerRatioRange(getViewHandle(), minRatio, maxRatio);
	}

	/**
	 * 获取地图缩放级别范围
	 * @return 返回地图缩放级别范围
	 */
	public float[] getZoomLevelRange() {	
		return JniView.getZoomLevelRange(getViewHandle(), zoomRangeBuffer);
	}
	
	/**
	 * 获取地图比例尺比率范围
	 * @return 返回地图比例尺比率范围
	 */
	public float[] getRulerRatioRange() {	
		return JniView.getRulerRatioRange(getViewHandle(), zoomRangeBuffer);
	}
	
	/**
	 * 获取当前地图的倾斜角度。
	 * @return 返回地图倾斜角度
	 */
	public final float getTiltAngle() {
		return JniView.getTiltAngle(getViewHandle());
	}

	/**
	 * 设置当前地图的倾斜角度，2D模式下无效。
	 * @param angle 设置为当前地图倾斜的角度
	 */
	public void setTiltAngle(final float angle) {
		// Tilt is ignored in 2D mode; setFMViewMode fixes the 2D projection angle.
		if(viewMode == FMViewMode.FMVIEW_MODE_2D) {
			return;
		}
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// The angle is given in degrees and converted to radians before the native call.
				JniView.setInclineAngle(getViewHandle(), (float)FMMath.degreeToRad(angle));
			}
		});
		
		
		updateMap();
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}

	/**
	 * 获取当前地图的旋转角度。
	 * @return 返回地图旋转角度
	 */
	public final float getRotateAngle() {
		return JniView.getRotateAngle(getViewHandle());
	}

	/**
	 * 设置当前地图的旋转角度。
	 * @param angle 设置为当前地图旋转的角度
	 */
	public void setRotateAngle(final float angle) {
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setRotateAngle(getViewHandle(), (float)FMMath.degreeToRad(angle));
			}
		});
		
		updateMap();
		if(null != mapChangeListener) {
			mapChangeListener.onMapChange(FMMap.this);
		}
	}
	
	/**
	 * 设置当前地图显示模式，由{@link FMViewMode} 定义，包括2D模式和3D模式
	 * @param mode 地图显示模式
	 * @see {@link FMViewMode}
	 */
	public final void setFMViewMode(final FMViewMode mode) {
		viewMode = mode;
		float angle;
		// 2D disables the tilt gesture and projects at 90 degrees; 3D re-enables it and uses 30
		// degrees; the mode is stored before the queued native change runs.
		if(viewMode == FMViewMode.FMVIEW_MODE_2D) {
			 mapView.getFMMapGestureEnableController().setEnableMapTilt(false);
			 angle = (float)FMMath.degreeToRad(90);
		} else {
			 mapView.getFMMapGestureEnableController().setEnableMapTilt(true);
			 angle = (float)FMMath.degreeToRad(30);
		}
		final float viewAngle = angle;
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setProjection( getViewHandle(), mode.getMode(), viewAngle );
			}
		});
		
		updateMap();
		notifyViewModeChanged();
	}	
	
	/**
	 * 获取当前当前地图显示模式
	 * @return 返回地图的显示模式
	 */
	public final FMViewMode getCurrentFMViewMode() { 
		return this.viewMode; 
	}

	

	/**
	 * 设置单屏地图标注点的避让优先级。
	 * @param priority 设置避让优先级，包括不避让标注和避让模型
	 * <p> AVOIDANCE_LABEL 不避让标注 </p>
	 * <p> AVOIDANCE_FACILITY 避让模型 </p>
	 * @see {@link FMMap#AVOIDANCE_LABEL}, {@link FMMap#AVOIDANCE_FACILITY}
	 */
	public void setAvoidancePriority(int priority) {
		JniScene.setMarkerAvoidancePriority(getViewHandle(), priority);
	}

	/**
	 * 获取当前加载的地图主题的文件路径。
	 * @return 返回当主题文件路径
	 */
	public final String getCurrentThemePath() {
		return this.themePath;
	}
	/**
	 * 获取当前加载的地图主题id
	 * @return 返回当地图主题id
	 */
	public final String getCurrentThemeId() {
		return this.themeId;
	}

	/**
	 * 获取当前加载的地图路径。
	 * @return 返回当地图路径
	 */
	public final String getCurrentMapPath() {
		return this.mapPath;
	}

	/**
	 * 获取当前加载的地图id。
	 * @return 返回当地图id
	 */
	public String getCurrentMapId() {
		return this.mapId;
	}

	/**
	 * 开启视锥体裁剪。
	 * @param lazyCreate 该参数未被使用
	 */
	public void enableLazyCreateMode(boolean lazyCreate) {
		// The flag argument is ignored; every call turns culling on.
		JniView.enabledFrustumCull(getViewHandle());
	}

	/**
	 * 设定地图自适应，地图显示至最合适的尺度。
	 * @param points 需聚合显示的点集合，至少两个点
	 */
	public void setFitView(final ArrayList<FMMapCoord> points) {
		// Fewer than two points, or null, only logs an error.
		if(points != null && points.size() >= 2) {
			batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					// Two fit passes run back to back on the GL thread, each asking native code
					// again for the center and scale from the state the previous pass left.
					for(int i = 0; i < 2; i++) {
						float[] centerAndScale = JniView.setAdaptiveView(getViewHandle(), points);
						float cX = centerAndScale[0];
						float cY = centerAndScale[1];
						float scale = centerAndScale[2];
						// The fitted center returned by native code is scaled by device density to
						// pixels and dragged to the view's center; the move and zoom calls here
						// also fire the change listener from the GL thread.
						float screenCenterX = mapView.getWidth() / 2;
						float screenCenterY = mapView.getHeight() / 2;
						FMMap.this.move(
								new FMScreenCoord(cX * FMDevice.getDeviceDensity(), cY * FMDevice.getDeviceDensity(), 0),
								new FMScreenCoord(screenCenterX, screenCenterY, 0)
						);
						FMMap.this.zoom(scale);
					}
				}
			});
			updateMap();
		} else {
			FMLog.le("FMMap setAdaptiveView Error", "setFitView at least two point!");
		}
	}
	
	/**
	 * 设置地图显示标注语言，需由 {@link FMLableField} 进行定义。
	 * @param mapLableField 地图语言类型，由 FMLableField 类定义
	 * @see {@link FMLableField}
	 */
	public void setMapLanguage(FMLableField mapLableField) {
		// The field name is pushed into every group's label layer through a reflective call; a
		// layer where that fails is skipped with a stack trace, and the stored field changes
		// anyway.
		int[] groupIds = getMapGroupIds();
		for(int i = 0; i < groupIds.length; i++) {
			FMLabelLayer labelLayer = getFMLayerProxy().getFMLabelLayer(groupIds[i]);
			try {
				Method m = labelLayer.getClass().getDeclaredMethod("setLableFiled", FMLableField.class);
				m.setAccessible(true); //若private权限则要加这行
				m.invoke(labelLayer, mapLableField);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		labelField = mapLableField;
		updateMap();
	}
	
	/**
	 * 获取当前地图显示的语言类型。
	 * @return 语言类型
	 */
	public FMLableField getMapLanguage() {
		return labelField;
	}

	/**
	 * 设置地图的ID。
	 * @param mapId 地图id
	 */
	void setMapId(String mapId){
		this.mapId = mapId;
	}

	/**
	 * 设置地图路径。
	 * @param mapPath 地图路径
	 */
	void setMapPath(String mapPath){
		this.mapPath = mapPath;
	}

	/**
	 * 由主题文件路径得到主题id（去掉".theme"后缀的文件名）。
	 * @param fileName 主题文件路径
	 * @return 地图主题id
	 */
	final String themeIdFromPath(String fileName) {
		// Keeps the text after the last separator and drops its last six characters, which is the
		// length of the .theme suffix; for example /x/themes/abc.theme gives abc.
		String[] pathParts = fileName.split(File.separator);
		fileName = pathParts[pathParts.length - 1];
		return fileName.substring( 0 , fileName.length() - 6 );
	}

	/**
	 * 加载地图主题文件。
	 * FMMap内部处理地图主题加载，对开发者屏蔽。
	 * @return 加载成功返回 true；否则 false
	 */
	boolean loadThemeIfReady() {
		// Runs only when a theme is pending and no load or download holds the lock; the flags are
		// cleared before the result is posted, so one pending request gives one native load.
		if (themeLoadPending.get() == false ||
				themeLoading.get() == true) {
			return false;
		}
		File file = new File ( themePath );
		// A missing path or a directory is only logged and leaves both flags untouched, so the
		// request stays pending.
		if (file.exists() == false || file.isDirectory()) {
			FMLog.le("realLoadTheme", "can't find the theme file(*.theme): " + themePath);
			return false;
		}
		FMLog.li("FMMap-loadTheme-0");
		// The native load uses the current view handle and the renderer's theme adapter on the
		// caller's thread.
		boolean ret = JniView.loadTheme(getViewHandle(), glView.getRender().themeAdapter, themePath);
		FMLog.li("FMMap-loadTheme-1");
		themeLoadPending.set( false );
		themeLoading.set( false );
		updateMap();
		// Success is posted as code 23, which records the theme and calls onSuccess; failure is
		// posted as 21, which restores lastThemeId and calls onFailure.
		if (ret) {
			Message msg = this.handler.obtainMessage(23);
			msg.obj = themePath;
			this.handler.sendMessage(msg);
			return true;
		} else {
			Message msg = this.handler.obtainMessage(21);
			msg.obj = themePath;
			this.handler.sendMessage(msg);
			return false;
		}
	}
	
	/**
	 * 根据屏幕坐标拾取地图坐标
	 * @param screenX 屏幕x坐标
	 * @param screenY 屏幕y坐标
	 * @return 拾取结果
	 */
	public FMPickMapCoordResult pickMapCoord(float screenX, float screenY){
		return JniView.pickMapCoor(getViewHandle(), screenX, screenY);
	}
	/**
	 * 根据屏幕坐标拾取地图元素
	 * @param screenX 屏幕x坐标
	 * @param screenY 屏幕y坐标
	 */
	public Object pick(float screenX, float screenY) {
		// Picking needs both the view handle and the database handle of the current map.
		return JniView.pick(getViewHandle(), getDBHandle(), screenX, screenY);		
	}
	
	/**
	 * 设置地图背景颜色
	 * @param colorInt 背景颜色
	 */
	public void setBackgroundColor(final int colorInt) {
		// The color is stored at once so getBackgroundColor reflects it before the GL thread
		// applies it.
		this.backgroundColor.set(colorInt);
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.setBackgroundColor(getViewHandle(), colorInt);
			}
		});
		updateMap();
	}
	/**
	 * 获取背景颜色
	 * @return 背景颜色
	 */
	public int getBackgroundColor() {
		return this.backgroundColor.get();
	}
	
	/**
	 * 设置地背景图片
	 * @param image 图片
	 */
	public void addBackgroudImage(final Bitmap image) {
		// Any earlier bitmap is recycled before the new one is stored; the new bitmap is owned by
		// this map from now on and recycled by the next call, removeBackgroundImage, resetMap or
		// onDestroy.
		if(null != backgroundImage && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		backgroundImage = image;
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.addBackgroundImage(getViewHandle(), image);
			}
		});
		updateMap();
	}
	/**
	 * 清除地图背景图片
	 */
	public void removeBackgroundImage() {
		if(null != backgroundImage && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				JniView.removeBackgroundImage(getViewHandle());
			}
		});
		updateMap();
	}

	/**
	 * 显示电子罗盘
	 */	
	public void showCompass() {
		showCompassFromAssets("pic/plate.png","pic/compass.png");
	}	

	/**
	 * Image paths of the compass; a non-null compassPath marks that a compass was already
	 * requested, and it is never reset here.
	 */
	private String compassPath, platePath;

	/**
	 * 自定义罗盘图片
	 * @param plateImagePath 盘面贴图路径(assets目录)
	 * @param compassImagePath 指南针图片路径(assets目录)
	 */
	public void showCompassFromAssets(final String plateImagePath, final String compassImagePath) {
		// Returns when a compass was already requested or hiddenCompass has turned the compass
		// off.
		if(compassPath != null || !compassEnabled) {
			return;
		}
		platePath = plateImagePath; 
		compassPath = compassImagePath;
		if (mCompass == null) {
			batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					long instance = JniView.createCompass( getViewHandle() , plateImagePath , compassImagePath );
					glView.getRender().onCompassCreated();
					// Created on the GL thread; mCompass is volatile so other threads see the
					// handle once it is set.
					mCompass = new FMCompass( instance );
				}
			});
		}
	}

	/**
	 * 自定义隐藏罗盘
	 */
	public void hiddenCompass() {
		if(!compassEnabled) {
			return;
		}
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// The check runs on the GL thread, so a compass whose creation is queued earlier
				// is already set by then.
				if (mCompass == null) return;
				JniView.setVisible(mCompass.mHandle, 0);	
			}
		});
		// Once cleared, showCompass and showCompassFromAssets return at once, and no method here
		// sets this flag back.
		compassEnabled = false;
	}

	/**
	 * 在GL线程中异步执行
	 * @param r Runnable
	 */
	public void batchExecuteInGLThread(Runnable r) {
		if(null != glView) {
			// Without a GL view the runnable is dropped, not run.
			glView.queueEvent(r);
		}
	}

	/**
	 * 获取地图关联GLView
	 * @return 渲染视图
	 */
	public FMGLView getFMGLView() { 
		return this.glView; 
	}

	/**
	 * 获取地图关联GLRenderer
	 * @return 渲染器
	 */
	public FMGLRenderer getRender() {
		// Null when there is no GL view; getMapFirstRenderCompleted relies on this.
		return (null != this.glView )? this.glView.getRender() : null;
	}
	/**
	 * 获取view句柄
	 * @return view句柄
	 */
	public long getViewHandle() {
		// Returns 0 without a view or renderer, and also after onDestroy has zeroed the handle.
		return (null != this.glView && null != this.glView.getRender())? this.glView.getRender().viewHandle : 0;
	}
	/**
	 * 获取数据库句柄
	 * @return 数据库句柄
	 */
	public long getDBHandle() {
		try {
			// Looked up through the search analyser cache by the current mapPath; a missing file
			// or an analyser error is logged and gives 0.
			return FMSearchAnalyser.getFMSearchAnalyserByPath(mapPath).getDBHandle();
		} catch (FileNotFoundException e) {
			FMLog.le("FMMap#getDBHandle", e.getMessage());
		} catch (FMObjectException e) {
			FMLog.le("FMMap#getDBHandle", e.getMessage());
		}
		return 0;
	}

	/**
	 * 获取该地图中所有的楼层组图层数据的外框对象
	 * @return 地图外框
	 */
	public FMMapExtent getFMMapExtent(){
		return JniView.getMapExtent(getViewHandle());
	}	

	/**
	 * 设置地图全屏显示
	 */
	public void setFullScreen() {
		JniView.fullScreen(getViewHandle());
	}

	/**
	 * 根据屏幕坐标计算地图坐标
	 * @param zValueType z轴高度类型
	 * @param screenCoord 屏幕坐标
	 * @return 地图坐标
	 */
	public FMMapCoord toFMMapCoord(int zValueType, FMScreenCoord screenCoord) {
		return JniView.toFMMapCoord(getViewHandle(), zValueType, screenCoord);
	}

	/**
	 * 将地图坐标转换为屏幕坐标
	 * @param zType 整型参数，直接传给底层
	 * @param zValueType Z值类型
	 * @param coord 地图坐标
	 * @return 屏幕坐标
	 * */
	public FMScreenCoord toFMScreenCoord(int zType, FMMapCoordZType zValueType, FMMapCoord coord) {
		return JniView.toFMScreenCoord(getViewHandle(), zType, zValueType.getType(), coord);
	}
	
	/**
	 * 将地图坐标转换为屏幕坐标
	 * @param zType 整型参数，直接传给底层
	 * @param zValue Z值（高度）
	 * @param coord 地图坐标
	 * @return 屏幕坐标
	 */
	public FMScreenCoord toFMScreenCoord(int zType, double zValue, FMMapCoord coord) {
		return JniView.toFMScreenCoordByZValue(getViewHandle(), zType, zValue, coord);
	}
	
	/**
	 * 获取z轴高度值
	 * @param type 高度类型
	 * @return 高度值
	 */
	public static double getZValueByZType(FMMapCoordZType type) {
        return JniView.getZValue(type.getType());
    }

	/**
	 * 设置地图图元尺寸变化范围
	 * @param minLevel 地图图元尺寸范围最小值
	 * @param maxLevel 地图图元尺寸范围最大值
	 */
	public void setMapScaleRange(float minLevel, float maxLevel) {
		JniScene.setSceneScaleRange(getViewHandle(), minLevel, maxLevel);
	}

	/**
	 * 获取地图图元尺寸范围
	 * @return 地图图元尺寸范围最大值和最小值
	 */
	public float[] getMapScaleRange() {
		return JniScene.getSceneScaleRange(getViewHandle(), zoomRangeBuffer);
	}
	
	/**
	 * 获取当前地图状态
	 * @return 地图状态值
	 */
	public FMMapStatus getCurrentMapStatues() {
		// The native status has no map id, so the current mapId is filled in before returning it.
		FMMapStatus mapStatus = JniScene.getFMMapStatues(getViewHandle());
		mapStatus.mapId = this.mapId;
		return mapStatus;
	}
	
	/**
	 * 清空地图元素。
	 */
	public void clearMapView() {
		// The handle is read now: onDestroy zeroes it right after queueing this.
		final long viewHandle = getViewHandle();
		// Clearing runs on the GL thread with the handle captured above.
		batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				FMLog.li("FMMap-clearMapView-0");
				JniView.clearMap(viewHandle);
				FMLog.li("FMMap-clearMapView-1");
			}
		});
		
		updateMap();
	}	

	/**
	 * 分发手势事件如点击、长按、缩放等动作
	 *
	 * @param gestureType  手势类型
	 * @param target 作用对象
	 * @param e1 手势事件集(手势发生时的onDown事件)
	 * @param e2 最新手势事件集
	 * @param newX 上一个手势的X屏幕坐标
	 * @param newY 上一个手势的Y屏幕坐标
	 * @param xScale 缩放变化值
	 * @param yScale 缩放变化值
	 */
	public boolean dispatchGesture(FMGesture gestureType, Object target, MotionEvent e1, MotionEvent e2, float newX, float newY, float xScale, float yScale ) {
		// The target must be an FMNode; a node type in the chain below picks the class to cast to
		// for its group id, and any other type keeps group 0.
		FMNode fmNode = (FMNode) target;
		long type = fmNode.getFMNodeType();
		long layerHandle = fmNode.getLayerHandle();	
		int groupID = 0;		
		if (type == 524288L) {
			groupID = ((FMFacility) fmNode).getGroupId();
		} else if (type == 16L) {
			groupID = ((FMModel) fmNode).getGroupId();
		} else if (type == 32768L) {
			groupID = ((FMImageMarker) fmNode).getGroupId();
		} else if (type == 131072L) {
			groupID = ((FMLocationMarker) fmNode).getGroupId();
		} else if (type == 256L) {
			groupID = ((FMTextMarker) fmNode).getGroupId();
		} else if (type == 268435456L) {
			groupID = ((FMExternalModel) fmNode).getGroupId();
		} 
		//按优先级分发手势事件
		ArrayList<FMLayer> layers = layers(groupID);		
		// Layers are checked from the end of the list backward; the first visible layer whose
		// handle matches the node's and that has a node listener handles the gesture, and its
		// result is returned.
		for(int i = layers.size() - 1; i >= 0; i--) {
			FMLayer layer = layers.get(i);
			if(layer.getLayerHandle() == layerHandle && layer.isVisible()) {
				if(layer.getOnFMNodeListener() != null) {
					// Arguments are passed in a different order than this method takes them: the
					// scales come before the screen coordinates.
					return layer.onGesture(gestureType, fmNode, e1, e2, xScale, yScale, newX, newY);
				}
			}
		}		
		
		return false;
	}
	
	/** 地图单击事件回调接口 */
	private OnFMMapClickListener mapClickListener = null;

	/**
	 * 获取地图单击事件接口
	 * @return 地图单击事件监听器
	 */
	public OnFMMapClickListener getOnMapClickListener() {
		return this.mapClickListener;
	}
	/**
	 * 设置地图单击事件回调接口
	 * @param listener 事件监听接口
	 */
	public void setOnFMMapClickListener(OnFMMapClickListener listener) {
		this.mapClickListener = listener;
	}

	/** 地图长按事件回调接口 */
	private OnFMMapLongPressListener mapLongPressListener = null;

	/**
	 * 获取地图长按事件接口
	 * @return 地图长按监听器
	 */
	public OnFMMapLongPressListener getOnMapLongPressListener() {
		return this.mapLongPressListener;
	}

	/**
	 * 设置地图长按事件回调接口
	 * @param listener 事件监听接口
	 */
	public void setOnFMMapLongPressListener(OnFMMapLongPressListener listener) {
		this.mapLongPressListener = listener;
	}

	/**
	 * 地图更新回调事件
	 */
	private OnFMMapUpdateEvent mapUpdateEvent = null;

	/**
	 * 获取地图更新回调事件接口
	 * @return 地图更新事件监听器
	 */
	public OnFMMapUpdateEvent getOnMapUpdateEvent() {
		return this.mapUpdateEvent;
	}
	public void setOnFMMapUpdateEvent(OnFMMapUpdateEvent listener) {
		this.mapUpdateEvent = listener;
	}

	/**
	 * 获取地图初始化监听器
	 * @return 事件监听接口
	 */
	public OnFMMapInitListener getOnMapInitListener() {
		return mapInitListener;
	}
	/**
	 * 设置地图初始化监听器
	 * @param listener 事件监听接口
	 */
	public void setOnFMMapInitListener(OnFMMapInitListener listener) {
		this.mapInitListener  = listener;
	}
	/**
	 * 获取FMTheme的监听器对象
	 * @return FMTheme的监听器对象
	 */
	public OnFMMapThemeListener getOnFMMapThemeListener(){
		return themeListener;
	}
	/**
	 * 设置FMTheme的监听器
	 * @param listener FMTheme的监听器
	 */
	public void setOnFMMapThemeListener(OnFMMapThemeListener listener){
		themeListener = listener;
	}

	/**
	 * 设置罗盘监听器
	 * @param listener 罗盘监听器
	 */
	public void setOnFMCompassListener(OnFMCompassListener listener){
		this.compassListener = listener;
	}

	/**
	 * 设置相机视角监听器
	 * @param listener 相机视角监听接口
	 */
	public void setOnFMCameraChangedListener( OnFMCameraChangedListener listener ){
		cameraChangedListener = listener;
	}
	
	/**
	 * 获取相机视角监听器
	 * @return 相机视角监听器
	 */
	public OnFMCameraChangedListener getOnFMCameraChangedListener(){
		return cameraChangedListener;
	}

	/**
	 * 获取罗盘监听器
	 * @return 罗盘监听器
	 */
	public OnFMCompassListener getOnFMCompassListener(){
		return compassListener;
	}
	/**
	 * 设置地图发生改变时回调接口
	 * @param listener 地图改变回调接口
	 */
	public void setOnFMMapChangeListener(OnFMMapChangeListener listener) {
		mapChangeListener = listener;
	}
	
	/**
	 * 获取地图发生改变回调
	 * @return 事件监听接口
	 */
	public OnFMMapChangeListener getOnFMMapChangedListener() {
		return mapChangeListener;
	}

	/** 多个更新事件监听 */
	ArrayList<OnFMMapUpdateEvent> updateEvents = new ArrayList<OnFMMapUpdateEvent>();

	/**
	 * 注册地图更新回调接口，同一接口不能重复注册
	 * @param event 更新回调接口
	 */
	public void registerMapUpdateEvent(OnFMMapUpdateEvent event) {
		// Duplicates are detected with contains, so the same listener object cannot be added
		// twice.
		if(updateEvents.contains(event)) {
			FMLog.le("registerMapUpdateEvent", "register twice...");
			return;
		}
		updateEvents.add(event);
	}

	/**
	 * 删除更新接口
	 * @param event 更新回调接口
	 */
	public void removeMapUpdateEvent(OnFMMapUpdateEvent event) {
		if(updateEvents.contains(event)) {
			updateEvents.remove(event);
		}
	}

	/**
	 * 保存地图状态信息
	 * @param status 地图状态值
	 * @see {@link FMMapStatus}
	 */
	public void saveMapStatus(FMMapStatus status) {
		// Stores rotation, tilt and zoom as JSON in the private fm_status preferences, keyed by
		// the map id, so each map keeps one saved status.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MAPID", status.getMapId());
		map.put("ROTATE", status.getRotateAngle());
		map.put("TILT", status.getTiltAngle());
		map.put("ZOOM", status.getZoomLevel());
		JSONObject obj = new JSONObject(map);
		// commit writes synchronously on the caller's thread.
		SharedPreferences preferences = mapView.getContext().getSharedPreferences("fm_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(status.getMapId(), obj.toString());
		editor.commit();
	}
	
	/**
	 * 获取地图状态信息
	 * @return 返回地图状态值
	 */
	public FMMapStatus readMapStatus() {
		// The key is the id derived from the current mapPath; null is returned when nothing was
		// saved for that map.
		String mapId = FMFileUtils.getFMapId(mapPath);
		FMMapStatus status = null;
		SharedPreferences preferences = mapView.getContext().getSharedPreferences("fm_status", Context.MODE_PRIVATE);
		String strStatus = preferences.getString(mapId, null);
		if(strStatus != null) {
			try {
				JSONObject obj = new JSONObject(strStatus);
				// The status object exists before the fields are read, so a JSON error part way
				// leaves the fields read so far and returns that object.
				status = new FMMapStatus();
				status.mapId = obj.getString("MAPID");
				status.rotateAngle = (float) obj.getDouble("ROTATE");
				status.tiltAngle = (float) obj.getDouble("TILT");
				status.zoomLevel = (float) obj.getDouble("ZOOM");
			} catch (JSONException e) {
				FMLog.le("FMMap#FMMapStatus", e.getMessage());
			}
		}
		return status;
	}
	/**
	 * 根据给定地图状态恢复地图状态
	 * @param status 指定地图状态值
	 * @see {@link FMMapStatus}
	 */
	public void applyMapStatus(FMMapStatus status) {
		// Tilt is applied first, then rotation, then zoom without animation; in 2D mode the saved
		// tilt has no effect.
		setTiltAngle(status.getTiltAngle());
		setRotateAngle(status.getRotateAngle());
		setZoomLevel(status.zoomLevel, false);
	}
	/**
	 * 清空缓存的所有地图状态信息
	 */
	public void clearAllMapStatus() {
		// Removes the saved status of every map, not just the current one.
		SharedPreferences preferences = mapView.getContext().getSharedPreferences("fm_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}	
	
	/**
	 * 以动画将地图旋转角恢复为0，使罗盘指向正北
	 */
	public void resetCompassToNorth() {
		// Chooses the start angle so the animation turns the short way to 0: a current angle of
		// 270 gives delta -270, so it starts at -90; a current angle of -270 starts at 90.
		final float currentAngle = getCurrentMapStatues().rotateAngle;
		float delta = 0 -currentAngle;
		float startAngle = currentAngle;
		if(delta > 180) {
			startAngle = currentAngle + 360;
		} else if(delta < -180) {
			startAngle = currentAngle - 360;
		}
		// The remainder keeps the start within one turn and keeps the sign, for example -90 stays
		// -90.
		startAngle = startAngle % 360;
		mapView.stopGestureAnimation();
		FMValueAnimation va = animationFactory.getFMValueAnimation("anim_fm_compass");
		if(null != va) {
			va.stop();
			animationFactory.destroyFMValueAnimation(va.getName());
		}
		// A running north-reset animation is stopped and replaced, and the new one runs linearly
		// over 800 ms.
		va  = animationFactory.createFMValueAnimation("anim_fm_compass");
		va.setInterpolator(new FMLinearInterpolator());
		va .setDuration(800);
		va .setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
			@Override
			public void beforeAnimation(String name) {
				
			}
			@Override
			public void updateAnimationFrame(String name, Object oldValue, Object newValue) {
				Double angle = (Double) newValue;
				// Each frame sets the absolute angle in degrees through setRotateAngle, which
				// queues the change and fires the change listener.
				FMMap.this.setRotateAngle(angle.floatValue());
			}
			@Override
			public void afterAnimation(String name) {
				
			}
		});
		va.ofDouble(startAngle, 0d).start();
	}

	/**
	 * 地图重置方法，地图相关数据恢复默认
	 */
	void resetMap() {
		// Does nothing without a live view handle; otherwise the display state goes back to its
		// defaults, while the theme, map path and listeners are kept.
		if(getViewHandle() == 0) {
			return;
		}
		//地图背景图片释放
		if(null != backgroundImage && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		
		labelField = FMLableField.NAME;
		displayGroupIds = null;
		focusIndex = -1;
		groupAlphas = null;
		viewMode = FMViewMode.FMVIEW_MODE_3D;
		renderMode = FMRenderMode.RENDER_MODE_NORMAL;
		mapView.getFMMapGestureEnableController().setEnableMapTilt(true);	
		// Layers are cleared before groups, as in onDestroy.
		layerProxy.clearAll();
		groupProxy.clear();
	}

	private void setThemeDirectory( String themeDirectory ) {
		// Runs on the caller's thread against the renderer's theme adapter.
		JniView.setThemeDirectory(glView.getRender().themeAdapter, themeDirectory);
	}

	/**
	 * 重新绘制当前地图中的线对象
	 */
	synchronized void redrawLines( ) {
		// Synchronized on the map so redraws queued by different floor switches do not overlap.
		layerProxy.getFMLineLayer().deleteAndDrawLine();
	}
	
	//-------------------------------------------------------------------------
	Object createComponentObservable() {
		try {			
			// The observable class is loaded by name; when it is absent or its constructor fails,
			// null is returned and every observer call below becomes a no-op.
			Class<?> clazz = Class.forName("com.norbetor.android.widget.FMComponentObservable");
			Constructor<?> constructor = clazz.getDeclaredConstructor(FMMap.class);
			constructor.setAccessible(true);
			return constructor.newInstance(this);
		} catch (Exception e) {
			
		} 
		return null;
	}
	
	/**
	 * 通知组件视角已切换
	 */
	void notifyViewModeChanged() {
		notifyObservers("notifyObserversViewMode");
	}
	
	/**
	 * 通知组件楼层已切换
	 */
	void notifyFloorSwitched() {
		notifyObservers("notifyObserversSwitchFloor");
	}
	
	void notifyObservers(String method) {
		if(null == componentObservable) {
			return;
		}
		try {			
			Class<?> clazz = Class.forName("com.norbetor.android.widget.FMComponentObservable");
			// Calls the named no-argument method on the observable; any reflection error is
			// ignored.
			clazz.getDeclaredMethod(method).invoke(componentObservable);
		} catch (Exception e) {
		
		} 
	}
	
	void registerComponentObserver(View comp) {
		if(null == componentObservable) {
			return;
		}
		try {
			Class<?> clazz = Class.forName("com.norbetor.android.widget.FMComponentObservable");
			clazz.getDeclaredMethod("registerComponentObserver", View.class).invoke(componentObservable, comp);
		} catch (Exception e) {
		
		} 
	}
	
	void unregisterComponentObserver() {
		if(null == componentObservable) {
			return;
		}
		try {
			Class<?> clazz = Class.forName("com.norbetor.android.widget.FMComponentObservable");
			// The method name is passed as written here; if the observable has no such method, the
			// exception is swallowed and nothing is unregistered.
			clazz.getDeclaredMethod("unRegisterComponetObserver").invoke(componentObservable);
		} catch (Exception e) {
		
		} 
	}

	//----------------------------------------------------------------------------
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Messages arrive on the Looper of the thread that built this map; the code in msg.what
		// picks the action, and msg.obj usually carries the file path concerned.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// Code 0 opens the downloaded map named in the MAP_ID bundle field, only once
					// per open request thanks to mapOpened.
					if(!mapOpened) {
						Bundle data = msg.getData();
						String mapDownloaded = data.getString("MAP_ID");
						FMLog.li("走着了吗？");
						if(null != mapInitListener) {
							boolean needNotify = data.getBoolean("MAP_NEED_NOTIFY");
							boolean needUpgrade = data.getBoolean("MAP_NEED_UPGRADE");
							if(needNotify) {
								FMMapUpgradeInfo info = new FMMapUpgradeInfo();
								info.needUpgrade = needUpgrade;
								info.mapId = mapDownloaded;
								info.version = data.getInt("MAP_VERSION");
								// The map opens unless an upgrade is both needed and accepted by
								// onUpgrade; a notice without an upgrade still opens the local
								// file.
								if(!needUpgrade || !mapInitListener.onUpgrade(info)){
									FMLog.li( "handler_needUpgrade");
									openMapFile(FMMapDataManager.getFMMapFilePath(mapDownloaded));
									mapOpened = true;
								} 
							} else {
								FMLog.li( "handler_onMapInitListener");
								openMapFile(FMMapDataManager.getFMMapFilePath(mapDownloaded));
								mapOpened = true;
							}
						} else {
							FMLog.li( "handler_onMapInitListener");
							openMapFile(FMMapDataManager.getFMMapFilePath(mapDownloaded));
							mapOpened = true;
						}
					}
					break;
				}	
				case 1: {
					if(!mapOpened) {
						// Code 1 opens the path carried in msg.obj, again only while mapOpened is
						// false.
						String mapPath = (String)msg.obj;
						FMLog.li("handler_1");
						openMapFile(mapPath);
						mapOpened = true;
					}
					break;
				}			
				// Codes 10 and 11 are passed to the init listener as they are, with the path from
				// msg.obj.
				case 10: {
					String mapPath = (String) msg.obj;
					if (mapInitListener != null) {
						mapInitListener.onMapInitFailure(mapPath, 10);
					}
					break;
				}
				case 11: {
					String mapPath = (String) msg.obj;
					if (mapInitListener != null) {
						mapInitListener.onMapInitFailure(mapPath, 11);
					}
					break;
				}
				case 20: {
					// Codes 20 and 21 both clear the theme flags and roll back to lastThemeId
					// before calling onFailure; 21 also arrives from loadThemeIfReady and
					// loadThemeByPath.
					themeLoadPending.set( false );
					themeLoading.set( false );
					if(null != lastThemeId) { //恢复到上一次主题
						themeId =  lastThemeId;
						themePath = FMThemeDataManager.getFMThemeFilePath(themeId);
					} 
					String path = (String)msg.obj;
					if(null != themeListener) {
						themeListener.onFailure(path, 20);
					}
					break;
				}
				case 21: {
					themeLoadPending.set( false );
					if(null != lastThemeId) { //恢复到上一次主题
						themeId =  lastThemeId;					
						themePath = FMThemeDataManager.getFMThemeFilePath(themeId);
					}
					themeLoading.set( false );
					String path = (String)msg.obj;
					if(null != themeListener) {
						themeListener.onFailure(path, 21);
					}
					break;
				}				
				case 22: {
					String path = (String)msg.obj;
					// Code 22 records the theme and marks it pending with the lock released, so
					// the next frame can load it through loadThemeIfReady.
					themePath =  path;
					themeId = themeIdFromPath(themePath);
					themeLoadPending.set( true );
					themeLoading.set( false );
					updateMap();
					break;
				}
				case 23: {
					String path = (String)msg.obj;
					themePath =  path;
					themeId = themeIdFromPath(themePath);
					// Code 23 only records the theme and calls onSuccess; the native load has
					// already happened.
					themeLoadPending.set( false );
					themeLoading.set( false );
					if(null != themeListener) {
						themeListener.onSuccess(path);
					}
					break;
				}
				case 30: {
					String mapPath = (String) msg.obj;
					if (mapInitListener != null) {
						mapInitListener.onMapInitFailure(mapPath, 30);
					}
					break;
				}
				case 100: {
					String mapPath = (String)msg.obj;
					if (mapInitListener != null) {
						// For code 100 the object is treated as a map id and turned into a file
						// path before reaching the listener.
						mapInitListener.onMapInitFailure(  FMMapDataManager.getFMMapFilePath(mapPath) , 100);
					}
					break;
				}	
				case 2062: {
					// Codes 2062 and 2065 also log the SDK key, SHA-1 and package name before
					// calling the listener.
					logAuthenticationError();
					String path = (String)msg.obj;
					if(null != mapInitListener) {
						mapInitListener.onMapInitFailure(path, 2062);
					}
					break;
				}
				case 2063: {
					String path = (String)msg.obj;
					if(null != mapInitListener) {
						mapInitListener.onMapInitFailure(path, 2063);
					}
					break;
				}
				case 2064: {
					String path = (String)msg.obj;
					if(null != mapInitListener) {
						mapInitListener.onMapInitFailure(path, 2064);
					}
					break;
				}
				case 2065: {
					logAuthenticationError();
					String path = (String)msg.obj;
					if(null != mapInitListener) {
						mapInitListener.onMapInitFailure(path, 2065);
					}
					break;
				}
				case 2066: {
					String path = (String)msg.obj;
					if(null != mapInitListener) {
						mapInitListener.onMapInitFailure(path, 2066);
					}
					break;
				}
				case 2069: {
					String path = (String)msg.obj;
					if (mapInitListener != null) {
						mapInitListener.onMapInitFailure(path, 2069);
					}
					break;
				}	
				default:
					break;
			}
		}
	};


	//非法授权提示
	private void logAuthenticationError() {
		// Builds the lines from values held by FMMapSDK and writes them to the Android error log.
		String strKey = "key: " + FMMapSDK.getSDKKey() + "\n";
		String sha1Value =  "sha1: " + FMMapSDK.getSha1Value() +"\n";
		String strPackageName = "packageName: " + FMMapSDK.getPackageName() + "\n";
		Log.e("FMMapSDK","Authentication Error\n" +
				"=============================================\n" +
				"----------------- 鉴权错误信息 ------------\n" +
				strKey+
				sha1Value +
				strPackageName +
				"请仔细核查 SHA1、packageName、key与控制台填写信息是否对应\n" +
				"=============================================");
	}

	/**
	 * 设置渲染模式
	 * @param renderMode 渲染模式值
	 * @see {@link FMRenderMode}
	 */
	public void setRenderMode(FMRenderMode renderMode) {
		this.renderMode = renderMode;
		// Applied with the scene handle, not the view handle, on the caller's thread.
		JniView.setRenderMode(glView.getRender().sceneHandle, renderMode.getMode());
		updateMap();
	}
	/**
	 * 获取当前渲染模式值
	 * @return FMRenderModel渲染模式值
	 * @see {@link FMRenderMode}
	 */
	public FMRenderMode getRenderMode() {
		return this.renderMode;
	}
	
	/**
	 * Models with a colour flash, keyed by FID; created on the first add and cleared in onDestroy.
	 */
	private ConcurrentHashMap<String, FMModel> flashModels;
	protected ConcurrentHashMap<String, FMModel> addFlashModel(FMModel model, int oldColor, int newColor) {
		if(null == flashModels) {
			flashModels = new ConcurrentHashMap<String, FMModel>();
		}
		// The old and new colours go into the model's own Bundle, so removeFlashModel can restore
		// the old one later.
		Bundle bundle=new Bundle();
		bundle.putInt("oldColor", oldColor);
		bundle.putInt("newColor", newColor);
		model.setBundle(bundle);
		flashModels.put(model.getFID(), model);
		return flashModels;
	}
	protected ConcurrentHashMap<String, FMModel> removeFlashModel(FMModel model) {
		// With no flash ever added, the error is logged and null is returned.
		if(null == flashModels) {
			FMLog.le("FMModel flash ERROR", "No flashing FMModel now");
			return null;
		}
		if(flashModels.containsKey(model.getFID())) {
			if (flashModels != null) {
				// Restores the colour saved when the model was added, taken from the stored
				// entry's Bundle, then drops the entry.
				model.setColor(flashModels.get(model.getFID()).getBundle().getInt("oldColor"));
				flashModels.remove(model.getFID());
			}
		}
		return flashModels;
	}

}
