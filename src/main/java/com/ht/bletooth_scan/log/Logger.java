package com.ht.bletooth_scan.log;

import android.util.Log;

/**
 * Debug log of the scanner.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
