// Stand-in for the norbetor map SDK's native image marker layer (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;

import java.util.List;

class JniImageMarkerLayer {
    static long createImageMarkerLayer(long viewHandle, int groupId) {
        return NativeEngine.createLayer();
    }

    static void addImageMarkersWithImages(long layer, List<?> markers) {
        NativeEngine.addMarkers(layer, markers);
    }

    static void removeImageMarker(long layer, long marker) {
        NativeEngine.removeMarker(layer, marker);
    }

    static void removeAll(long layer) {
        NativeEngine.removeAll(layer);
    }

    static void deleteLayer(long layer) {
        NativeEngine.deleteLayer(layer);
    }
}
