// Stand-in for the norbetor map SDK's FMMath: plane geometry on map coordinates.
package com.norbetor.android.utils;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

public class FMMath {
    public static FMMapCoord subtract(FMMapCoord a, FMMapCoord b) {
        return new FMMapCoord(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double degreeToRad(double degree) {
        return Math.toRadians(degree);
    }

    /** Plane distance between two points (x and y). */
    public static double length(FMMapCoord a, FMMapCoord b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Bearing of each step between consecutive points, in degrees [0, 360) counted
     * anticlockwise from north (+y): north 0, west 90, south 180, east 270.
     */
    public static double[] getAnglesBetweenCoords(ArrayList<FMMapCoord> coords) {
        double[] angles = new double[Math.max(coords.size() - 1, 1)];
        for (int i = 0; i + 1 < coords.size(); i++) {
            double dx = coords.get(i + 1).x - coords.get(i).x;
            double dy = coords.get(i + 1).y - coords.get(i).y;
            double a = Math.toDegrees(Math.atan2(-dx, dy));
            angles[i] = a < 0 ? a + 360 : a;
        }
        return angles;
    }
}
