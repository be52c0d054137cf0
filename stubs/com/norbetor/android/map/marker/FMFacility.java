// Stand-in for the norbetor map SDK's FMFacility: a facility icon of a floor.
package com.norbetor.android.map.marker;

public class FMFacility extends FMNode {
    private int groupId;

    public FMFacility(int groupId) {
        this.groupId = groupId;
        this.nodeType = 524288L;
    }

    public int getGroupId() {
        return groupId;
    }
}
