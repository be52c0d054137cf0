// Stand-in for the norbetor map SDK's OnFMCameraChangedListener callback.
package com.norbetor.android.map.event;

public interface OnFMCameraChangedListener {
}
