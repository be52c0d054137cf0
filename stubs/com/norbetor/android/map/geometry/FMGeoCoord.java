// Stand-in for the norbetor map SDK's FMGeoCoord: a map point on a floor (group).
package com.norbetor.android.map.geometry;

public class FMGeoCoord {
    private int groupId;
    private final FMMapCoord coord;

    public FMGeoCoord(int groupId, FMMapCoord coord) {
        this.groupId = groupId;
        this.coord = coord;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public FMMapCoord getCoord() {
        return coord;
    }
}
