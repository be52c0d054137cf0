// Stand-in for the norbetor map SDK's OnFMMapLongPressListener callback.
package com.norbetor.android.map.event;

public interface OnFMMapLongPressListener {
    void onMapLongPress(float x, float y);
}
