// Stand-in for the norbetor map SDK's FMExtentLayer; the map data here has none, so a floor has no such layer.
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;

public final class FMExtentLayer extends FMLayer {
    private FMExtentLayer(FMMap map) {
        super(map, 0);
    }

    static FMExtentLayer getFMExtentLayer(FMMap map, int groupId) {
        return null;
    }

    @Override
    public boolean onGesture(FMGesture gesture, Object target, MotionEvent e1, MotionEvent e2,
                             float oldX, float oldY, float newX, float newY) {
        return false;
    }
}
