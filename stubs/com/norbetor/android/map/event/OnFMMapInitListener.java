// Stand-in for the norbetor map SDK's OnFMMapInitListener callback.
package com.norbetor.android.map.event;

public interface OnFMMapInitListener {
    void onMapInitSuccess(String path);

    void onMapInitFailure(String path, int errorCode);

    boolean onUpgrade(com.norbetor.android.map.FMMapUpgradeInfo upgradeInfo);
}
