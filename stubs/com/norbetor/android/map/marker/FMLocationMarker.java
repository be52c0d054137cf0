// Stand-in for the norbetor map SDK's FMLocationMarker: the "you are here" marker with a heading.
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMLocationMarker extends FMNode {
    private int groupId;
    private FMMapCoord position;
    private float angle;
    private final Bitmap image;

    public FMLocationMarker(int groupId, FMMapCoord position, float angle, Bitmap image) {
        this.groupId = groupId;
        this.position = position;
        this.angle = angle;
        this.image = image;
        this.nodeType = 131072L;
    }

    public int getGroupId() {
        return groupId;
    }

    public FMMapCoord getPosition() {
        return position;
    }

    public void updateAngle(float angle) {
        this.angle = angle;
        if (map != null) {
            map.updateMap();
        }
    }

    public void updateAngleAndPosition(int groupId, float angle, FMMapCoord position) {
        this.groupId = groupId;
        this.angle = angle;
        this.position = position;
        if (map != null) {
            map.updateMap();
        }
    }

    public void clear() {
        handle = 0L;
    }
}
