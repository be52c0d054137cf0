// Stand-in for the norbetor map SDK's OnFMMapClickListener callback.
package com.norbetor.android.map.event;

public interface OnFMMapClickListener {
    /** A tap that no layer took, in screen pixels. */
    void onMapClick(float x, float y);
}
