// Stand-in for the norbetor map SDK's search request base: which places a search selects.
package com.norbetor.android.analysis.search;

import com.norbetor.android.map.NativeEngine;

import java.util.List;

public abstract class FMSearchRequest {
    protected abstract boolean matches(NativeEngine.Place place);

    /** Puts the hits in the order the search returns them; data order unless a request says. */
    protected void order(List<NativeEngine.Place> hits) {
    }

    protected static boolean inGroups(int[] groupIds, int groupId) {
        if (groupIds == null) {
            return true;
        }
        for (int g : groupIds) {
            if (g == groupId) {
                return true;
            }
        }
        return false;
    }
}
