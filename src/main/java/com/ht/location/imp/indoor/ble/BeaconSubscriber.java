/*
 * Turns one scan batch into beacon points and, when the batch completes, reports them and places
 * the user. onNext looks each device up by major and minor through the owner's scan delegate and
 * keeps only beacons that have a mapped position. onComplete updates the floor through the owner
 * and sends the points to a PositionListener. It then picks a position rule by comparing the
 * leading points' average RSSI with the owner's thresholds, and all thresholds and floor state are
 * read from and written to the owning IbeconLocator.
 */
package com.ht.location.imp.indoor.ble;

import android.text.TextUtils;
import android.util.Log;

import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Gathers the BeaconPoints of one scan batch, pulling one device at a time, and places the user
 * when the batch completes. Index 0 is used as the reference beacon, and points keep the scan
 * order. Each batch has its own instance.
 */
class BeaconSubscriber implements FlowableSubscriber<ScannedDevice> {

    /**
     * Filled in onNext and read in onComplete; only the first three entries take part in
     * placement, and this same list object is what the listener receives.
     */
    List<IbeconLocationDelegate.BeaconPoint> points;
    /**
     * Shared with every other batch: thresholds, listener and scan delegate are read from it,
     * while stableCount, stableGroupId (through updateGroupId), locating and subscription are
     * written to it.
     */
    final IbeconLocator owner;
    private Subscription subscription;

    BeaconSubscriber(IbeconLocator locator) {
        this.owner = locator;
        points = new ArrayList<>();
    }

    @Override
    public void onSubscribe(Subscription s) {
        // The latest batch's subscription is also kept on the owner so destory can cancel it.
        // Requesting one item at a time is the backpressure.
        subscription = s;
        owner.subscription = s;
        subscription.request(1);
    }

    @Override
    public void onNext(ScannedDevice scannedDevice) {
        // A device with no mapped position comes back null and is dropped; the third argument is
        // passed as an empty string.
        MercatorPositionBean mercatorPositionBean = owner.scanDelegate.findPositionByMajorAndMinor(scannedDevice.getMajor(), scannedDevice.getMinor(), "");
        if (mercatorPositionBean == null) {
            // An unknown beacon still requests the next device, otherwise the flow would stall and
            // onComplete would never run.
            subscription.request(1);
        } else {
            IbeconLocationDelegate.BeaconPoint beaconPoint = new IbeconLocationDelegate.BeaconPoint(mercatorPositionBean.getX(), mercatorPositionBean.getY(),
                    mercatorPositionBean.getZ(), mercatorPositionBean.getDirection(), mercatorPositionBean.getGroupId(),
                    scannedDevice.getRssi(), scannedDevice.getTime(), scannedDevice.getRssiRecordAverage(), scannedDevice.getScanTime(),
                    scannedDevice.getUpdateFrequency());
            // Only a non-empty description is copied, so the point otherwise keeps null.
            if (!TextUtils.isEmpty(mercatorPositionBean.getPositionDescribe()))
                // 设置描述信息
                beaconPoint.setPositionDescribe(mercatorPositionBean.getPositionDescribe());
            // 设置坐标类型
            beaconPoint.setType(mercatorPositionBean.getType());
            // The key joins major and minor with an underscore, so major 10 and minor 3 give 10_3;
            // it is only read by toString.
            beaconPoint.setKey(scannedDevice.getMajor() + "_" + scannedDevice.getMinor());
            points.add(beaconPoint);
            subscription.request(1);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Errors are only logged; under Reactive Streams no onComplete follows, so this batch
        // reports nothing and locating stays set.
        t.printStackTrace();
        Log.e(owner.tag, "错误");
    }

    @Override
    public void onComplete() {
        // An empty batch resets the floor change count and still sends the listener an empty list,
        // with a fixed floor value of 2 rather than the stable floor.
        if (points.size() <= 0) {
            //找不到数据图底有问题
            owner.stableCount = 0;
            if (owner.listener instanceof IbeconLocationDelegate.PositionListener) {
                ((IbeconLocationDelegate.PositionListener) owner.listener).onPositionUpdate(points, owner.scanDelegate.maxDtRssi, 2, owner.scanDelegate.getLastUpdateBeconAddTime());
            }
        }
        if (points.size() > 0) {
            int stableId = owner.stableGroupId;
            // The floor is recomputed only when the reference beacon reaches minRssi or no stable
            // floor exists yet (-1). With minRssi -85, a reference average of -90 keeps
            // stableGroupId.
            if (points.get(0).getRssiAverage() >= owner.minRssi || stableId == -1) {
                stableId = owner.updateGroupId(points);
            }
            List<IbeconLocationDelegate.BeaconPoint> beaconPoints = points;
            //更新对应点位
            if (owner.listener instanceof IbeconLocationDelegate.PositionListener) {
                ((IbeconLocationDelegate.PositionListener) owner.listener).onPositionUpdate(beaconPoints, owner.scanDelegate.maxDtRssi, stableId, owner.scanDelegate.getLastUpdateBeconAddTime());
            }
            if (beaconPoints.size() <= 0) {
                points.clear();
                owner.listener.locationFail(1);
                return;
            }
            LocationBean locationBean;
            //公式
            MercatorPositionBean mercatorPositionBean;
            String describe = beaconPoints.get(0).getPositionDescribe();
            // Rules are tried in order and the first match wins: strong reference beacon, wide gap
            // to the second, two close beacons, three close beacons, else weights. With strongRssi
            // -65, a reference average of -60 snaps straight to that beacon. A single point below
            // strongRssi matches no rule, so that batch gets onPositionUpdate but no
            // updatePosition.
            if (beaconPoints.get(0).getRssiAverage() >= owner.strongRssi) {
                //增加一个对最高衰减计算
                mercatorPositionBean = new MercatorPositionBean(beaconPoints.get(0).getX(), beaconPoints.get(0).getY(),
                        stableId, beaconPoints.get(0).getType());
                locationBean = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
                locationBean.getMercatorPosition().setPositionDescribe(describe);
                owner.listener.updatePosition(locationBean, 2);
            } else if (beaconPoints.size() >= 2) {
                //最大差值
                if (Math.abs(beaconPoints.get(0).getRssiAverage() - beaconPoints.get(1).getRssiAverage()) >= owner.rssiDiffThreshold) {
                    //显示最大
                    mercatorPositionBean = new MercatorPositionBean(beaconPoints.get(0).getX(), beaconPoints.get(0).getY(),
                            stableId, beaconPoints.get(0).getType());
                    // Gap reached rssiDiffThreshold: averages -62 and -70 differ by 8, which
                    // reaches a threshold of 6, so the reference beacon alone wins.
                    locationBean = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
                    locationBean.getMercatorPosition().setPositionDescribe(describe);
                    owner.listener.updatePosition(locationBean, 2);
                } else if (Math.abs(beaconPoints.get(0).getRssiAverage() - beaconPoints.get(1).getRssiAverage()) <= owner.maxRssiDiff &&
                        beaconPoints.get(1).getRssiAverage() >= owner.weakRssi) {
                    //同两个最大
                    double midX = beaconPoints.get(0).getX();
                    // Midpoint of the top two: averages -70 and -73 differ by 3, which is under 6
                    // and within 8, and -73 passes a weakRssi of -80, so x values 10 and 20 give
                    // 15.
                    double midY = beaconPoints.get(0).getY();
                    midX *= 0.5;
                    midY *= 0.5;
                    midX += beaconPoints.get(1).getX() * 0.5;
                    midY += beaconPoints.get(1).getY() * 0.5;
                    mercatorPositionBean = new MercatorPositionBean(midX, midY, stableId, beaconPoints.get(0).getType());
                    locationBean = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
                    locationBean.getMercatorPosition().setPositionDescribe(describe);
                    owner.listener.updatePosition(locationBean, 2);
                } else if (beaconPoints.size() >= 3 && Math.abs(beaconPoints.get(0).getRssiAverage() - beaconPoints.get(2).getRssiAverage()) <= owner.maxRssiDiff &&
                        beaconPoints.get(1).getRssiAverage() >= owner.weakRssi) {
                    //前三接近
                    double meanX = beaconPoints.get(0).getX();
                    // This rule checks the first-to-third gap against maxRssiDiff while the weak
                    // check still uses the second point; x values 3, 6 and 9 give a mean of 6.
                    double meanY = beaconPoints.get(0).getY();
                    meanX /= 3;
                    meanY /= 3;
                    meanX += beaconPoints.get(1).getX() / 3;
                    meanY += beaconPoints.get(1).getY() / 3;
                    meanX += beaconPoints.get(2).getX() / 3;
                    meanY += beaconPoints.get(2).getY() / 3;
                    mercatorPositionBean = new MercatorPositionBean(meanX, meanY, stableId, beaconPoints.get(0).getType());
                    locationBean = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
                    locationBean.getMercatorPosition().setPositionDescribe(describe);
                    owner.listener.updatePosition(locationBean, 2);
                } else {
                    //计算权重 不同个数计算权重
                    float[] weights = owner.computeWeights(beaconPoints);
                    // computeWeights returns null when none of the first three points lies within
                    // 15 dB of maxDtRssi, and then no position is sent for this batch.
                    if (weights != null && weights.length > 0) {
                        double weightedX = beaconPoints.get(0).getX() * weights[0];
                        double weightedY = beaconPoints.get(0).getY() * weights[0];
                        // The loop stops at weights.length, which is at most three, so later
                        // points never count, and a zero weight drops its point.
                        for (int i = 1; i < weights.length; i++) {
                            weightedX += weights[i] * beaconPoints.get(i).getX();
                            weightedY += weights[i] * beaconPoints.get(i).getY();
                        }
                        // Unlike the other rules, this constructor takes the floor last, and the
                        // type is set on the next line.
                        mercatorPositionBean = new MercatorPositionBean(weightedX, weightedY, 0, 0f, stableId);
                        mercatorPositionBean.setType(beaconPoints.get(0).getType());
                        locationBean = LocationBean.custom().mercatorPositionBean(mercatorPositionBean).build();
                        locationBean.getMercatorPosition().setPositionDescribe(describe);
                        owner.listener.updatePosition(locationBean, 2);
                    }
                }
            }
            // Points are emptied once the batch is handled; the listener holds the same list as
            // its latest report.
            points.clear();
        } else {
            // Reached only for an empty batch: while locating, the peak RSSI is reset and one
            // failure is reported. locating is then cleared, so later empty batches stay quiet
            // until location or startLocation sets it again.
            if (owner.locating) {
                owner.locating = false;
                owner.scanDelegate.resetDtRssi();
                owner.listener.locationFail(1);
            }
        }
    }
}
