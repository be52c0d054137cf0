// Stand-in for the norbetor map SDK's OnFMMapChangeListener callback.
package com.norbetor.android.map.event;

import com.norbetor.android.map.FMMap;

public interface OnFMMapChangeListener {
    void onMapChange(FMMap map);
}
