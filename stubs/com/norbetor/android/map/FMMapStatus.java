// Stand-in for the norbetor map SDK's FMMapStatus: camera state of a map (angles in degrees).
package com.norbetor.android.map;

public class FMMapStatus {
    String mapId;
    float rotateAngle;
    float tiltAngle;
    float zoomLevel;

    public String getMapId() {
        return mapId;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getTiltAngle() {
        return tiltAngle;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }
}
