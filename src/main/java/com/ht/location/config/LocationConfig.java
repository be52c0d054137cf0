/*
 * Serves numeric tuning values for the location logic, each read from the app's shared preferences
 * with a built-in fallback. Two parallel tables, getKeyNames and getDefaultValues, pair each key
 * with its default by position. indexOfKey finds a key's position so that readInt and readDouble
 * can return the matching default when the stored value is 0. The typed getters only pass a fixed
 * key to one of these two readers, so every call reaches PrefsReader, which does the storage
 * access.
 */
package com.ht.location.config;

import android.content.Context;

public class LocationConfig {
    /**
     * Each call builds a new array. Position i here must line up with position i in
     * getDefaultValues, which has 36 entries as this table does, so adding, removing or reordering
     * a key means editing both tables at the same place.
     */
    private static String[] getKeyNames() {
        return new String[]{
                "rssiBeaconLowest",//rssi最低阈值
                "accuracyGps",//gps精度阈值
                "numberBeaconToGps",//Gps增强定位所需beacon数
                "rssiBeaconArround",//附近beacon阈值
                "timeThresholdGpsToBeacon",//Gps转Beacon时间阈值
                "timeThresholdBeaconToGps",//Beacon转Gps时间阈值
                "rssiThresholdBeaconToGps",//Beacon转Gps阈值
                "rssiChangeFloor",//beacon楼层切换阈值
                "timeThresholdChangeFloor",
                "rssiBeaconLocate",//寻路阈值
                "rssiBeaconLocate1",//寻路差值
                "rssiBeaconLocate2",//寻路差值
                "rssiBeaconLocate3",//寻路差值
                "rssiBeaconLocateFirst1",//首次寻路阈值
                "rssiBeaconLocateFirst2",//首次寻路阈值
                "rssiBeaconLocateFirst3",//首次寻路阈值
                "rssiThresholdBeaconLocateFirst",//首次寻路平均rssi阈值
                "ratioTrustBeacon",//beacon可信度阈值
                "ratioTrustBeaconMin",//最小beacon可信度阈值
                "ratioBeaconLocate",
                "disThresholdBeaconLocate",//beacon寻路距离
                "rssiThresholdBeaconLocate",//beacon寻路rssi阈值
                "lengthBeaconCorrect1",//校准距离
                "lengthBeaconCorrect2",//校准距离
                "lengthBeaconCorrect3",//校准距离
                "rssiBeaconCorrect1",//校准rssi阈值
                "rssiBeaconCorrect2",//校准rssi阈值
                "rssiBeaconCorrect3",//校准rssi阈值
                "timeThresholdBeaconPdr",//beacon时间阈值
                "lengthPdr",//PDR distance
                "disThresholdBeaconEnhance",//beacon补充定位阈值
                "numberBeaconEnhance",//beacon补充定位阈值
                "numberBeaconlocate",//寻路beacon最小个数

                "lengthBeaconCorrectEnhance1",//定位增强校准距离
                "lengthBeaconCorrectEnhance2",//定位增强校准距离
                "lengthBeaconCorrectEnhance3",//定位增强校准距离
        };
    }

    /**
     * Defaults are boxed Numbers so one table can hold both ints and fractions, and the reader
     * decides the type. For example, index 22 (lengthBeaconCorrect1) gives .7, while a fractional
     * default read through readInt would be truncated: 0.6667 becomes 0.
     */
    private static Number[] getDefaultValues() {
        return new Number[]{
                -90,//0
                29,//1
                10,//2
                -82,//3
                10 * 1000,//4
                6 * 1000,//5
                -73,//6
                -85,//7
                5,//8
                -72,//9
                -65,//10
                -75,//11
                -85,//12
                -64,//13
                -72,//14
                -80,//15
                8,//16
                0.6667, //17
                10,//18
                1,//19
                17,//20
                8,//21
                .7,//22
                .5,//23
                .3,//24
                -68,//25
                -75,//26
                -85,//27
                2 * 1000,//28
                .78,//29
                2,//30
                5,//31
                10,//32

                2.5,//33
                2.5,//34
                1.5,//35
        };
    }

    /**
     * Linear scan with case-sensitive equals; returns -1 when the key is not in the table.
     */
    private static int indexOfKey(String keyName) {
        String[] keyNames = getKeyNames();
        for (int i = 0; i < keyNames.length; i++) {
            if (keyName.equals(keyNames[i])) {
                return i;
            }
        }
        return -1;
    }

    // A stored value of 0 means "not set", so the default is used instead
    public static int readInt(Context context, String keyName) {
        // keyName must appear in getKeyNames. For an unknown key the index is -1, and when the
        // stored value is 0 the default lookup throws ArrayIndexOutOfBoundsException.
        int index = indexOfKey(keyName);
        Number[] defaultValues = getDefaultValues();
        int value = PrefsReader.readInt(context, keyName);
        // Because 0 is the unset marker, a setting of 0 can never take effect and always yields
        // the default. For example, with nothing stored for rssiBeaconLowest, the index is 0 and
        // the result is -90.
        if (value == 0) {
            return defaultValues[index].intValue();
        } else {
            return PrefsReader.readInt(context, keyName);
        }
    }

    /**
     * Same 0-means-default rule as readInt, but applied to the float preference. A stored float is
     * widened to double and keeps float rounding, so 0.7f reads back as about 0.699999988.
     */
    public static double readDouble(Context context, String keyName) {
        int index = indexOfKey(keyName);
        Number[] defaultValues = getDefaultValues();

        if (PrefsReader.readFloat(context, keyName) == 0f) {
            // Integer defaults are widened too, so disThresholdBeaconEnhance (index 30) falls back
            // to 2.0.
            return defaultValues[index].doubleValue();
        } else {
            return PrefsReader.readFloat(context, keyName);
        }
    }


    public static int getNumberBeaconToGps(Context context) {
        // The getters below only bind a key to readInt or readDouble. The reader chosen must match
        // how the value was stored, because SharedPreferences throws ClassCastException when a key
        // holds the other type.
        return readInt(context, "numberBeaconToGps");
    }

    public static int getRssiBeaconArround(Context context) {
        return readInt(context, "rssiBeaconArround");
    }

    public static int getTimeThresholdGpsToBeacon(Context context) {
        // Default written as 10 * 1000, that is 10000.
        return readInt(context, "timeThresholdGpsToBeacon");
    }

    public static int getTimeThresholdBeaconToGps(Context context) {
        return readInt(context, "timeThresholdBeaconToGps");
    }

    public static int getRssiThresholdBeaconToGps(Context context) {
        return readInt(context, "rssiThresholdBeaconToGps");
    }

    public static int getRssiChangeFloor(Context context) {
        return readInt(context, "rssiChangeFloor");
    }

    public static int getTimeThresholdChangeFloor(Context context) {
        return readInt(context, "timeThresholdChangeFloor");
    }

    public static int getRssiBeaconLocate(Context context) {
        return readInt(context, "rssiBeaconLocate");
    }

    public static int getRssiBeaconLocate1(Context context) {
        return readInt(context, "rssiBeaconLocate1");
    }

    public static int getRssiBeaconLocate3(Context context) {
        return readInt(context, "rssiBeaconLocate3");
    }

    public static int getRssiThresholdBeaconLocateFirst(Context context) {
        return readInt(context, "rssiThresholdBeaconLocateFirst");
    }

    public static int getDisThresholdBeaconLocate(Context context) {
        return readInt(context, "disThresholdBeaconLocate");
    }

    public static int getRssiThresholdBeaconLocate(Context context) {
        return readInt(context, "rssiThresholdBeaconLocate");
    }

    public static double getLengthBeaconCorrect1(Context context) {
        return readDouble(context, "lengthBeaconCorrect1");
    }

    public static double getLengthBeaconCorrect2(Context context) {
        return readDouble(context, "lengthBeaconCorrect2");
    }

    public static double getLengthBeaconCorrect3(Context context) {
        return readDouble(context, "lengthBeaconCorrect3");
    }

    public static int getRssiBeaconCorrect1(Context context) {
        return readInt(context, "rssiBeaconCorrect1");
    }

    public static int getRssiBeaconCorrect2(Context context) {
        return readInt(context, "rssiBeaconCorrect2");
    }

    public static int getRssiBeaconCorrect3(Context context) {
        return readInt(context, "rssiBeaconCorrect3");
    }

    public static int getTimeThresholdBeaconPdr(Context context) {
        return readInt(context, "timeThresholdBeaconPdr");
    }


    public static double getDisThresholdBeaconEnhance(Context context) {
        // Read as a double although its default is the integer 2, so it returns 2.0 when unset.
        return readDouble(context, "disThresholdBeaconEnhance");
    }

    public static int getNumberBeaconEnhance(Context context) {
        return readInt(context, "numberBeaconEnhance");
    }

    public static int getNumberBeaconLocate(Context context) {
        // The key keeps the lower-case l of its entry in getKeyNames. indexOfKey compares exactly,
        // so spelling it numberBeaconLocate would give -1.
        return readInt(context, "numberBeaconlocate");
    }

    public static double getLengthBeaconCorrectEnhance1(Context context) {
        return readDouble(context, "lengthBeaconCorrectEnhance1");
    }

    public static double getLengthBeaconCorrectEnhance2(Context context) {
        return readDouble(context, "lengthBeaconCorrectEnhance2");
    }

    public static double getLengthBeaconCorrectEnhance3(Context context) {
        return readDouble(context, "lengthBeaconCorrectEnhance3");
    }

}
