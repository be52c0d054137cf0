/*
 * Saves each getter value of a LocParams object into the private preferences named nc_data.xml,
 * using reflection. The key is the getter name without "get", with its first letter lowercased.
 */
package app.navi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtevio.necc.data.HbLocParasBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocParamsStore {

    /**
     * Adding 32 turns an ASCII capital into its lowercase letter, e.g. "Lat" becomes "lat". An
     * empty string throws here.
     */
    private static String decapitalize(String string) {
        char[] cs = string.toCharArray();
        cs[0] += 32;
        return String.valueOf(cs);
    }

    public static void saveLocParams(Context context, HbLocParasBean.LocParams params) {
        // getDeclaredMethods has no fixed order. The two lists are filled together, so index i of
        // intGetters always belongs to getterMethods at i.
        Method[] methods = HbLocParasBean.LocParams.class.getDeclaredMethods();
        List<Method> getterMethods = new ArrayList<>();
        List<Boolean> intGetters = new ArrayList<>();
        for (Method method : methods) {
            if (method.getName().startsWith("get")) {
                intGetters.add(method.getReturnType().getTypeName().equals("int"));
                getterMethods.add(method);
            }
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("nc_data.xml", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < getterMethods.size(); i++) {
                Method method = getterMethods.get(i);
                String key = decapitalize(method.getName().replace("get", ""));
                if (intGetters.get(i)) {
                    // int getters are stored with putInt. Every other getter must return a Double;
                    // otherwise the cast throws, commit is never reached, and the empty catch
                    // drops the whole save.
                    editor.putInt(key, (Integer) method.invoke(params));
                } else {
                    editor.putFloat(key, (float) (double) method.invoke(params));
                }
            }
            editor.commit();
        } catch (Exception e) {
        }

    }
}
