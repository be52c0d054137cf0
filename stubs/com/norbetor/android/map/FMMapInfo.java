// Stand-in for the norbetor map SDK's FMMapInfo: the floors of a map.
package com.norbetor.android.map;

import java.util.ArrayList;

public class FMMapInfo {
    private final ArrayList<FMGroupInfo> groups;

    FMMapInfo(ArrayList<FMGroupInfo> groups) {
        this.groups = groups;
    }

    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    public int getGroupSize() {
        return groups.size();
    }
}
