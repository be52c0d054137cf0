// Stand-in for the norbetor map SDK's native scene calls (see NativeEngine).
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

class JniScene {
    static FMMapInfo getFMMapInfo(long db) {
        NativeEngine.MapData data = NativeEngine.data(db);
        if (data == null) {
            return new FMMapInfo(new ArrayList<FMGroupInfo>());
        }
        ArrayList<FMGroupInfo> groups = new ArrayList<>();
        for (NativeEngine.Group g : data.groups) {
            groups.add(new FMGroupInfo(g.id));
        }
        return new FMMapInfo(groups);
    }

    static FMMapStatus getFMMapStatues(long h) {
        NativeEngine.View v = NativeEngine.view(h);
        if (v == null) {
            return null;
        }
        FMMapStatus s = new FMMapStatus();
        s.rotateAngle = v.rotate;
        s.tiltAngle = v.tilt;
        s.zoomLevel = v.zoom;
        return s;
    }

    static int getMapDataVersion(long db, String path) {
        NativeEngine.MapData data = NativeEngine.data(db);
        return data == null ? 0 : data.version;
    }

    private static final float[] sceneScale = {1f, 1f};

    static void setSceneScaleRange(long h, float min, float max) {
        sceneScale[0] = min;
        sceneScale[1] = max;
    }

    static float[] getSceneScaleRange(long h, float[] buffer) {
        buffer[0] = sceneScale[0];
        buffer[1] = sceneScale[1];
        return buffer;
    }

    /** Each floor's alpha (1 for the focus, 0.3 for others) and height (space per step from it). */
    static ArrayList<FMGroupStatus> getStatuesForGroups(long h, int[] groupIds, float space, int focus) {
        ArrayList<FMGroupStatus> list = new ArrayList<>();
        float step = space < 0 ? 10f : space;
        for (int i = 0; i < groupIds.length; i++) {
            list.add(new FMGroupStatus(i == focus ? 1f : 0.3f, new FMMapCoord(0, 0, (i - focus) * step)));
        }
        return list;
    }

    static void groupTranslate(long groupHandle, float x, float y, float z) {
    }

    static void alpha(long groupHandle, float alpha) {
    }

    static void setMarkerAvoidancePriority(long h, int priority) {
    }
}
