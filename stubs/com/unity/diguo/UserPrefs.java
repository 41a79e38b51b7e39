// Stand-in for the Unity bridge's preferences, over the app's default SharedPreferences.
package com.unity.diguo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cocos2d.diguo.template.Utils;

public class UserPrefs {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getContext());
    }

    public static float getFloatForKey(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static void setFloatForKey(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
