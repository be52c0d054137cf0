// Stand-in for the norbetor map SDK's guidance update: the position snapped to the route, the real
// one, the step walked now, the distance left to the end and the heading given to locate.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMGeoCoord;

public class FMNavigationInfo {
    double surplusDistance;
    FMGeoCoord position;
    FMGeoCoord realPosition;
    FMNaviDescriptionData descData;
    float angle;

    public double getSurplusDistance() {
        return surplusDistance;
    }

    public FMGeoCoord getPosition() {
        return position;
    }

    public FMGeoCoord getRealPosition() {
        return realPosition;
    }

    public FMNaviDescriptionData getDescData() {
        return descData;
    }

    public float getAngle() {
        return angle;
    }
}
