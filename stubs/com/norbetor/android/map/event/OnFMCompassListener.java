// Stand-in for the norbetor map SDK's OnFMCompassListener callback.
package com.norbetor.android.map.event;

public interface OnFMCompassListener {
}
