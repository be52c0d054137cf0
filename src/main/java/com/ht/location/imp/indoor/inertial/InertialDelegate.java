/*
 * Links callers to the inertial-navigation engine. An InertialNavigationLocation attaches itself
 * here during its init. After that, the public setters pass step length, north drift, pocket
 * values, the road-constraint switch and the vertical listener on to it, and most of them do
 * nothing while no engine is attached. correctPosition stores each fix and its time, and
 * getGdDistance later measures how far the engine has moved from that fix. needRelocation, needJp
 * and setSwingFlag are called from the sensor-listener side and pass events to the single
 * RelocationListener, if one is set.
 */
package com.ht.location.imp.indoor.inertial;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ht.location.data.MercatorPositionBean;
import com.ht.location.data.remote.RoadBean;

import java.util.List;

/*
 * 惯性导航委托者类
 */
public class InertialDelegate {
    /**
     * 手机竖直程度变化回调
     */
    public interface MobileVertical {
        void deviceVertical(int vertical);
    }

    private String tag = "InertialDelegate";
    private InertialNavigationLocation navigationLocation;
    private MercatorPositionBean lastPosition; //上次矫正位置
    private long lastCorrectTime = 0; //上次矫正位置时间
    /**
     * Starts at 0, while the engine's init sends 0.54 straight to the library, so the first call
     * here with any nonzero length is forwarded once an engine is attached.
     */
    private double stepLength = 0; //保存最后一次设置的步长，相等时不再设置

    void needRelocation() {
        if (listener != null) {
            listener.onRelocationNeeded();
        }
    }

    void needJp() {
        if (listener != null) {
            listener.onJpNeeded();
        }
    }

    /**
     * Returns a fixed value chosen by the upper-cased Build.MODEL string, or 30 for models not
     * listed. init passes it to the native library, and the sensor listener subtracts it when it
     * computes the heading.
     */
    float getRealOrientation() {
        float mo;
        Log.d(tag, "手机型号:" + Build.MODEL.toUpperCase());
        switch (Build.MODEL.toUpperCase()) {
            case "MI 6":
                mo = 30.0f;
                break;
            case "MIX 2":
                mo = 22.0f;
                break;
            case "MI NOTE 3":
                mo = 22.0f;
                break;
            case "MI NOTE 2":
                mo = 36.0f;
                break;
            case "ONEPLUS A5010":
                mo = 16.0f;
                break;
            default:
                mo = 30.0f;
                break;
        }
        Log.d(tag, "手机型号:" + Build.MODEL.toUpperCase() + ",mo=" + mo);
        return mo;
    }

    /**
     * 矫正惯导位置，在拿到一个有效的绝对位置之后，可以调用此方法矫正定位位置
     *
     * @param position 矫正信息
     */

    public void correctPosition(MercatorPositionBean position) {
        // With no engine attached the fix is dropped, so lastPosition and lastCorrectTime keep
        // their old values.
        if (navigationLocation == null) {
            return;
        }
        lastPosition = position;
        navigationLocation.setPosition(position);
        // Wall-clock milliseconds of this fix, returned by getLastCorrectTime. The value 0 means
        // no fix has been applied yet.
        lastCorrectTime = System.currentTimeMillis();
    }

    /**
     * 设置矫正提示信息
     *
     * @param describe : 提示的位置数据描述信息
     */
    public void correctMarkStr(String describe) {
        navigationLocation.setPositionDescribe(describe);
    }

    /**
     * 计算当前惯导位置与上次矫正位置的距离
     *
     * @return m
     */
    public double getGdDistance() {
        // Straight-line distance in the map plane between the engine's latest published position
        // and the last fix. For example, current (103,104) against fix (100,100) gives
        // sqrt(9+16)=5. It expects both a fix and at least one published position.
        MercatorPositionBean bean = navigationLocation.getMercatorPosition();
        double x = bean.getX() - lastPosition.getX();
        double y = bean.getY() - lastPosition.getY();
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 口袋检测，交给惯导模块处理
     *
     * @param vertical 检测值
     */
    public void pocketDetect(float vertical) {
        if (navigationLocation != null) {
            navigationLocation.pocketDetect(vertical);
        }
    }

    /**
     * 设置监听器，彼此交换信息
     */
    public void setListener(RelocationListener listener) {
        this.listener = listener;
    }

    /**
     * @param enabled 是否启用路网简单矫正模式，适用于惯性导航。
     *
     */
    public void openRoadConstraint(boolean enabled) {
        if (navigationLocation != null) {
            // Only stores the flag. The sensor listener takes its road-network path only when this
            // flag and the engine's roadConstraint are both true.
            navigationLocation.setRelocationEnabled(enabled);
        }
    }

    /**
     * 提供上次矫正的位置时间，此方法适合在使用惯性导航模式是使用
     *
     * @return long 矫正时间
     */
    public long getLastCorrectTime() {
        return lastCorrectTime;
    }

    /**
     * 交换数据信息，此回调接口可以获取检查手机状态的信号
     */
    private RelocationListener listener;

    /**
     * Receives events passed on from the sensor listener: swing-state changes, relocation requests
     * from the library, and distance-threshold crossings through onJpNeeded.
     */
    public interface RelocationListener {
        void onSwingChanged(boolean isSwing);

        void onRelocationNeeded();

        void onJpNeeded();
    }

    /**
     * 设置脚步长，影响 惯性导航的准确性
     *
     * @param stepLength : 用户步长，单位米，如1.2米，传1.2
     */

    public void setStepLength(double stepLength) {
        if (navigationLocation == null) {
            return;
        }

        // Skips the native call when the value equals the cached one, so repeated identical
        // settings cost nothing.
        if (this.stepLength == stepLength) {
            return;
        }

        navigationLocation.setStepLength(stepLength);
        // Cached only after the engine received the value, so a call made before an engine is
        // attached is tried again on the next call.
        this.stepLength = stepLength;
    }

    /**
     * 设置校准磁偏角后的角度
     */
    public void setNorthDriftReal(float northDrift) {
        if (navigationLocation != null) {
            navigationLocation.setNorthDrift(northDrift);
        }

    }

    /**
     * 交换信息，调用监听者方法
     */
    void setSwingFlag(boolean isSwing) {
        if (listener != null) {
            listener.onSwingChanged(isSwing);
        }
    }

    /**
     * 路网矩阵组，目前未使用
     *
     * @param roadNet 路网矩阵组
     */
    public void addRoadNet(List<RoadBean.RoadItemBean> roadNet) {

    }

    public void setNavigationLocation(InertialNavigationLocation navigationLocation) {
        this.navigationLocation = navigationLocation;
    }

    public void setMobileVertical(MobileVertical mobileVertical) {
        // Ignored while no engine is attached, so call it after the engine's init.
        if (navigationLocation != null) navigationLocation.setVerticalListener(mobileVertical);
    }

    /**
     * 调用惯导库初始化
     *
     * @return 惯导库初始化结果
     */
    public boolean checkRightTime(Context context, String path, String key) {
        // Returns the native initialisation result and needs an engine to be attached first.
        return navigationLocation.initDwelt(context, path, key);
    }
}
