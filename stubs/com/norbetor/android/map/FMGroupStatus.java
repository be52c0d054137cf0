// Stand-in for the norbetor map SDK's FMGroupStatus: a floor's alpha and position when several show.
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMGroupStatus {
    public float alpha;
    public FMMapCoord position;

    FMGroupStatus(float alpha, FMMapCoord position) {
        this.alpha = alpha;
        this.position = position;
    }
}
