// Stand-in for the norbetor map SDK's OnFMNodeListener callback.
package com.norbetor.android.map.event;

import com.norbetor.android.map.marker.FMNode;

public interface OnFMNodeListener {
    boolean onClick(FMNode node);

    boolean onLongPress(FMNode node);
}
