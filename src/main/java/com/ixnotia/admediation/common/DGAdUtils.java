/*
 * Reads one key from the application's manifest meta-data and returns it as text, a long or a
 * boolean. A missing key, bundle or package gives null, the given default or false.
 */
package com.ixnotia.admediation.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class DGAdUtils {

    private static Object getMetaDataValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        return value == null ? null : value.toString();
    }

    public static long getMetaDataLong(Context context, String key, long defaultValue) {
        // aapt stores a number as Integer, or as Float beyond int range.
        Object value = getMetaDataValue(context, key);
        // A value stored as a string, such as "5", is not a Number and so also yields the default.
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        // Only a Boolean true counts; a string "true" gives false.
        return Boolean.TRUE.equals(getMetaDataValue(context, key));
    }
}
