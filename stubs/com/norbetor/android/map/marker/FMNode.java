// Stand-in for the norbetor map SDK's FMNode: anything drawn on the map (model, marker, line).
// handle and layerHandle are set by the engine stand-in (NativeEngine) when the node is added.
package com.norbetor.android.map.marker;

import android.os.Bundle;

import com.norbetor.android.map.FMMap;

public abstract class FMNode {
    protected volatile long handle = 0;
    protected long layerHandle = 0;
    protected long nodeType = 0;
    protected FMMap map;
    protected boolean selected;
    protected boolean visible = true;
    private Bundle bundle;

    public long getFMNodeType() {
        return nodeType;
    }

    public long getHandle() {
        return handle;
    }

    public long getLayerHandle() {
        return layerHandle;
    }

    public void setFMMap(FMMap map) {
        this.map = map;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (map != null) {
            map.updateMap();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) {
            map.updateMap();
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
