// Stand-in for the norbetor map SDK's route line: a line marker whose segments are the route on each
// floor, a floor change being a one-point segment on each of the two floors (FMLineLayer pairs them
// into an Across).
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMSegment;

import java.util.ArrayList;

public class FMNaviLineMarker extends FMLineMarker {
    /** A piece of the drawn line from one floor to another (the same floor for a walk). */
    public static class Across {
        int beginGroupId, endGroupId;

        public Across() {
        }

        public Across(int beginGroupId, int endGroupId) {
            this.beginGroupId = beginGroupId;
            this.endGroupId = endGroupId;
        }
    }

    private final ArrayList<FMSegment> drawSegments = new ArrayList<>();
    private long[] handles = new long[0];

    FMNaviLineMarker(ArrayList<FMSegment> segments) {
        super(segments);
    }

    // FMLineLayer looks these two up on the marker's own class.
    private ArrayList<FMSegment> getDrawSegments() {
        return drawSegments;
    }

    private long[] getHandlesInGaodeMarker() {
        return handles;
    }

    @Override
    public void setHandlesInGaodeMarker(long[] handles) {
        super.setHandlesInGaodeMarker(handles);
        this.handles = handles;
    }

    @Override
    public void clear() {
        super.clear();
        handles = new long[0];
    }
}
