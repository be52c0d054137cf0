/*
 * Passes PDR orientation, positions and failures straight to the caller's listener with the
 * service's own codes. Each position is also recorded as MixLocation's current one along with its
 * time, which the beacon path uses to detect stale PDR.
 */
package com.ht.location.imp;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;

    class PdrLocationListener implements LocationService.LocationListener {
        final MixLocation mixLocation;
        final LocationService.LocationListener listener;

        PdrLocationListener(MixLocation mixLocation, LocationService.LocationListener listener) {
            this.mixLocation = mixLocation;
            this.listener = listener;
        }

        @Override
        public void updateOrien(float orien) {
            listener.updateOrien(orien);
        }

        @Override
        public void updatePosition(LocationBean mLocationBean, int code) {
            listener.updatePosition(mLocationBean,code);
            // Overwrites any beacon or GPS correction, so the next beacon report measures from the
            // newest PDR point.
            mixLocation.currentPosition = mLocationBean;
            mixLocation.lastPdrTime = System.currentTimeMillis();
        }

        @Override
        public void locationFail(int respCode) {
            listener.locationFail(respCode);
        }
    }
