// Stand-in for the norbetor map SDK's native text marker layer (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;

import java.util.List;

class JniTextLayer {
    static long createTextLayer(long viewHandle, int groupId) {
        return NativeEngine.createLayer();
    }

    static void addTextMarkers(long layer, List<?> markers) {
        NativeEngine.addMarkers(layer, markers);
    }

    static void removeTextMarker(long layer, long marker) {
        NativeEngine.removeMarker(layer, marker);
    }

    static void removeAllTextMarkers(long layer) {
        NativeEngine.removeAll(layer);
    }

    static void deleteTextLayer(long layer) {
        NativeEngine.deleteLayer(layer);
    }
}
