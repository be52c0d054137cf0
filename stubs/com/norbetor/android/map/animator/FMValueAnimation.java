// Stand-in for the norbetor map SDK's value animation: a double or a map point from one value to
// another; each frame hands a fresh value to the listener.
package com.norbetor.android.map.animator;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMValueAnimation extends FMAnimation {
    private double fromD, toD;
    private FMMapCoord fromC, toC;

    FMValueAnimation(String name) {
        super(name);
    }

    public FMValueAnimation ofDouble(double from, double to) {
        fromD = from;
        toD = to;
        fromC = null;
        toC = null;
        return this;
    }

    public FMValueAnimation ofPosition(FMMapCoord from, FMMapCoord to) {
        fromC = from.clone();
        toC = to.clone();
        return this;
    }

    public FMValueAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FMValueAnimation setRepeatMode(FMAnimationRepeatMode mode) {
        this.repeatMode = mode;
        return this;
    }

    public FMValueAnimation setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    @Override
    protected Object valueAt(double p, boolean reverse) {
        if (reverse) {
            p = 1 - p;
        }
        if (fromC != null) {
            return new FMMapCoord(fromC.x + (toC.x - fromC.x) * p, fromC.y + (toC.y - fromC.y) * p,
                    fromC.z + (toC.z - fromC.z) * p);
        }
        return fromD + (toD - fromD) * p;
    }
}
