// Stand-in for the norbetor map SDK's linear interpolator.
package com.norbetor.android.map.animator;

public class FMLinearInterpolator implements FMInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
