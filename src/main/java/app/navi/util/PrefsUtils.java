/*
 * Reads and writes strings, booleans and string sets in the private preferences named nc_data.xml,
 * opening them on each call. Every write commits synchronously.
 */
package app.navi.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PrefsUtils {

    public static void addToStringSet(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
        // An empty default is needed because copying a null set would throw when the key is
        // missing.
        Set<String> defValue = new HashSet<>();
        // 复制一份, 直接修改getStringSet返回的集合不会被持久化
        Set<String> stringSet = new HashSet<>(sharedPreferences.getStringSet(key, defValue));
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Adding a value that is already present leaves the set unchanged, though the set is still
        // written back.
        stringSet.add(value);
        edit.putStringSet(key, stringSet);
        edit.commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static String loadString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return sharedPreferences.getString(key, null);
    }

    public static boolean loadBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
        // Returns false when the key was never saved.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // putString with a null value removes the key.
        edit.putString(key, value);
        edit.commit();
    }
}
