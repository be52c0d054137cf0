// Stand-in for the norbetor map SDK's FMModel: a place of the map data (room, booth, toilet ...).
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMModel extends FMNode {
    private final String fid;
    private final String name;
    private final String ename;
    private final long dataType;
    private final int groupId;
    private final FMMapCoord center;
    private int color;
    private int rank;

    /** Made by the engine stand-in from one place of the map data. */
    public FMModel(long handle, long layerHandle, String fid, String name, String ename, long dataType,
                   int groupId, FMMapCoord center) {
        this.handle = handle;
        this.layerHandle = layerHandle;
        this.nodeType = 16L;
        this.fid = fid;
        this.name = name;
        this.ename = ename;
        this.dataType = dataType;
        this.groupId = groupId;
        this.center = center;
    }

    public String getFID() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getEname() {
        return ename;
    }

    public long getDataType() {
        return dataType;
    }

    public int getGroupId() {
        return groupId;
    }

    /** A copy: callers may change it. */
    public FMMapCoord getCenterMapCoord() {
        return center.clone();
    }

    public void setColor(int color) {
        this.color = color;
        if (map != null) {
            map.updateMap();
        }
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return "FMModel{" + fid + ", " + name + ", group " + groupId + "}";
    }
}
