/*
 * Wraps one shared Gson instance, set to write null fields, for converting between JSON text and
 * objects of a given type.
 */
package app.navi.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
