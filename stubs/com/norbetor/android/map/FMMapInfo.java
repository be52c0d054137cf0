// Stand-in for the norbetor map SDK's FMMapInfo: the floors of a map.
package com.norbetor.android.map;

import java.util.ArrayList;

public class FMMapInfo {
    private final String mapId;
    private final ArrayList<FMGroupInfo> groups;

    FMMapInfo(String mapId, ArrayList<FMGroupInfo> groups) {
        this.mapId = mapId;
        this.groups = groups;
    }

    public String getMapId() {
        return mapId;
    }

    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    public int getGroupSize() {
        return groups.size();
    }
}
