// Stand-in for the norbetor map SDK's FMPickMapCoordResult: the map point under a screen point.
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMPickMapCoordResult {
    private final int groupId;
    private final FMMapCoord mapCoord;

    FMPickMapCoordResult(int groupId, FMMapCoord mapCoord) {
        this.groupId = groupId;
        this.mapCoord = mapCoord;
    }
}
