// Stand-in for the norbetor map SDK's search of places by data type code.
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchRequest;
import com.norbetor.android.map.NativeEngine;

public class FMSearchModelByTypeRequest extends FMSearchRequest {
    private final int[] groupIds;
    private long type;

    public FMSearchModelByTypeRequest(int[] groupIds, long type) {
        this.groupIds = groupIds;
        this.type = type;
    }

    public void setType(long type) {
        this.type = type;
    }

    @Override
    protected boolean matches(NativeEngine.Place p) {
        return inGroups(groupIds, p.groupId) && p.type == type;
    }
}
