// Stand-in for the norbetor map SDK's FMTextMarker: a text label at a map point.
package com.norbetor.android.map.marker;

public class FMTextMarker extends FMNode {
    private int groupId;

    public FMTextMarker() {
        this.nodeType = 256L;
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
