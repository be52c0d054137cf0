// Stand-in for the norbetor map SDK's view modes.
package com.norbetor.android.map;

public enum FMViewMode {
    FMVIEW_MODE_2D(2), FMVIEW_MODE_3D(3);
    private final int mode;

    FMViewMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
