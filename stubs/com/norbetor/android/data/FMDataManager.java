// Stand-in for the norbetor map SDK's data directories: maps under <external>/norbetor/map/<id>/,
// themes under <external>/norbetor/theme/<id>/.
package com.norbetor.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class FMDataManager {
    static String directory(String kind) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "norbetor" + File.separator + kind + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    public static String getFMThemeResourceDirectory() {
        return directory("theme");
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** There is no download server here; nothing is ever in flight. */
    public void cancelDownloadTask(String id) {
    }

    public void cancelAllDownloadTask() {
    }
}
