// Stand-in for AMap's location SDK (not served): a fix whose latitude and longitude are GCJ-02.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
