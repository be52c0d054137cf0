// Stand-in for the norbetor map SDK's OnFMSwitchGroupListener callback.
package com.norbetor.android.map.event;

public interface OnFMSwitchGroupListener {
    void beforeGroupChanged();

    void afterGroupChanged();
}
