// Stand-in for the norbetor map SDK's FMMapExtent: bounding box of the map.
package com.norbetor.android.map;

public class FMMapExtent {
    public double minX, minY, maxX, maxY;

    FMMapExtent(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
