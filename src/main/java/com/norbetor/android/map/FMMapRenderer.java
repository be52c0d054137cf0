/*
 * Drives one map's native view from the GL thread. createView makes the native view handle and
 * onSurfaceChanged sizes it. onDrawFrame renders, takes the newest queued map path, loads it
 * through JniView.initView and shows or hides the scene until the map and its theme are ready.
 * Load results and frame times go back through the Handler, which updates the map, fires the init
 * and update listeners and reopens mapReady. The atomic flags and volatile handles are shared
 * between the GL thread and the handler's thread.
 */
package com.norbetor.android.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;

import com.norbetor.android.FMDevice;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.exception.FMObjectException;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.opengles.GL10;

/**
 *
 * 地图渲染器，类加载和渲染矢量地图 <br/>
 */
public class FMMapRenderer {
    /**
     * 0 means no native view; both frame callbacks then drop the map and context and do nothing.
     */
    protected volatile long viewHandle = 0;
    /**
     * Scene and theme-adapter handles from the last successful initView; themeAdapter is passed
     * back into the next initView, and a missing map file resets both to 0.
     */
    protected volatile long sceneHandle = 0;
    protected volatile long themeAdapter = 0;
    /**
     * Milliseconds taken by the last rendered frame; 24 until the first one is measured.
     */
    private AtomicLong frameTime = new AtomicLong(24);
    private AtomicBoolean firstFrame = new AtomicBoolean(true);

    protected AtomicBoolean initMapSuccessful = new AtomicBoolean(false);
    /**
     * Load gate: set true by the first frame and by each load outcome, and the draw loop starts a
     * load only while it is true.
     */
    private AtomicBoolean mapReady = new AtomicBoolean(false);
    /**
     * sceneVisible mirrors the last value given to JniView.setVisible; sceneJustShown makes the
     * next successful render post message 2, which sets sceneShown.
     */
    private AtomicBoolean sceneVisible = new AtomicBoolean(true);
    private AtomicBoolean sceneJustShown = new AtomicBoolean(false);
    AtomicBoolean sceneShown = new AtomicBoolean(false);
    protected FMMapStatus initMapStatus;



    /**
     * 加载地图资源队列
     */
    protected Vector<String> queueOpenMap = new Vector<String>();
    protected Context context;
    protected FMMap map;
    /**
     * Set once loadThemeIfReady returns true; until then every frame retries it.
     */
    private boolean themeLoaded = false;

    FMMapRenderer(Context context, FMMap map) {
        this.map = map;
        this.context = context;
    }

    void createView() {
        // The context's hash code is passed to createView; a 0 handle is only logged, and the
        // later viewHandle checks handle it.
        viewHandle = JniView.createView(context.hashCode());
        if (viewHandle == 0) {
            FMLog.le("create GL View", "error!!!");
        }
        JniView.setScalePointPixel(viewHandle, FMDevice.getDeviceDensity());
    }

    void onSurfaceChanged(int width, int height) {
        FMLog.li("changge-0");
        // With no native view the renderer detaches: pending handler messages are dropped and the
        // map and context references are cleared.
        if (viewHandle == 0) {
            handler.removeCallbacksAndMessages(null);

            map = null;
            context = null;
            return;
        }

        GLES20.glEnable(GL10.GL_MULTISAMPLE);
        // The GL viewport is in pixels while the native view gets density-independent units: 1080
        // by 1920 pixels at density 3 gives 360 by 640.
        GLES20.glViewport(0, 0, width, height);
        FMLog.li("changge-0.5");
        float w = width / FMDevice.getDeviceDensity();
        float h = height / FMDevice.getDeviceDensity();
        JniView.setViewPort(viewHandle, 0, 0, w, h);
        FMLog.li("changge-0.6");
        // densityDpi divided by density, for example 480 / 3 = 160.
        JniView.setDPI(viewHandle, FMDevice.getDeviceDensityDpi()
                / FMDevice.getDeviceDensity());

        if (map != null) {
            updateWaterMartPosition();
            updateCompassPosition();
            map.updateMap();
        }
        FMLog.li("changge-1");
    }

    void onDrawFrame(GL10 gl) {
        if (viewHandle == 0) {
            handler.removeCallbacksAndMessages(null);

            map = null;
            context = null;
            return;
        }
        long t = System.currentTimeMillis();
        // The first frame only sets the background, opens the load gate, renders and asks the map
        // to update; no frame time is reported for it.
        if (firstFrame.get()) {
            JniView.setBackgroundColor(viewHandle, map.getBackgroundColor());
            firstFrame.set(false);
            mapReady.set(true);
            JniView.render(viewHandle);
            map.updateMap();
            return;
        }

        // Only the last queued path is loaded and older requests are discarded. mapReady stays
        // false until handler message 1 reports the outcome or the load throws, so loads never
        // overlap.
        if (!queueOpenMap.isEmpty() && mapReady.get()) {
            // Load Map Data
            FMLog.li("" + mapReady.get());
            mapReady.set(false);
            sceneVisible.set(false);
            String url;
            synchronized (queueOpenMap) {
                int size = queueOpenMap.size();
                url = queueOpenMap.get(size - 1);
                queueOpenMap.clear();
            }
            try {
                FMLog.li("FMMapRender-loadmap-0");
                loadMap(url);
                FMLog.li("FMMapRender-loadmap-1");
            } catch (FileNotFoundException e) {
                FMLog.le("FMMapRender#loadMap", e.getMessage());
                mapReady.set(true);
            } catch (FMObjectException e) {
                FMLog.le("FMMap#openMapById", e.getMessage());
                // Object errors are passed to the map's own handler as message 12, carrying the
                // path.
                Message msg = map.handler.obtainMessage(12);
                msg.obj = url;
                map.handler.sendMessage(msg);
                mapReady.set(true);
            }
        }
        // A scene that exists but is hidden is shown only once no load is pending and the map is
        // not loading a theme; otherwise it stays hidden. Each branch retries the theme until it
        // loads.
        if (sceneHandle != 0 && !sceneVisible.get()) {
            if (mapReady.get() && !map.themeLoading.get()) {

                JniView.setVisible(sceneHandle, 1);
                sceneVisible.set(true);
                sceneJustShown.set(true);

                if (!themeLoaded) {
                    themeLoaded = map.loadThemeIfReady();
                }
            } else {
                JniView.setVisible(sceneHandle, 0);
                sceneVisible.set(false);
                if (!themeLoaded) {
                    themeLoaded = map.loadThemeIfReady();
                }
            }
        } else {
            if (!themeLoaded) {
                themeLoaded = map.loadThemeIfReady();
            }
        }

        // When the native render returns false, no shown message and no frame time are sent for
        // this frame.
        if (!JniView.render(viewHandle)) {
            return;
        }

        if (sceneJustShown.get()) {
            handler.sendEmptyMessage(2);
            sceneJustShown.set(false);
        }

        // The measured time covers any load done in this call as well as the render.
        t = System.currentTimeMillis() - t;
        frameTime.set(t);
        Message msg = handler.obtainMessage(3);
        msg.arg1 = (int) t;
        handler.sendMessage(msg);
    }

    private void loadMap(String url) throws FileNotFoundException,
            FMObjectException {
        // Message 1 carries the path, plus an error code in arg1 on failure: 10 for a missing
        // file, 2062 when initView gives no valid handles.
        initMapSuccessful.set(false);
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = url;
        if (!new File(url).exists()) {
            initMapSuccessful.set(false);
            sceneHandle = 0;
            themeAdapter = 0;
            msg.arg1 = 10;
            handler.sendMessage(msg);
            return;
        }

        if (map == null) {

            return;
        }
        long[] result = JniView.initView(
                viewHandle,
                FMSearchAnalyser.getFMSearchAnalyserByPath(url).getDBHandle(),
                themeAdapter, url, FMMapSDK.getSDKKey(), FMMapSDK.getSha1Value()
                        + FMMapSDK.getPackageName(), 1);

        // result[0] becomes the scene handle and result[1] the theme adapter, and both must be
        // nonzero. On success the map is reset and its group layers re-added before the theme
        // files are prepared and the camera callback registered.
        if (result != null && result[0] != 0 && result[1] != 0) {
            initMapSuccessful.set(true);
            sceneHandle = result[0];
            themeAdapter = result[1];
            map.resetMap();
            map.addGroupLayers();
            initThemeResources(FMDataManager.getFMThemeResourceDirectory(),
                    "2001");

            JniView.registerCameraChangedCallback(viewHandle, map);

        } else {
            msg.arg1 = 2062;
        }
        handler.sendMessage(msg);
    }

    /***
     * 获取画一帧所需要的时间（单位：毫秒）
     *
     * @return 一帧画面所需要的时间
     */
    public long getFrameTime() {
        return frameTime.get();
    }

    private void updateWaterMartPosition() {
        int[] size = JniView.getWaterMartSize(viewHandle);
        // An empty size array means there is no watermark to place.
        if (size.length == 0) {
            return;
        }
        int w = map.getFMGLView().getWidth();
        int h = map.getFMGLView().getHeight();
        // Density times 0 is always 0, so the position depends only on the view size and the
        // watermark size.
        int singlePadding = (int) (FMDevice.getDeviceDensity() * 0f);
        // Half the watermark's scaled size in from the right and bottom edges, then divided by
        // density: w 1080, watermark width 100, density 3 gives 1080 - 150 = 930 pixels, passed as
        // 310.
        float uiX = w - size[0] * FMDevice.getDeviceDensity() / 2f;
        int uiY = (int) (h - size[1]
                * FMDevice.getDeviceDensity() / 2f - singlePadding);
        JniView.setWaterMartPosition(viewHandle, (int) (uiX - singlePadding)
                / FMDevice.getDeviceDensity(), uiY
                / FMDevice.getDeviceDensity());
    }

    void updateCompassPosition() {
        // A compass is placed only if it has a native handle and a non-empty size.
        if ((map.mCompass) == null || map.mCompass.mHandle == 0) {
            return;
        }
        int[] size = JniView.getCompassSize(viewHandle, map.mCompass.mHandle);
        if (size.length == 0) {
            return;
        }
        // The 32-pixel padding is added after scaling: size 40 at density 2 gives 40 + 32 = 72
        // pixels, passed as 36 on each axis.
        int singlePadding = 32;
        float uiX = size[0] * FMDevice.getDeviceDensity() / 2f;
        int uiY = (int) (size[1]
                * FMDevice.getDeviceDensity() / 2f + singlePadding);
        JniView.setCompassPosition(map.mCompass.mHandle, (int) (uiX + singlePadding)
                / FMDevice.getDeviceDensity(), uiY
                / FMDevice.getDeviceDensity());
    }

    /**
     * Paths are joined by plain concatenation, so res_dir must end with a separator. For id 2001
     * it checks res_dir/2001/2001.theme; if that is missing it copies theme/2001.zip from assets
     * to res_dir/2001.zip, unpacks it into res_dir/2001 and deletes the zip.
     */
    private void initThemeResources(String res_dir, String theme_id_str) {
        File file = new File(res_dir + theme_id_str + "/" + theme_id_str
                + ".theme");
        if (!file.exists()) {
            // Copy theme package from assets and unpack it
            try {
                Context context = map.getFMMapView().getContext()
                        .getApplicationContext();
                String folder_zip = res_dir + theme_id_str + ".zip";
                FMFileUtils
                        .copyFileFromAssets(context, "theme/" + theme_id_str
                                + ".zip", folder_zip);

                File zip = new File(folder_zip);
                if (zip.exists()) {
                    FMFileUtils.decompressionZipFile(zip, res_dir
                            + theme_id_str);
                    zip.delete();
                } else {
                    FMLog.le("initialize resouces", "theme package errors!");
                }
            } catch (Exception e) {
                // Copy or unpack failures are only logged, so loadMap still reports success.
                FMLog.le("initialize resouces", "theme package errors!");
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the renderer, so these
     * cases run there and not on the GL thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the renderer has detached are ignored.
            if (map == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    String url = (String) msg.obj;
                    // The path and id are recorded whether or not the load succeeded.
                    map.setMapPath(url);
                    map.setMapId(FMFileUtils.getFMapId(url));
                    // mapReady is set true again on success and on failure, which lets onDrawFrame
                    // load the next queued map.
                    if (initMapSuccessful.get()) {
                        if (map.getOnMapInitListener() != null) {
                            map.getOnMapInitListener().onMapInitSuccess(url);
                        }
                        // On success the compass is shown, the theme is marked pending, and the
                        // initial map status is read and tagged with the current map id.
                        map.showCompass();
                        map.themeLoadPending.set(true);
                        mapReady.set(true);
                        initMapStatus = JniScene.getFMMapStatues(viewHandle);
                        if (initMapStatus != null) {
                            initMapStatus.mapId = map.getCurrentMapId();
                        }
                        map.updateMap();

                    } else {
                        int errorCode = msg.arg1;
                        OnFMMapInitListener initListener = map.getOnMapInitListener();
                        //如果引擎加载地图失败，也将mapReady置为true，以便加载之后打开的地图。
                        if (initListener != null) {
                            initListener.onMapInitFailure(url, errorCode);
                        }
                        mapReady.set(true);
                        map.updateMap();
                        FMLog.le("FMMap", "Failed to load map !");
                    }
                    FMLog.li("OnMapInitListener", "OnMapInitListener: " + mapReady);
                }
                break;
                case 2: {
                    // Reached after the first successful render that follows the scene being
                    // shown.
                    sceneShown.set(true);
                }
                break;
                case 3: {
                    // arg1 holds the frame time in ms; the single listener and every listener in
                    // updateEvents receive it.
                    OnFMMapUpdateEvent mapUpdateEvent = map.getOnMapUpdateEvent();
                    if (mapUpdateEvent != null) {
                        mapUpdateEvent.onMapUpdate(msg.arg1);
                    }
                    for (OnFMMapUpdateEvent event : map.updateEvents) {
                        event.onMapUpdate(msg.arg1);
                    }
                }
                break;
                default: {
                    // Any other message code closes the load gate.
                    mapReady.set(false);
                }
                break;
            }
        }
    };
}
