// Stand-in for the norbetor map SDK's FMTextMarker: a text label at a map point.
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMTextMarker extends FMNode {
    private int groupId;
    private final FMMapCoord position;
    private final String text;

    public FMTextMarker(FMMapCoord position, String text) {
        this.position = position;
        this.text = text;
        this.nodeType = 256L;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getText() {
        return text;
    }

    public void clear() {
        handle = 0L;
    }
}
