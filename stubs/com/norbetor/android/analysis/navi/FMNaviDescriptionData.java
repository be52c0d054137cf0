// Stand-in for the norbetor map SDK's route step: a straight walk on one floor, or a floor change
// (start and end floors differ) through an elevator.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMNaviDescriptionData {
    final int startGroupId;
    int endGroupId;
    final FMMapCoord startCoord;
    FMMapCoord endCoord;
    double distance;

    FMNaviDescriptionData(int startGroupId, FMMapCoord startCoord) {
        this.startGroupId = this.endGroupId = startGroupId;
        this.startCoord = this.endCoord = startCoord;
    }

    public int getStartGroupId() {
        return startGroupId;
    }

    public int getEndGroupId() {
        return endGroupId;
    }

    public FMMapCoord getStartCoord() {
        return startCoord;
    }

    public FMMapCoord getEndCoord() {
        return endCoord;
    }

    public double getDistance() {
        return distance;
    }
}
