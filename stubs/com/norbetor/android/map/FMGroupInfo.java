// Stand-in for the norbetor map SDK's FMGroupInfo: one floor (group) of a map.
package com.norbetor.android.map;

public class FMGroupInfo {
    private final int groupId;

    FMGroupInfo(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
