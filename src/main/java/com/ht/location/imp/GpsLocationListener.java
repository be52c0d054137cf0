/*
 * Converts GPS fixes to spherical Mercator coordinates and applies them as the fused position with
 * code 5. This happens only when no recent correction, strong beacon signal or group 4 holds
 * priority. Fixes near MixLocation.defaultPosition are dropped. On failure, the listener forwards
 * the error and stops PDR only after five minutes without any correction.
 */
package com.ht.location.imp;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

    class GpsLocationListener implements LocationService.LocationListener {
        final MixLocation mixLocation;
        final LocationService.LocationListener listener;

        GpsLocationListener(MixLocation mixLocation, LocationService.LocationListener listener) {
            this.mixLocation = mixLocation;
            this.listener = listener;
        }

        @Override
        public void updateOrien(float orien) {

        }

        @Override
        public void updatePosition(LocationBean locationBean, int code) {
            // This is the standard spherical Mercator projection. For example, longitude 180 gives
            // x 20037508.34, and latitude 0 gives y = log(tan 45°) = 0.
            double gx = locationBean.getGpsLocationBean().getLongitude() * 20037508.34 / 180;
            double gy = Math.log(Math.tan((90 + locationBean.getGpsLocationBean().getLatitude()) * Math.PI / 360)) / (Math.PI / 180);
            gy = gy * 20037508.34 / 180;



            // Fixes within 200 projected units of defaultPosition are dropped.
            double tightDis = mixLocation.distance(new MercatorPositionBean(gx, gy, 0), mixLocation.defaultPosition);


            if (tightDis <= 200) {
                return;
            }


            // The current fused position is also checked against defaultPosition; while it lies
            // within 200 units, no GPS fix is applied.
            if (mixLocation.currentPosition != null) {

                double tightDisInmc = mixLocation.distance(mixLocation.currentPosition.getMercatorPosition(), mixLocation.defaultPosition);


                if (tightDisInmc <= 200) {
                    return;
                }

            }


            // GPS is held back for gpsInterval (default 10 s) after the last correction, while
            // beacons are strong, and while groupId is 4.
            if (System.currentTimeMillis() - mixLocation.lastCorrectTime < mixLocation.gpsInterval || mixLocation.beaconStrong == true || mixLocation.groupId == 4) {

                return; //未校正

            } else {
                MercatorPositionBean mercatorPositionBean = new MercatorPositionBean(gx, gy, mixLocation.groupId);


                // A fix whose projected value is at or below 1000 on either axis is ignored
                // without side effects.
                if (gx <= 1000 || gy <= 1000) {

                } else {
                    mixLocation.source = "gps";


                    // The timestamp feeds the gpsBlockTime check in
                    // BeaconLocationListener.updatePosition.
                    mixLocation.lastGpsTime = System.currentTimeMillis();


                    // The tracker is corrected before the fix is reported, so PDR continues from
                    // the GPS point.
                    mixLocation.inertial.correctPosition(mercatorPositionBean);

                    LocationBean currentPosition = LocationBean.custom()
                            .mercatorPositionBean(mercatorPositionBean)
                            .build();

                    listener.updatePosition(currentPosition,5);

                    mixLocation.currentPosition = currentPosition;

                }
            }

        }

        @Override
        public void locationFail(int respCode) {
            mixLocation.failText = "";
            // Only after 5 minutes (300000 ms) without any correction is the failure forwarded and
            // PDR stopped; earlier failures are swallowed.
            if (System.currentTimeMillis() - mixLocation.lastCorrectTime > 5 * 60 * 1000) {
                listener.locationFail(respCode);
                mixLocation.pdrService.stop();

            }

        }
    }
