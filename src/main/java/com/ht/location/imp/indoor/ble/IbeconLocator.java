/*
 * Runs BLE beacon positioning as a LocationService. init wires it to the location and scan
 * delegates and loads thresholds from LocationConfig, and startLocation starts scanning. Each
 * periodic scan result arrives in onDevicesScanned, which copies every non-null batch into a fresh
 * BeaconSubscriber. That subscriber calls back into updateGroupId and computeWeights and reads the
 * thresholds held here. Floor state persists across batches, so the reported floor changes only
 * after repeated evidence.
 */
package com.ht.location.imp.indoor.ble;

import android.content.Context;

import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.location.LocationService;
import com.ht.location.config.LocationConfig;
import com.ht.location.data.LocationBean;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * ibecon 蓝牙定位策略
 */
public class IbeconLocator implements LocationService, ScanReceiver {
    String tag = IbeconLocator.class.getSimpleName();
    /**
     * 上下文 蓝牙搜索
     */
    private Context context;
    /**
     * Must be set before scans arrive; onDevicesScanned ignores batches while it is null.
     */
    LocationService.LocationListener listener;
    /**
     * Set by location and startLocation and cleared after the first failure report, so an empty
     * run reports failure only once.
     */
    boolean locating = false;
    /**
     * 稳定的楼层
     */
    int stableGroupId = 2;
    /**
     * 变层的稳定次数
     */
    int stableCount = 0;
    /**
     * 上次变层的时间
     */
    private long lastChangeTime = 0;

    private LocationBean lastLocation = null;
    /**
     * 从配置获取 RSSI
     */
    int minRssi = -85;
    /**
     * These defaults apply only until init replaces them with LocationConfig values.
     */
    int strongRssi = -65;
    int rssiDiffThreshold = 6;
    int maxRssiDiff = 8;
    int weakRssi = -80;
    private int stableThreshold = 3;
    /**
     * 订阅处理
     */
    private FlowableSubscriber subscriber;
    /**
     * Written by each BeaconSubscriber when it subscribes, so it holds only the latest batch's
     * subscription.
     */
    Subscription subscription;
    /**
     * 惯性导航扫描
     */
    InertialBleScanDelegate scanDelegate;
    private IbeconLocationDelegate locationDelegate;

    /**
     * 接管扫描接口 负责蓝牙定位
     *
     * @param context
     * @param scanDelegate
     * @param locationDelegate
     */
    public IbeconLocator(Context context, InertialBleScanDelegate scanDelegate, IbeconLocationDelegate locationDelegate) {
        this.scanDelegate = scanDelegate;
        this.context = context;
        this.locationDelegate = locationDelegate;
    }


    /**
     * @return ibecon的楼层定位 ibecon的定位 通常 是由定位结果得到 ibecon衰减最大层级点位 结果
     */
    final int updateGroupId(List<IbeconLocationDelegate.BeaconPoint> points) {
        // Picks a candidate floor, defaulting to the current stable one. One point decides alone;
        // two need the same floor or a lead of more than 8 dB; three or more need the top three to
        // agree.
        int postionGroupId = stableGroupId;
        int pointCount = points.size();
        if (pointCount == 1) {
            postionGroupId = points.get(0).getGroupId();
        } else if (pointCount == 2) {
            if (points.get(0).getGroupId() == points.get(1).getGroupId() ||
                    points.get(0).getRssiAverage() - points.get(1).getRssiAverage() > 8) {
                postionGroupId = points.get(0).getGroupId();
            }
        } else {
            if (points.get(0).getGroupId() == points.get(1).getGroupId() &&
                    points.get(1).getGroupId() == points.get(2).getGroupId()) {
                postionGroupId = points.get(0).getGroupId();
            }
        }
        //有变化
        if (stableGroupId != postionGroupId) {
            // The first change ever sets the count straight to the threshold, so the floor
            // switches at once.
            if (lastChangeTime == 0) {
                //第一次 变层需要更改
                stableCount = stableThreshold;
            } else {
                //不是第一次变层需要更改
                long dxTime = System.currentTimeMillis() - lastChangeTime;
                // Later changes count only when they come 600 to 3000 ms after the previous
                // change; closer ones leave the count unchanged, and 3000 ms or more resets it.
                // With a threshold of 3 and changes 1 s apart, the third change switches the
                // floor. A result matching the stable floor clears the count.
                if (dxTime >= 600 && dxTime <= 3000) {
                    stableCount++;
                }
                //时间过长 就重新计算稳定次数
                if (dxTime >= 3000) {
                    stableCount = 0;
                }
            }
            lastChangeTime = System.currentTimeMillis();
        } else {
            stableCount = 0;
        }
        // The switch goes to the latest candidate, which need not match the candidates that built
        // up the count.
        if (stableCount >= stableThreshold) {
            stableGroupId = postionGroupId;
            stableCount = 0;
        }
        return stableGroupId;
    }


    /**
     * 要去计算权重
     *
     * @param beaconPoints
     * @return
     */
    final float[] computeWeights(List<IbeconLocationDelegate.BeaconPoint> beaconPoints) {
        // Each weight comes from how far a point lies below maxDtRssi: within 7 dB gives 7, within
        // 10 gives 3, within 15 gives 2, else 0, and each is divided by the sum. With maxDtRssi
        // -60, averages -62, -68 and -80 give 7, 3 and 0, so 0.7, 0.3 and 0. A point above
        // maxDtRssi counts as within 7.
        int weightLength = Math.min(beaconPoints.size(), 3);
        float sumWeight = 0;
        for (int i = 0; i < weightLength; i++) {
            if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 7) {
                sumWeight += 7;
            } else if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 10) {
                sumWeight += 3;
            } else if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 15) {
                sumWeight += 2;
            }
        }
        float[] weights = new float[weightLength];
        for (int i = 0; i < weightLength; i++) {
            if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 7) {
                weights[i] = 7 / sumWeight;
            } else if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 10) {
                weights[i] = 3 / sumWeight;
            } else if (scanDelegate.maxDtRssi - beaconPoints.get(i).getRssiAverage() <= 15) {
                weights[i] = 2 / sumWeight;
            }
        }
        // A sum below 1 means no point earned a weight, so returning null tells the caller to skip
        // placement.
        if (weights.length <= 0 || sumWeight < 1) {
            return null;
        }
        return weights;
    }

    void setRssiLimits(int type) {
        scanDelegate.setRssilimits(type);
    }

    /**
     * 设置最近的值
     */
    void setLastLocation(LocationBean lastLocation) {
        this.lastLocation = lastLocation;
    }

    @Override
    public void onDevicesScanned(List<ScannedDevice> scannedDevices) {
        if (listener != null && scannedDevices != null) {
            // Each batch is handled on an io thread, so listener callbacks come from that thread.
            // Each batch gets its own subscriber and its own copy of the scanner's list, which is
            // refilled in place, so batches handled at once keep their own devices and points.
            subscriber = new BeaconSubscriber(this);
            Flowable.fromIterable(new ArrayList<>(scannedDevices)).observeOn(Schedulers.io()).subscribe(subscriber);
        } else {
            // A null batch comes from a scan that found nothing; while locating, this clears the
            // peak RSSI and reports one failure.
            if (locating && listener != null) {
                locating = false;
                scanDelegate.resetDtRssi();
                listener.locationFail(1);
            }
        }
    }

    @Override
    public void destory() {
        // Only the latest batch's subscription is cancelled; earlier batches run to completion.
        try {
            scanDelegate.destory();
            if (subscription != null)
                subscription.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * ibeacon版本
     */
    @Override
    public String getVersion() {
        return scanDelegate.getVersion();
    }

    @Override
    public void init() {
        // Order matters: setIbeconReceive creates the scanner that startScan, getVersion and the
        // subscriber's time lookups need.
        locationDelegate.setIbeconLocation(this);
        scanDelegate.setIbeconReceive(this);
        this.minRssi = LocationConfig.getRssiChangeFloor(context);
        this.strongRssi = LocationConfig.getRssiBeaconLocate1(context);
        this.rssiDiffThreshold = LocationConfig.getRssiThresholdBeaconLocateFirst(context);
        this.maxRssiDiff = LocationConfig.getRssiThresholdBeaconLocate(context);
        this.weakRssi = LocationConfig.getRssiBeaconLocate3(context);
        this.stableThreshold = LocationConfig.getTimeThresholdChangeFloor(context);
    }

    @Override
    public void location() {
        // Clears the peak RSSI and re-arms locating without restarting the scan.
        scanDelegate.resetDtRssi();
        locating = true;
    }

    @Override
    public void setLocationListener(LocationService.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void startLocation() {
        // Needs init first, since the scanner is created there.
        locating = true;
        scanDelegate.startScan();
    }

    @Override
    public void stop() {

    }


}
