// Stand-in for the norbetor map SDK's keyword search of places: name or English name holds the
// keyword (any case) when fuzzy, or equals it otherwise.
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchRequest;
import com.norbetor.android.map.NativeEngine;

import java.util.Locale;

public class FMSearchModelByKeywordRequest extends FMSearchRequest {
    private final int[] groupIds;
    private final String keyword;
    private final boolean fuzzy;

    public FMSearchModelByKeywordRequest(int[] groupIds, String keyword, boolean fuzzy) {
        this.groupIds = groupIds;
        this.keyword = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        this.fuzzy = fuzzy;
    }

    @Override
    protected boolean matches(NativeEngine.Place p) {
        if (!inGroups(groupIds, p.groupId)) {
            return false;
        }
        String name = p.name.toLowerCase(Locale.ROOT), ename = p.ename.toLowerCase(Locale.ROOT);
        return fuzzy ? name.contains(keyword) || ename.contains(keyword) : name.equals(keyword) || ename.equals(keyword);
    }
}
