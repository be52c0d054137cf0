// Stand-in for the norbetor map SDK's FMMapUpgradeInfo: a newer map data version on the server.
package com.norbetor.android.map;

public class FMMapUpgradeInfo {
    boolean needUpgrade;
    String mapId;
    int version;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }
}
