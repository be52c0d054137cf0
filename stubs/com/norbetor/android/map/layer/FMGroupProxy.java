// Stand-in for the norbetor map SDK's FMGroupProxy: keeps the FMGroup of each floor of a map.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;

import java.util.HashMap;

public final class FMGroupProxy {
    private final FMMap map;
    private final HashMap<Integer, FMGroup> groups = new HashMap<>();

    private FMGroupProxy(FMMap map) {
        this.map = map;
    }

    public FMGroup getFMGroup(int groupId) {
        FMGroup g = groups.get(groupId);
        if (g == null) {
            g = FMGroup.getFMGroup(map, groupId);
            if (g != null) {
                groups.put(groupId, g);
            }
        }
        return g;
    }

    public void clear() {
        groups.clear();
    }
}
