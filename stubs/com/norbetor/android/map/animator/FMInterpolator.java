// Stand-in for the norbetor map SDK's animation interpolators: maps elapsed fraction to progress.
package com.norbetor.android.map.animator;

public interface FMInterpolator {
    float getInterpolation(float input);
}
