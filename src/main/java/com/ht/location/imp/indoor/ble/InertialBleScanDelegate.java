/*
 * Owns the BLE scanner and a repeating ScanTask that hands the scanner's devices to the registered
 * ScanReceiver every scan_time ms on the handler's thread. It also keeps a running peak RSSI that
 * ScanTask raises and decays and that IbeconLocator uses for weighting. Subclasses supply the
 * beacon-to-position lookup. setIbeconReceive must run before startScan, getVersion or the time
 * queries, because it creates the scanner.
 */
package com.ht.location.imp.indoor.ble;

import android.os.Handler;
import android.util.Log;

import com.ht.bletooth_scan.scan.imp.BleScan;
import com.ht.location.data.MercatorPositionBean;

/**
 * 惯性导航的处理
 */
public abstract class InertialBleScanDelegate {


    /**
     * Also the floor ScanTask keeps maxDtRssi above.
     */
    final int MINRSSI = -85;
    /**
     * Period of ScanTask in milliseconds, and also the delay before its first run.
     */
    long scan_time = 1000;
    boolean IS_STOP = false; //停止扫描
    /**
     * Multiplier applied to negative RSSI values, so it pushes them lower.
     */
    float rssi_arg = 1.1f;
    int maxDtRssi = MINRSSI;
    int secondDtRssi = maxDtRssi - 8;
    /**
     * ScanTask adjusts the peak only when the first device leads the fifth by more than this.
     */
    int DISTANCE_RSSI = 0;
    ScanReceiver ibeconReceive;
    int peakHoldRounds = 0;
    int maxBleCount = 20; //扫描Rssi达到的最大个数
    BleScan mBleScan;
    private String tag = InertialBleScanDelegate.class.getSimpleName();
    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object,
     * and that thread must have a Looper.
     */
    Handler handler = new Handler();
    int MAX_RSSI_UPDATE_TIME = 5;

    private Runnable runnable = new ScanTask(this);


    /**
     * 停止扫描并且 释放资源
     */
    void destory() {
        Log.e(tag, "蓝牙标签停止扫描！");
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (mBleScan != null) {
            mBleScan.stopScan();
            mBleScan.destory();
        }

    }

    /**
     * 需要去获取
     *
     * @param major
     * @param minor
     * @param type
     */
    public abstract MercatorPositionBean findPositionByMajorAndMinor(String major, String minor, String type);

    public long getLastUpdateBeconAddTime() {
        return mBleScan.getLastAddNewBeconTime();
    }

    /**
     * ibeacon版本
     */
    public String getVersion() {
        return mBleScan.getVersion();
    }

    /**
     * 判断来自底层的回调信号是否在有效信号时间范围内
     *
     * @return true 有效信号   false 失效信号
     */
    public boolean hasNewIbeconAdd() {
        // A signal counts as valid when the scanner added a new beacon less than 8000 ms ago.
        long interval = System.currentTimeMillis() - mBleScan.getLastAddNewBeconTime();
        if (interval < 8000L) {
            return true;
        }
        return false;
    }

    void resetDtRssi() {
        maxDtRssi = MINRSSI;
        // After a reset the peak is -85 and the second level is -93.
        secondDtRssi = maxDtRssi - 8;
    }

    void setIbeconReceive(ScanReceiver ibeconReceive) {
        this.ibeconReceive = ibeconReceive;
        mBleScan = new BleScan(this.ibeconReceive.getContext());
    }

    public void setRssilimits(int type) {
        if (type == 0) {
            MAX_RSSI_UPDATE_TIME = 5;
        } else {
            MAX_RSSI_UPDATE_TIME = 50;
        }
    }


    public void setScan_time(long scan_time) {
        this.scan_time = scan_time;
    }

    void startScan() {
        mBleScan.init();
        mBleScan.startScan();
        handler.postDelayed(runnable, scan_time);
    }
}
