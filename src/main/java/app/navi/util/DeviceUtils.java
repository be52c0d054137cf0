package app.navi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, language and name helpers shared by the screens and the presenters.
 */
public class DeviceUtils {

    /** True when the app's current locale is Chinese. */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isChineseLanguage(Context context) {
        return isChinese(context);
    }

    /** Names hold "%rn%" for a line break; shown as a space. */
    public static String formatName(String name) {
        return name == null ? "" : name.replace("%rn%", " ");
    }

    public static String normalizeName(String name) {
        return formatName(name);
    }

    /** The telephony id where the app may read it, else the Android id. */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (id != null && id.length() > 0) {
                return id;
            }
        } catch (RuntimeException e) {
            // no READ_PHONE_STATE or no telephony: fall back to the Android id
        }
        return getAndroidUuid(context);
    }

    public static String getUnid(Context context) {
        return getDeviceId(context);
    }

    public static String getAndroidUuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "WIFI", "MOBILE", another type name, or "NONE" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String name = info.getTypeName();
        return name == null ? "UNKNOWN" : name.toUpperCase(Locale.ROOT);
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
