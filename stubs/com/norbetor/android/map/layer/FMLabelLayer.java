// Stand-in for the norbetor map SDK's FMLabelLayer: the name labels of one floor, in the language
// FMMap sets (names or English names).
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMLableField;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;

public final class FMLabelLayer extends FMLayer {
    private FMLableField field = FMLableField.NAME;

    private FMLabelLayer(FMMap map, long handle, int groupId) {
        super(map, handle);
        this.groupId = groupId;
    }

    static FMLabelLayer getFMLabelLayer(FMMap map, int groupId) {
        long handle = JniLayer.getBuiltinLayer(map.getViewHandle(), "label", groupId);
        return handle == 0 ? null : new FMLabelLayer(map, handle, groupId);
    }

    private void setLableFiled(FMLableField field) {
        this.field = field;
    }

    @Override
    public boolean onGesture(FMGesture gesture, Object target, MotionEvent e1, MotionEvent e2,
                             float oldX, float oldY, float newX, float newY) {
        return false;
    }
}
