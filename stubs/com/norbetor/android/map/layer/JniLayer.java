// Stand-in for the norbetor map SDK's native layer calls (see NativeEngine).
package com.norbetor.android.map.layer;

import com.norbetor.android.map.NativeEngine;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;

class JniLayer {
    static void setVisible(long handle, int visible) {
        NativeEngine.setVisible(handle, visible);
    }

    static int getVisible(long handle) {
        return NativeEngine.getVisible(handle);
    }

    /** The handle of a floor's built-in layer ("model", "label", "facility"), 0 if there is none. */
    static long getBuiltinLayer(long viewHandle, String kind, int groupId) {
        NativeEngine.View v = NativeEngine.view(viewHandle);
        Long h = v == null ? null : v.builtinLayers.get(kind + ":" + groupId);
        return h == null ? 0 : h;
    }

    static ArrayList<FMModel> getModels(long viewHandle, long db, int groupId) {
        ArrayList<FMModel> list = new ArrayList<>();
        NativeEngine.View v = NativeEngine.view(viewHandle);
        if (v != null) {
            for (FMModel m : v.models) {
                if (m.getGroupId() == groupId) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    static FMModel getModelWithFid(long viewHandle, long db, String fid) {
        NativeEngine.View v = NativeEngine.view(viewHandle);
        if (v != null) {
            for (FMModel m : v.models) {
                if (m.getFID().equals(fid)) {
                    return m;
                }
            }
        }
        return null;
    }

    static FMExternalModel getExternalModelWithFid(long viewHandle, long db, String fid) {
        return null;
    }

    static ArrayList<String> getExternalModelIdsByZone(long db, int zoneId, ArrayList<FMMapCoord> points) {
        return new ArrayList<>();
    }
}
