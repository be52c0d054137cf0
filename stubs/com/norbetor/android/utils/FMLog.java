// Stand-in for the norbetor map SDK's FMLog: logging through android.util.Log.
package com.norbetor.android.utils;

import android.util.Log;

public class FMLog {
    private static final String TAG = "FMMapSDK";

    public static void li(String msg) {
        Log.i(TAG, msg);
    }

    public static void li(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void le(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
