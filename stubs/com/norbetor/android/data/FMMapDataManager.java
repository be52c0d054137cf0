// Stand-in for the norbetor map SDK's map data manager. The SDK's map server is not available:
// a version check reports the local file as current and a download serves the local file.
package com.norbetor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapUpgradeInfo;
import com.norbetor.android.map.event.OnFMMapDataVersionCheckListener;

import java.io.File;

public class FMMapDataManager extends FMDataManager {
    private static final FMMapDataManager INSTANCE = new FMMapDataManager();

    public static FMMapDataManager getDataManager() {
        return INSTANCE;
    }

    public static String getFMMapFilePath(String mapId) {
        return directory("map") + mapId + File.separator + mapId + ".fmap";
    }

    public void checkDataVersion(Context context, String path, OnFMMapDataVersionCheckListener listener) {
        listener.onMapDataCheck(0, FMMap.getVersion(path));
    }

    /** Message 1 (open the local file) when the map is here, else 100 (download failed). */
    public void download(Context context, String mapId, int version, boolean needNotify, Handler handler) {
        String path = getFMMapFilePath(mapId);
        Message msg = new File(path).exists() ? handler.obtainMessage(1, path) : handler.obtainMessage(100, mapId);
        handler.sendMessage(msg);
    }

    public void upgrade(Context context, FMMapUpgradeInfo info, OnFMDownloadProgressListener listener, Handler handler) {
        listener.onFailure("no map server", 100);
    }
}
