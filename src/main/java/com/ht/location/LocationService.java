/*
 * Contract for a location provider: lifecycle calls, location requests, and a listener that
 * receives positions with a code, heading updates and failure codes.
 */
package com.ht.location;

import com.ht.location.data.LocationBean;

public interface LocationService {

    void destory();

    String getVersion();

    void init();

    void location();

    void setLocationListener(LocationListener locationListener);

    void startLocation();

    void stop();

    interface LocationListener {
        void locationFail(int code);

        void updateOrien(float orien);

        void updatePosition(LocationBean locationBean, int code);
    }

}
