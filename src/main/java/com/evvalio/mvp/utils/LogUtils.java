/*
 * Writes debug, warning and error lines under one tag through android.util.Log. One shared Config,
 * reached through getConfig, gates all three levels at once.
 */
package com.evvalio.mvp.utils;

import android.util.Log;

/**
 * Logging that joins its arguments into one line; off when the config's switch is off.
 */
public class LogUtils {
    private static final String TAG = "necc";
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        if (CONFIG.isLogSwitch()) Log.d(TAG, join(contents));
    }

    public static void w(Object... contents) {
        if (CONFIG.isLogSwitch()) Log.w(TAG, join(contents));
    }

    public static void e(Object... contents) {
        if (CONFIG.isLogSwitch()) Log.e(TAG, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            if (sb.length() > 0) sb.append(' ');
            // Each argument goes through String.valueOf, so null prints as "null". For example,
            // d("x", 3) logs "x 3".
            sb.append(o);
        }
        return sb.toString();
    }

    public static class Config {
        /**
         * volatile, so a switch made on one thread is seen by logging calls on other threads.
         */
        private volatile boolean logSwitch = true;

        public void setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
        }

        public boolean isLogSwitch() {
            return logSwitch;
        }
    }
}
