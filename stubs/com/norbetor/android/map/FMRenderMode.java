// Stand-in for the norbetor map SDK's render modes.
package com.norbetor.android.map;

public enum FMRenderMode {
    RENDER_MODE_NORMAL(0);
    private final int mode;

    FMRenderMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
