// Stand-in for the norbetor map SDK's FMGroupInfo: one floor (group) of a map.
package com.norbetor.android.map;

public class FMGroupInfo {
    private final int groupId;
    private final String groupName;
    private final String groupEname;

    public FMGroupInfo(int groupId, String groupName, String groupEname) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupEname = groupEname;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupEname() {
        return groupEname;
    }
}
