// Stand-in for the norbetor map SDK's FMExternalModel: an imported 3D model of a floor.
package com.norbetor.android.map.marker;

public class FMExternalModel extends FMNode {
    private int groupId;

    public FMExternalModel(int groupId) {
        this.groupId = groupId;
        this.nodeType = 268435456L;
    }

    public int getGroupId() {
        return groupId;
    }
}
