/*
 * Runs inertial navigation by feeding phone sensors into a native dead-reckoning library and
 * holding the state that the sensor callbacks read and write. init attaches this object to its
 * delegate, creates the sensor manager and sensor source once, configures the library, installs an
 * InertialSensorListener and registers five sensors; destory only unregisters them. The
 * package-visible fields (position array, heading, drift, group and flags) are shared with
 * InertialSensorListener, which updates them and publishes positions to the LocationListener.
 * Positions flow only after setPosition supplies a starting fix, and stop suppresses publishing
 * without halting sensor processing.
 */
package com.ht.location.imp.indoor.inertial;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import com.ht.location.LocationService;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.data.remote.RoadBean;
import com.naviguy.dwelt.SensorsUtils.DWELTJNI;

import java.util.ArrayList;
import java.util.List;

public class InertialNavigationLocation implements LocationService {

    private String logTag = "InertialNavigationLocation";
    private Context context;
    private SensorManager sensorManager;
    private com.naviguy.dwelt.SensorsUtils.b sensorSource;

    /**
     * 数据交互：矫正方法、惯导方法使用
     */
    float northDrift = 10; //磁偏角
    /**
     * Replaced in init by delegate.getRealOrientation().
     */
    float realOrientation = 30; //手机误差
    /**
     * Zero means idle. The listener stores a timestamp here, emits the heading once more than 100
     * ms have passed, and then resets the value to zero.
     */
    long orientationStartTime = 0; //方向角变化开始时间
    /**
     * Stays null until the first fix, and the listener ignores step events until then. After that,
     * both the fix and the listener overwrite the two entries in place.
     */
    double[] positionXY; //地理坐标X/Y
    float heading; //行进角
    //---------------------------------------------------------------
    //路网约束功能集合地
    List<RoadBean.RoadParameters> roadParameters = new ArrayList<>(); //路网数据
    int groupId = 0; //当前分组ID
    boolean roadConstraint = false; //路网约束，不开放属性
    boolean relocationEnabled = true; //是开放简单路网约束判断标志
    String positionDescribe = ""; //位置描述
    MercatorPositionBean mercatorPosition; //地理坐标XY
    boolean stopped = false; //停止标志位
    /**
     * Compared with delegate.getGdDistance() after each road-constrained update. At 100 or more
     * from the last fix, needJp is raised on every such update until a new fix brings the position
     * back within range.
     */
    double jpThreshold = 100; //触发needJp的距离阈值
    /**
     * Half of the clamped tilt, so the listener reports only even values from 0 to 100 and fires
     * only when this bucket changes.
     */
    int verticalValue = 0; //竖直程度
    //---------------------------------------------------------------
    LocationService.LocationListener locationListener;
    InertialDelegate.MobileVertical verticalListener;
    InertialDelegate delegate;
    //---------------------------------------------------------------


    public InertialNavigationLocation(Context context, InertialDelegate delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void setLocationListener(LocationService.LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void init() {
        // Attaches first so that the delegate's forwarding methods reach this instance.
        delegate.setNavigationLocation(this);

        // The manager and source are created only once. On re-init the old registration is removed
        // first, so the source is not registered twice.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorSource = new com.naviguy.dwelt.SensorsUtils.b(context);
        } else {
            sensorManager.unregisterListener(sensorSource);
        }

        // The per-model value reaches the native library before the listener is installed and the
        // sensors start.
        realOrientation = delegate.getRealOrientation();
        DWELTJNI.SetRealOrien(realOrientation);
        sensorSource.a(new InertialSensorListener(this));
        // Default step length in metres, sent straight to the library rather than through the
        // delegate, whose cached value stays unchanged.
        setStepLength(0.54);
        registerSensors();
    }

    @Override
    public void destory() {
        // Only unregisters; the manager and source are kept, so a later init takes the re-init
        // branch.
        if (sensorSource != null && sensorManager != null) {
            try {
                Log.d(logTag, "unregisterListener");
                sensorManager.unregisterListener(sensorSource);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerSensors() {
        if (sensorManager == null) {
            return;
        }

        Log.d(logTag, "regListener");

        // A rate of 0 is SENSOR_DELAY_FASTEST, and all five sensors report to the same source
        // object.
        sensorManager.registerListener(sensorSource,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 0);
        sensorManager.registerListener(sensorSource,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 0);
        sensorManager.registerListener(sensorSource,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 0);
        sensorManager.registerListener(sensorSource,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 0);

        sensorManager.registerListener(sensorSource,
                sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR), 0);
    }

    public MercatorPositionBean getMercatorPosition() {
        return mercatorPosition;
    }

    /**
     * 重置步长，步长变化时，只需传一次
     * @param stepLength : 用户步长，单位米，如1.2米，传1.2
     * */
    public void setStepLength(double stepLength) {
        DWELTJNI.SetStepLength(stepLength);
    }

    /**
     * @param vertical : 口袋检测值
     */
    public void pocketDetect(float vertical) {
        DWELTJNI.PocketDetect(vertical);
    }

    /**
     * 矫正位置
     */
    void setPosition(MercatorPositionBean position) {
        // A null fix is ignored, which leaves the previous position and the stopped flag as they
        // were.
        if (null == position) {
            return;
        }
        // Reuses the existing array when there is one, because the listener writes its results
        // into this same array.
        if (positionXY == null) {
            positionXY = new double[]{position.getX(), position.getY()};
        } else {
            positionXY[0] = position.getX();
            positionXY[1] = position.getY();
        }
        // A new fix resumes publishing after stop().
        stopped = false;
        groupId = position.getGroupId();
        // An empty description keeps the previous one, and the group always comes from the fix.
        if (!TextUtils.isEmpty(position.getPositionDescribe())) {
            positionDescribe = position.getPositionDescribe();
        }
    }

    void setVerticalListener(InertialDelegate.MobileVertical listener) {
        verticalListener = listener;

    }

    void setPositionDescribe(String describe) {
        if (!TextUtils.isEmpty(describe) && !TextUtils.isEmpty(positionDescribe)) {
            positionDescribe = describe;
        }
    }

    void setRelocationEnabled(boolean relocationEnabled) {
        this.relocationEnabled = relocationEnabled;
    }

    public boolean initDwelt(Context context, String path, String key) {
        return DWELTJNI.Init(context, path, key);
    }

    void setNorthDrift(float north_drift) {
        this.northDrift = north_drift;
    }

    @Override
    public String getVersion() {
        // Concatenates to the string NR17.
        return "N" + "R" + 17;
    }

    private long lastUpdateTime = 0;

    @Override
    public void location() {
        // Positions come from sensor callbacks, so this entry point and startLocation do nothing.
        return;
    }

    @Override
    public void startLocation() {
        return;
    }

    @Override
    public void stop() {
        // Only publishing stops. The listener keeps updating positionXY, and setPosition clears
        // this flag.
        stopped = true;
        return;
    }

}
