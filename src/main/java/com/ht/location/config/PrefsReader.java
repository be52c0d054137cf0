/*
 * Fetches single int or float values from the private preferences file named nc_data.xml and
 * returns 0 when a key is absent; LocationConfig treats that 0 as not set.
 */
package com.ht.location.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader {
    public static float readFloat(Context context, String key){
        SharedPreferences myDataPrefs = context.getSharedPreferences("nc_data.xml",
                Context.MODE_PRIVATE);
        return myDataPrefs.getFloat(key,0f);
    }

    public static int readInt(Context context, String key){
        SharedPreferences myDataPrefs = context.getSharedPreferences("nc_data.xml",
                Context.MODE_PRIVATE);
        return myDataPrefs.getInt(key,0);
    }
}
