// Stand-in for the norbetor map SDK's decelerating interpolator.
package com.norbetor.android.map.animator;

public class FMDecelerateInterpolator implements FMInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
