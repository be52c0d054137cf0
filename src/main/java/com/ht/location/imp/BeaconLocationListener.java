/*
 * Turns BLE beacon reports into corrections of the fused position held by MixLocation.
 * onPositionUpdate takes the first point in the list as the strongest beacon and updates the hit
 * and miss counters. Unless a gate returns early, it then moves the current position a bounded
 * step toward that beacon, reports the result with a quality code and feeds it into the inertial
 * tracker. updatePosition handles a full fix from the beacon service and adopts it outright only
 * when a relocation is pending or no position exists yet. All state lives in fields of the shared
 * MixLocation.
 */
package com.ht.location.imp;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;

import java.util.List;

    /**
     * MixLocation.setLocationListener hands this adapter to the beacon service. It reads and
     * writes MixLocation's package-private fields directly and forwards its results to the
     * caller's listener.
     */
    class BeaconLocationListener implements IbeconLocationDelegate.PositionListener {
        final MixLocation mixLocation;
        final LocationService.LocationListener listener;

        BeaconLocationListener(MixLocation mixLocation, LocationService.LocationListener listener) {
            this.mixLocation = mixLocation;
            this.listener = listener;
        }

        @Override
        public void updateOrien(float orien) {

        }

        @Override
        public void onPositionUpdate(List<IbeconLocationDelegate.BeaconPoint> points, int maxRssi, int groupId, long time) {


            // Stored before any check, so a null or empty report also replaces the results that
            // updatePosition reads.
            mixLocation.beaconResults = points;

            if (points != null && points.size() > 0) {
                // 有信号
                IbeconLocationDelegate.BeaconPoint beaconPoint = points.get(0);
                // A report with any point resets the miss streak. beaconStrong is set here but is
                // cleared only after missLimit empty reports in a row, in the else branch below.
                mixLocation.beaconMissCount = 0;
                if (beaconPoint.getRssiAverage() >= mixLocation.strongBeaconRssi) {
                    mixLocation.beaconStrong = true;
                }

                // beaconPosition is refreshed even when the RSSI gate below rejects the report, so
                // later distance checks use the latest beacon.
                mixLocation.beaconPosition = new MercatorPositionBean(beaconPoint.getX(), beaconPoint.getY(), groupId);

                // A beacon below minBeaconRssi (default -85) only refreshes the state above and
                // moves nothing.
                if ( beaconPoint.getRssiAverage() < mixLocation.minBeaconRssi) {
                    return;
                }




                // Without a current position there is nothing to pull toward the beacon, so the
                // first fix has to arrive through updatePosition.
                if (mixLocation.currentPosition == null) {
                    return;
                }


                // These are the largest distances the position may move toward the beacon in one
                // report. They default to 0.8, 0.65 and 0.5 until init loads the configured
                // values.
                double strongStep = mixLocation.tightWeight;
                double normalStep = mixLocation.midWeight;
                double weakStep = mixLocation.looseWeight;

                //计算距离上一次的点
                if (points.size() >= 4) {
                    // The hit counters need the four strongest points; with fewer than four,
                    // neither counter changes.
                    MercatorPositionBean btp1 = new MercatorPositionBean(points.get(1).getX(), points.get(1).getY(), groupId);
                    MercatorPositionBean btp2 = new MercatorPositionBean(points.get(2).getX(), points.get(2).getY(), groupId);
                    MercatorPositionBean btp3 = new MercatorPositionBean(points.get(3).getX(), points.get(3).getY(), groupId);

                    // A fast hit means all four points lie at least tightDistance (default 3) from
                    // the current position. A hit 600 to 2000 ms after the previous one extends
                    // the streak, a gap of 3000 ms or more resets it, and any other gap leaves it
                    // unchanged. Because lastLooseTime starts at 0, the very first hit sees a huge
                    // gap and starts from zero.
                    if (mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), mixLocation.beaconPosition) >= mixLocation.tightDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp1) >= mixLocation.tightDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp2) >= mixLocation.tightDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp3) >= mixLocation.tightDistance) {
                        double elapsed = System.currentTimeMillis() - mixLocation.lastLooseTime;
                        if (elapsed >= 600 && elapsed <= 2000) {
                            mixLocation.fastHitCount = mixLocation.fastHitCount + 1;
                        }

                        if (elapsed >= 3000) {
                            mixLocation.fastHitCount = 0;
                        }

                        mixLocation.lastLooseTime = System.currentTimeMillis();

                    }


                    // A slow hit needs all four points at least looseDistance (default 28) away
                    // and the strongest at or above rssiForSlow. Gaps of 600 to 3000 ms count. A
                    // gap of exactly 3000 ms first increments the streak and then resets it to
                    // zero. This check keeps its own clock in lastTightTime.
                    if (mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), mixLocation.beaconPosition) >= mixLocation.looseDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp1) >= mixLocation.looseDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp2) >= mixLocation.looseDistance && mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), btp3) >= mixLocation.looseDistance && beaconPoint.getRssiAverage() >= mixLocation.rssiForSlow) {
                        double elapsed = System.currentTimeMillis() - mixLocation.lastTightTime;
                        if (elapsed >= 600 && elapsed <= 3000) {
                            mixLocation.slowHitCount = mixLocation.slowHitCount + 1;
                        }

                        if (elapsed >= 3000) {
                            mixLocation.slowHitCount = 0;
                        }

                        mixLocation.lastTightTime = System.currentTimeMillis();
                    }

                }


                // Once fastHitLimit (default 5) fast hits have built up, only this report uses the
                // enhanced steps, and the streak starts over.
                if (mixLocation.fastHitCount >= mixLocation.fastHitLimit) {
                    //浮动增强
                    strongStep = mixLocation.fastStep;
                    normalStep = mixLocation.midStep;
                    weakStep = mixLocation.slowStep;
                    mixLocation.fastHitCount = 0;
                }

                // While forceBeacon is true, set through onSwingChanged, every report uses the
                // enhanced steps without touching the fast-hit counter.
                if (mixLocation.forceBeacon) {
                    strongStep = mixLocation.fastStep;
                    normalStep = mixLocation.midStep;
                    weakStep = mixLocation.slowStep;
                }


                // Too many slow hits stop correcting and flag a relocation; the next fix through
                // updatePosition is then taken outright, and only that path resets
                // slowHitCount.
                if (mixLocation.slowHitCount >= mixLocation.slowHitLimit) {
                    //重新定位
                    mixLocation.relocate = true;

                    return;
                }


                // Skip the correction when the last PDR update is older than beaconTimeout
                // (default 2000 ms). This gate is off while no PDR update has arrived yet
                // (lastPdrTime 0) or while forceBeacon is set.
                if (System.currentTimeMillis() - mixLocation.lastPdrTime >= mixLocation.beaconTimeout && mixLocation.lastPdrTime != 0 && !mixLocation.forceBeacon) {
                    return; // PDR超时了
                }


                // distance returns -1 for a null position, and the md >= 0 test below filters that
                // case out.
                double md = mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), mixLocation.beaconPosition);

                if (md >= 0) {
                    // Three tiers by RSSI: at or above strongRssiSwitch moves up to strongStep, at
                    // or above pdrRssi up to normalStep, otherwise up to weakStep, snapping onto
                    // the beacon when it is that close.
                    if (beaconPoint.getRssiAverage() >= mixLocation.strongRssiSwitch) {
                        LocationBean currentPosition = null;
                        // Within one step, the position snaps exactly onto the beacon and takes
                        // the beacon's type.
                        if (md <= strongStep) {
                            currentPosition = LocationBean.custom()
                                    .mercatorPositionBean(new MercatorPositionBean(beaconPoint.getX(), beaconPoint.getY(), groupId, beaconPoint.getType()))
                                    .build();

                        } else {
                            // Example: current (0,0), beacon (6,8), md 10, strongStep 2.5 gives
                            // (1.5, 2.0), i.e. 2.5 along the line toward the beacon.
                            double fixX = mixLocation.currentPosition.getMercatorPosition().getX() + (beaconPoint.getX() - mixLocation.currentPosition.getMercatorPosition().getX()) / md * strongStep;

                            double fixY = mixLocation.currentPosition.getMercatorPosition().getY() + (beaconPoint.getY() - mixLocation.currentPosition.getMercatorPosition().getY()) / md * strongStep;

                            currentPosition = LocationBean.custom()
                                    .mercatorPositionBean(new MercatorPositionBean(fixX, fixY, groupId, beaconPoint.getType()))
                                    .build();


                        }

                        currentPosition.getMercatorPosition().setPositionDescribe(beaconPoint.getPositionDescribe());

                        // Code 13 marks a strong-signal correction; the other two tiers report 14
                        // and 15.
                        listener.updatePosition(currentPosition,13); // 高质量信号

                        // The beacon delegate receives the position from before this correction,
                        // because currentPosition is replaced only on the next line. The weak tier
                        // passes the new position instead.
                        mixLocation.beaconDelegate.setNowPosition(mixLocation.currentPosition);

                        mixLocation.currentPosition = currentPosition;
                        // Correcting the inertial tracker makes later PDR steps start from the
                        // corrected point.
                        mixLocation.inertial.correctPosition(currentPosition.getMercatorPosition());
                        mixLocation.groupId = groupId;
                        mixLocation.lastCorrectTime = System.currentTimeMillis();
                        // Only the strong tier also stamps lastUpdateTime.
                        mixLocation.lastUpdateTime = System.currentTimeMillis();

                    } else {

                        if (beaconPoint.getRssiAverage() >= mixLocation.pdrRssi) {
                            //矫正路径
                            LocationBean currentPosition = null;
                            if (md <= normalStep) {
                                currentPosition = LocationBean.custom()
                                        .mercatorPositionBean(new MercatorPositionBean(beaconPoint.getX(), beaconPoint.getY(), groupId, beaconPoint.getType()))
                                        .build();

                            } else {
                                double fixX = mixLocation.currentPosition.getMercatorPosition().getX() + (beaconPoint.getX() - mixLocation.currentPosition.getMercatorPosition().getX()) / md * normalStep;
                                double fixY = mixLocation.currentPosition.getMercatorPosition().getY() + (beaconPoint.getY() - mixLocation.currentPosition.getMercatorPosition().getY()) / md * normalStep;

                                currentPosition = LocationBean.custom()
                                        .mercatorPositionBean(new MercatorPositionBean(fixX, fixY, groupId, beaconPoint.getType()))
                                        .build();
                            }
                            currentPosition.getMercatorPosition().setPositionDescribe(beaconPoint.getPositionDescribe());

                            listener.updatePosition(currentPosition, 14); // 普通信号

                            mixLocation.currentPosition = currentPosition;
                            // The normal tier updates the beacon delegate only when it snapped
                            // onto the beacon, and then passes the new position.
                            if (md <= normalStep) {
                                mixLocation.beaconDelegate.setNowPosition(mixLocation.currentPosition);
                            }

                            mixLocation.inertial.correctPosition(currentPosition.getMercatorPosition());
                            mixLocation.groupId = groupId;
                            mixLocation.lastCorrectTime = System.currentTimeMillis();

                        } else {

                            //矫正路径
                            LocationBean currentPosition = null;
                            if (md <= weakStep) {
                                currentPosition = LocationBean.custom()
                                        .mercatorPositionBean(new MercatorPositionBean(beaconPoint.getX(), beaconPoint.getY(), groupId, beaconPoint.getType()))
                                        .build();

                            } else {
                                double fixX = mixLocation.currentPosition.getMercatorPosition().getX() + (beaconPoint.getX() - mixLocation.currentPosition.getMercatorPosition().getX()) / md * weakStep;

                                double fixY = mixLocation.currentPosition.getMercatorPosition().getY() + (beaconPoint.getY() - mixLocation.currentPosition.getMercatorPosition().getY()) / md * weakStep;

                                currentPosition = LocationBean.custom()
                                        .mercatorPositionBean(new MercatorPositionBean(fixX, fixY, groupId, beaconPoint.getType()))
                                        .build();

                            }

                            currentPosition.getMercatorPosition().setPositionDescribe(beaconPoint.getPositionDescribe());

                            listener.updatePosition(currentPosition, 15); // 低质量信号
                            mixLocation.currentPosition = currentPosition;
                            mixLocation.beaconDelegate.setNowPosition(mixLocation.currentPosition);
                            mixLocation.inertial.correctPosition(currentPosition.getMercatorPosition());
                            mixLocation.groupId = groupId;
                            mixLocation.lastCorrectTime = System.currentTimeMillis();

                        }
                    }

                    // Marking beacon as the source switches off the softer GPS-priority block in
                    // updatePosition, leaving only the gpsBlockRssiHard test.
                    mixLocation.source = "beacon";
                }


            } else {
                // Empty or null reports count toward missLimit (default 10). Once the limit is
                // reached, beaconStrong clears and no longer holds GPS fixes back.
                mixLocation.beaconMissCount = mixLocation.beaconMissCount + 1;
                if (mixLocation.beaconMissCount >= mixLocation.missLimit) {
                    mixLocation.beaconStrong = false;

                }

            }


        }

        @Override
        public void locationFail(int respCode) {
            // showMessage skips text equal to the previous message, so a run of failures shows
            // this message only once.
            mixLocation.showMessage("当前信号弱!");
            // Failure code 9 reaches the caller only when the inertial tracker has gone more than
            // 30 s without a correction.
            if (System.currentTimeMillis() - mixLocation.inertial.getLastCorrectTime() > 30000) {
                listener.locationFail(9);
            }
        }

        @Override
        public void updatePosition(LocationBean locationBean, int code) {
            // With a strongest beacon in the latest report, ignore this fix while GPS is the
            // source and that beacon is at or below gpsBlockRssi or the last GPS fix is younger
            // than gpsBlockTime, or whatever the source when it is at or below gpsBlockRssiHard.
            // A null or empty report blocks nothing. Clearing relocate drops a pending relocation.
            if (mixLocation.beaconResults != null && mixLocation.beaconResults.size() > 0
                    && (mixLocation.source.equals("gps") && (mixLocation.beaconResults.get(0).getRssiAverage() <= mixLocation.gpsBlockRssi || System.currentTimeMillis() - mixLocation.lastGpsTime < mixLocation.gpsBlockTime)
                    || mixLocation.beaconResults.get(0).getRssiAverage() <= mixLocation.gpsBlockRssiHard)) {
                mixLocation.relocate = false;
                return;
            }

            // An adopted fix is reported with code 2. It re-seeds the inertial tracker and takes
            // its group from the fix itself.
            if (mixLocation.relocate || mixLocation.currentPosition == null) {
                listener.updatePosition(locationBean, 2);
                mixLocation.groupId = locationBean.getMercatorPosition().getGroupId();
                mixLocation.inertial.correctPosition(locationBean.getMercatorPosition());
                mixLocation.currentPosition = locationBean;
                mixLocation.relocate = false;
                mixLocation.lastCorrectTime = System.currentTimeMillis();
                mixLocation.source = "beacon";
                mixLocation.slowHitCount = 0;
            }
        }
    }
