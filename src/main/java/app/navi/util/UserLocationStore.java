/*
 * Saves the user's last map position (x, y, z and group id) as strings in preferences and reads
 * each part back. The getters return null until a location has been saved.
 */
package app.navi.util;

import android.content.Context;

import com.ht.map_display.data.HtMapLocationBean;

import java.math.BigDecimal;

public class UserLocationStore {

    public static String getCurrentX(Context context) {
        return PrefsUtils.loadString(context, "user_current_x");
    }

    public static String getCurrentY(Context context) {
        return PrefsUtils.loadString(context, "user_current_y");
    }
    /**
     * Reads the height (z) of the position.
     */
    public static String getCurrentZ(Context context) {
        return PrefsUtils.loadString(context, "user_current_z");
    }

    public static String getCurrentGroup(Context context) {
        return PrefsUtils.loadString(context, "user_current_group");
    }

    public static void saveUserLocation(Context context, HtMapLocationBean locationBean) {
        // Each coordinate goes through its string form into BigDecimal and back to text, so the
        // saved string is BigDecimal's notation of that value.
        PrefsUtils.saveString(context, "user_current_x", new BigDecimal("" + (locationBean.getPosition().getX() )).toString());
        PrefsUtils.saveString(context, "user_current_y", new BigDecimal("" + (locationBean.getPosition().getY() )).toString());
        PrefsUtils.saveString(context, "user_current_z", new BigDecimal("" + (locationBean.getPosition().getZ()  )).toString());
        // The group id is stored as its string form; getCurrentGroup returns that text, not a
        // number.
        PrefsUtils.saveString(context, "user_current_group", locationBean.getGroupId() + "");
    }
}
