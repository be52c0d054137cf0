/*
 * Fuses PDR, beacon and GPS services into one LocationService. Lifecycle calls are forwarded to
 * all three services. Each service gets a listener adapter that writes the shared state fields
 * below: current position, source, timestamps, hit counters and thresholds. The inertial delegate
 * calls back here for relocation, swing and orientation. The defaults below apply until init
 * replaces them with LocationConfig values, and the methods guarded by isDestory return early once
 * destory has run.
 */
package com.ht.location.imp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ht.location.LocationService;
import com.ht.location.config.LocationConfig;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.ht.location.imp.indoor.inertial.InertialDelegate;

import java.util.List;

public class MixLocation implements LocationService, InertialDelegate.MobileVertical, InertialDelegate.RelocationListener {


    private LocationService beaconService;

    private LocationService gpsService;


    /**
     * Package-private so GpsLocationListener can stop PDR after a long failure.
     */
    LocationService pdrService;


    private InertialDelegate.MobileVertical verticalListener;

    private String TAG = MixLocation.class.getSimpleName();
    Context context;
    MercatorPositionBean defaultPosition;
    /**
     * Written by all three adapters, so whichever reports last wins. A null value means no fix
     * yet, which lets the next beacon fix be adopted outright.
     */
    LocationBean currentPosition = null;
    private int firstRssi = 0;
    private long tick = 0l;
    long lastGpsTime = 0;       // 上次GPS校正时间
    private boolean isDebug = true;   //是否弹框
    private String lastMsg = "";     //上一次的提示
    boolean relocate = false;  //是否重新定位
    int groupId = 2;
    private boolean isDestory = false; //是否已注销
    InertialDelegate inertial;   //pdr 定位 相关代码
    long lastCorrectTime = 0;    //上次校正时间
    long lastUpdateTime = 0;    //上次校正时间

    int fastHitCount = 0;      // 连续命中校正块次数
    int slowHitCount = 0;      // 连续未命中校正次数


    boolean beaconStrong = false;    //beacon 信号是否强
    int beaconMissCount = 0;        //beacon信号丢失次数

    /**
     * Set to "beacon" or "gps" by the adapters and compared with equals, so it must never be null.
     */
    String source = "";

    long lastPdrTime = 0;       // 上次pdr校正时间


    long lastTightTime = 0;

    long lastLooseTime = 0;

    private String sadSource = "";

    String failText = "";

    private long pendingTime = 0;

    boolean forceBeacon = false;

    MercatorPositionBean beaconPosition;
    private LocationService.LocationListener listener;

    /**
     * Defaults until init runs. RSSI values are in dBm (more negative means weaker), times are in
     * milliseconds, and distances and steps are in projected map units.
     */
    int gpsBlockRssi = -75;
    int gpsBlockRssiHard = -80;
    int missLimit = 10;
    int strongBeaconRssi = -82;
    double tightWeight = 0.8d;
    double midWeight = 0.65d;
    double looseWeight = 0.5d;
    int gpsBlockTime = 6 * 1000;
    double tightDistance = 3;
    int looseDistance = 28;
    int rssiForSlow = -72;
    int fastHitLimit = 5;
    double fastStep = 2.5;
    double midStep = 2.5;
    double slowStep = 1.5;
    int slowHitLimit = 10;
    int beaconTimeout = 2 * 1000;
    int strongRssiSwitch = -68;
    int pdrRssi = -75;
    int minBeaconRssi = -85;
    int gpsInterval=10*1000;

    IbeconLocationDelegate beaconDelegate;
    List<IbeconLocationDelegate.BeaconPoint> beaconResults;      //蓝牙结果


    public MixLocation(Context context, LocationService pdrService, LocationService beaconService, LocationService gpsService, InertialDelegate inertialDelegate, IbeconLocationDelegate beaconDelegate) {
        this.pdrService = pdrService;
        this.gpsService = gpsService;
        this.beaconService = beaconService;
        this.inertial = inertialDelegate;
        this.context = context;
        // Fixed reference point; GpsLocationListener drops fixes within 200 units of it.
        defaultPosition = new MercatorPositionBean(1.3502763385E07, 3.6576859328E06, 2);
        this.beaconDelegate=beaconDelegate;
    }


    /**
     * Euclidean distance in projected units. A return of -1 signals a null argument, so callers
     * can tell it apart from a real distance.
     */
    double distance(MercatorPositionBean from, MercatorPositionBean to) {


        if(from==null || to==null){
            return -1;
        }
        double dx = from.getX() - to.getX();
        double dy = from.getY() - to.getY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Flags relocate and asks the beacon service for a fix; BeaconLocationListener.updatePosition
     * then adopts the next fix it receives.
     */
    @Override
    public void onRelocationNeeded() {
        if (isDestory) {
            return;
        }


        relocate = true;
        beaconService.location();
    }

    void setFirstRssi(int firstRssi) {
        this.firstRssi = firstRssi;
    }

    public void setContext(Context mcontext) {
        this.context = mcontext;
    }

    public void setVerticalListener(InertialDelegate.MobileVertical verticalListener) {
        this.verticalListener = verticalListener;
    }

    /**
     * Logs and toasts only when the text differs from the previous message. Toasts need an
     * Activity context and are posted to its UI thread.
     */
    void showMessage(String string) {
        if (isDebug) {


            if (!string.equals(lastMsg)) {
                Log.d(TAG, string);
                lastMsg = string;



                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new ToastRunnable(this,string));

                }

            }


        }
    }

    @Override
    public void onSwingChanged(boolean needBeacon) {
        forceBeacon = needBeacon;
    }

    /**
     * Apart from the destroyed check, both arguments are ignored and the method returns true.
     */
    boolean checkRightTime2(String currentTime, String timeStr) {

        if (isDestory) {
            return false;
        }

        return true;

    }

    /**
     * Unlike onRelocationNeeded, this only flags the relocation and waits for a beacon fix instead
     * of requesting one.
     */
    @Override
    public void onJpNeeded() {
        if (isDestory) {
            return;
        }


        relocate = true;

    }

    void setDebugEnabled(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void destory() {
        // The flag is never cleared, so a destroyed instance cannot be started again.
        isDestory = true;
        pdrService.destory();

        gpsService.destory();
        beaconService.destory();


    }

    @Override
    public void deviceVertical(int vertical) {
        if (isDestory) {
            return;
        }


        if (verticalListener != null) {
            verticalListener.deviceVertical(vertical);
        }
    }

    @Override
    public String getVersion() {
        // The three version strings are joined with no separator.
        StringBuilder sb = new StringBuilder();

        sb.append(pdrService.getVersion());

        sb.append(gpsService.getVersion());
        sb.append(beaconService.getVersion());


        return sb.toString();
    }

    @Override
    public void init() {
        if (isDestory) {
            return;
        }


        // Registers this object for relocation and vertical callbacks before the services
        // initialise.
        inertial.setListener(this);
        pdrService.init();

        beaconService.init();
        gpsService.init();
        inertial.setMobileVertical(this);

        // Each threshold below is read from LocationConfig and replaces its field default.
        gpsBlockRssi = LocationConfig.getRssiThresholdBeaconToGps(context);

        gpsBlockRssiHard = LocationConfig.getRssiBeaconLocate3(context);
        missLimit = LocationConfig.getNumberBeaconToGps(context);

        strongBeaconRssi = LocationConfig.getRssiBeaconArround(context);

        tightWeight = LocationConfig.getLengthBeaconCorrect1(context);
        midWeight = LocationConfig.getLengthBeaconCorrect2(context);
        looseWeight = LocationConfig.getLengthBeaconCorrect3(context);

        gpsBlockTime = LocationConfig.getTimeThresholdBeaconToGps(context);


        tightDistance = LocationConfig.getDisThresholdBeaconEnhance(context);


        looseDistance = LocationConfig.getDisThresholdBeaconLocate(context);
        rssiForSlow = LocationConfig.getRssiBeaconLocate(context);

        fastHitLimit = LocationConfig.getNumberBeaconEnhance(context);

        fastStep = LocationConfig.getLengthBeaconCorrectEnhance1(context);

        midStep = LocationConfig.getLengthBeaconCorrectEnhance2(context);

        slowStep = LocationConfig.getLengthBeaconCorrectEnhance3(context);


        slowHitLimit= LocationConfig.getNumberBeaconLocate(context);

        beaconTimeout=LocationConfig.getTimeThresholdBeaconPdr(context);

        strongRssiSwitch= LocationConfig.getRssiBeaconCorrect1(context);


        pdrRssi=LocationConfig.getRssiBeaconCorrect2(context);

        minBeaconRssi=LocationConfig.getRssiBeaconCorrect3(context);

        gpsInterval=LocationConfig.getTimeThresholdGpsToBeacon(context);


    }

    @Override
    public void location() {


        // Requires setLocationListener to have run first, since the failure is delivered to
        // listener.
        if (isDestory) {
            listener.locationFail(100);

            return;
        }


        onRelocationNeeded();
    }

    @Override
    public void setLocationListener(final LocationService.LocationListener listener) {

        // The listener is stored even after destroy, so location() can still report failure 100.
        this.listener = listener;
        if (isDestory) {
            return;
        }


        // Each service gets its own adapter, and all three share this instance's state.
        beaconService.setLocationListener(new BeaconLocationListener(this, listener));

        pdrService.setLocationListener(new PdrLocationListener(this, listener));

        gpsService.setLocationListener(new GpsLocationListener(this, listener));


    }

    @Override
    public void startLocation() {
        if (isDestory) {
            return;
        }


        beaconService.startLocation();
        pdrService.startLocation();
        gpsService.startLocation();

    }

    @Override
    public void stop() {

        if (isDestory) {
            return;
        }


        pdrService.stop();
        gpsService.stop();
        beaconService.stop();
    }
}
