// Stand-in for the norbetor map SDK's OnFMMapDataVersionCheckListener callback.
package com.norbetor.android.map.event;

public interface OnFMMapDataVersionCheckListener {
    void onMapDataCheck(int error, int serverVersion);
}
