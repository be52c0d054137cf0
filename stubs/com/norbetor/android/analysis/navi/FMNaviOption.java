// Stand-in for the norbetor map SDK's guidance options: whether the map follows the position and
// the heading, how far the centre may drift from the position, and the zoom taken on start.
package com.norbetor.android.analysis.navi;

public class FMNaviOption {
    boolean followPosition;
    boolean followAngle;
    double moveToCenterMaxDistance;
    float zoomLevel = -1;
    boolean zoomAnimated;

    public void setFollowPosition(boolean followPosition) {
        this.followPosition = followPosition;
    }

    public void setFollowAngle(boolean followAngle) {
        this.followAngle = followAngle;
    }

    public void setNeedMoveToCenterMaxDistance(double distance) {
        this.moveToCenterMaxDistance = distance;
    }

    public void setZoomLevel(float zoomLevel, boolean animated) {
        this.zoomLevel = zoomLevel;
        this.zoomAnimated = animated;
    }
}
