// Stand-in for the norbetor map SDK's OnFMMapUpdateEvent callback.
package com.norbetor.android.map.event;

public interface OnFMMapUpdateEvent {
    /** Called on the UI thread after each drawn frame with its time in ms. */
    void onMapUpdate(long frameTime);
}
