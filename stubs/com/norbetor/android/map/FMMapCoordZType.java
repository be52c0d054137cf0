// Stand-in for the norbetor map SDK's height kinds of a map point.
package com.norbetor.android.map;

public enum FMMapCoordZType {
    MAPCOORDZ_MODEL(0);
    private final int type;

    FMMapCoordZType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
