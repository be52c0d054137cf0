// Stand-in for the norbetor map SDK's FMScreenCoord: a point on the screen in pixels.
package com.norbetor.android.map.geometry;

public class FMScreenCoord {
    public float x;
    public float y;
    public float z;

    public FMScreenCoord(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
