package com.naviguy.dwelt.SensorsUtils;

/**
 * Callbacks of the step and heading source {@link b}.
 */
public interface a_2 {

    /**
     * The position needs a fresh fix.
     */
    void a();

    /**
     * The phone started (true) or stopped (false) swinging.
     */
    void a(boolean isSwing);

    /**
     * Heading and pitch in degrees: [0] azimuth 0..360 clockwise from north, [1] pitch, negative
     * when the top of the phone is raised.
     */
    void a(float[] params);

    /**
     * One step was taken.
     */
    void b();
}
