// Stand-in for the norbetor map SDK's accelerating interpolator.
package com.norbetor.android.map.animator;

public class FMAccelerateInterpolator implements FMInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
