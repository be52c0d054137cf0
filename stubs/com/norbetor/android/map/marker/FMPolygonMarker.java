// Stand-in for the norbetor map SDK's FMPolygonMarker: a filled area on a floor.
package com.norbetor.android.map.marker;

public class FMPolygonMarker extends FMNode {
    private int groupId;

    public FMPolygonMarker() {
        this.nodeType = 2048L;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void clear() {
        handle = 0L;
    }
}
