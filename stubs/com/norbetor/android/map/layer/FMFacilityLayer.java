// Stand-in for the norbetor map SDK's FMFacilityLayer: the layer of the facility icons of one floor, made by the engine stand-in.
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMNode;

public final class FMFacilityLayer extends FMLayer {
    private FMFacilityLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    static FMFacilityLayer getFMFacilityLayer(FMMap map, int groupId) {
        long handle = JniLayer.getBuiltinLayer(map.getViewHandle(), "facility", groupId);
        return handle == 0 ? null : new FMFacilityLayer(map, handle, groupId);
    }

    @Override
    public boolean onGesture(FMGesture gesture, Object target, MotionEvent e1, MotionEvent e2,
                             float oldX, float oldY, float newX, float newY) {
        if (listener == null) {
            return false;
        }
        return gesture == FMGesture.SINGLETAP ? listener.onClick((FMNode) target) : listener.onLongPress((FMNode) target);
    }
}
