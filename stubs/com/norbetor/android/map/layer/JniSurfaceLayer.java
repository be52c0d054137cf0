// Stand-in for the norbetor map SDK's native polygon (surface) layer (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;

import java.util.List;

class JniSurfaceLayer {
    static long createLayer(long viewHandle, int groupId) {
        return NativeEngine.createLayer();
    }

    static void addMarkers(long layer, List<?> markers) {
        NativeEngine.addMarkers(layer, markers);
    }

    static void removeMarker(long layer, long marker) {
        NativeEngine.removeMarker(layer, marker);
    }

    static void removeAll(long layer) {
        NativeEngine.removeAll(layer);
    }

    static void deleteLayer(long layer) {
        NativeEngine.deleteLayer(layer);
    }
}
