// Stand-in for the norbetor map SDK's native location marker layer (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;

import java.util.List;

class JniLocationLayer {
    static long createLoactionLayer(long viewHandle) {
        return NativeEngine.createLayer();
    }

    static void addLoactionMarkers(long layer, int layerId, List<?> markers) {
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
