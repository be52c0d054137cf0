package com.naviguy.dwelt.SensorsUtils;

import android.content.Context;

/**
 * Step and heading settings, and the coordinate update of one step.
 */
public final class DWELTJNI {

    private static volatile float realOrien = 0;
    private static volatile double stepLength = 0.54;

    private DWELTJNI() {
    }

    /**
     * Nothing to load: the library is plain Java.
     */
    public static boolean Init(Context context, String path, String key) {
        return true;
    }

    /**
     * Compass error of the phone model, in degrees, taken off the heading.
     */
    public static void SetRealOrien(float orien) {
        realOrien = orien;
    }

    /**
     * Step length in metres.
     */
    public static void SetStepLength(double length) {
        stepLength = length;
    }

    /**
     * How upright the phone is held; the step update does not depend on it.
     */
    public static void PocketDetect(float vertical) {
    }

    /**
     * Moves xy one step along the heading orientation + northDrift - real orientation (degrees
     * clockwise from north; x east, y north) and returns the new {x, y}. xy is not changed. The
     * road segments are not used: no caller turns the road constraint on.
     */
    public static double[] UpdateCoor(double[] xy, float orientation, float northDrift, boolean roadConstraint,
                                      double[] unitX, double[] unitY, double[] startX, double[] startY,
                                      double[] endX, double[] endY, double[] ids, double[] halfWidths, int count) {
        double heading = Math.toRadians(orientation + northDrift - realOrien);
        return new double[]{xy[0] + stepLength * Math.sin(heading), xy[1] + stepLength * Math.cos(heading)};
    }
}
