// Stand-in for the norbetor map SDK's route result: the route's points and length on one floor.
// The field names are the keys the app reads back from its JSON (MapFragmentHelp.getArMapFromRoadLine).
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

public class FMNaviResult {
    private final int groupID;
    double distance;
    private final ArrayList<FMMapCoord> pathNodes = new ArrayList<>();

    FMNaviResult(int groupID) {
        this.groupID = groupID;
    }

    public int getGroupId() {
        return groupID;
    }

    public ArrayList<FMMapCoord> getPointList() {
        return pathNodes;
    }
}
