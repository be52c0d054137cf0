// Stand-in for AMap's location SDK (not served): receives fixes from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
