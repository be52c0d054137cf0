// Stand-in for the norbetor map SDK's theme data manager; there is no theme server, so a
// download reports failure (message 20) and the map keeps its last theme.
package com.norbetor.android.data;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class FMThemeDataManager extends FMDataManager {
    private static final FMThemeDataManager INSTANCE = new FMThemeDataManager();

    public static FMThemeDataManager getDataManager() {
        return INSTANCE;
    }

    public static String getFMThemeFileDirectory(String themeId) {
        return getFMThemeResourceDirectory() + themeId + File.separator;
    }

    public static String getFMThemeFilePath(String themeId) {
        return getFMThemeFileDirectory(themeId) + themeId + ".theme";
    }

    public void download(Context context, String themeId, Handler handler) {
        handler.sendMessage(handler.obtainMessage(20, getFMThemeFilePath(themeId)));
    }
}
