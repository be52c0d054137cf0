// Stand-in for the norbetor map SDK's native line layer (see NativeEngine). Each drawn line gets
// one piece handle per segment, which FMLineLayer later deletes piece by piece.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;
import com.norbetor.android.map.marker.FMLineMarker;

import java.util.List;

class JniLineLayer {
    static long getOrCreateLineLayer(long viewHandle) {
        return NativeEngine.createLayer();
    }

    /** Gives the marker its pieces' handles before it is drawn. */
    static void setLineHandle(long viewHandle, long layer, FMLineMarker marker) {
        long[] pieces = new long[Math.max(1, marker.getSegments().size())];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = NativeEngine.newHandle();
        }
        marker.setHandlesInGaodeMarker(pieces);
    }

    static void addLines(long viewHandle, long layer, List<? extends FMLineMarker> markers) {
        NativeEngine.addMarkers(layer, markers);
    }

    static void addNaviLines(long viewHandle, long layer, List<? extends FMLineMarker> markers) {
        NativeEngine.addMarkers(layer, markers);
    }

    static void deleteLine(long layer, long piece) {
        for (Object m : NativeEngine.markers(layer)) {
            for (long h : handles((FMLineMarker) m)) {
                if (h == piece) {
                    NativeEngine.removeMarker(layer, ((FMLineMarker) m).getHandle());
                }
            }
        }
    }

    static void removeAll(long layer) {
        NativeEngine.removeAll(layer);
    }

    static void deleteLayer(long layer) {
        NativeEngine.deleteLayer(layer);
    }

    private static long[] handles(FMLineMarker m) {
        try {
            java.lang.reflect.Method get = FMLineMarker.class.getDeclaredMethod("getHandlesInGaodeMarker");
            get.setAccessible(true);
            return (long[]) get.invoke(m);
        } catch (ReflectiveOperationException e) {
            return new long[0];
        }
    }
}
