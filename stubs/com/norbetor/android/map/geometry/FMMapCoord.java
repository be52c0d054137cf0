// Stand-in for the norbetor map SDK's FMMapCoord: a point in the map's coordinates (metres).
package com.norbetor.android.map.geometry;

public class FMMapCoord implements Cloneable {
    public double x;
    public double y;
    public double z;

    public FMMapCoord(double x, double y) {
        this(x, y, 0);
    }

    public FMMapCoord(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public FMMapCoord clone() {
        return new FMMapCoord(x, y, z);
    }

    @Override
    public String toString() {
        return "FMMapCoord{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
