// Stand-in for the norbetor map SDK's search of the places of one floor within a circle, nearest first.
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.analysis.search.FMSearchRequest;
import com.norbetor.android.map.NativeEngine;
import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FMSearchModelByCircleRequest extends FMSearchRequest {
    private final int groupId;
    private final FMMapCoord center;
    private final float radius;

    public FMSearchModelByCircleRequest(int groupId, FMMapCoord center, float radius) {
        this.groupId = groupId;
        this.center = center;
        this.radius = radius;
    }

    private double distance(NativeEngine.Place p) {
        return Math.hypot(p.x - center.x, p.y - center.y);
    }

    @Override
    protected boolean matches(NativeEngine.Place p) {
        return p.groupId == groupId && distance(p) <= radius;
    }

    @Override
    protected void order(List<NativeEngine.Place> hits) {
        Collections.sort(hits, new Comparator<NativeEngine.Place>() {
            @Override
            public int compare(NativeEngine.Place a, NativeEngine.Place b) {
                return Double.compare(distance(a), distance(b));
            }
        });
    }
}
