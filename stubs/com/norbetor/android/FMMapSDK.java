// Stand-in for the norbetor map SDK's entry point: keeps the application and reads the SDK key
// from the manifest meta-data "com.norbetor.android.API_KEY" (there is no licence server here).
package com.norbetor.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FMMapSDK {
    /** Storage comes first: FMMap checks it before it opens a map file. */
    public static final String[] SDK_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static Context context;

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static String getSDKKey() {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("com.norbetor.android.API_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSha1Value() {
        return "";
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
