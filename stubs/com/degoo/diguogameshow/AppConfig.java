// Stand-in for the ad SDK's remote settings, kept in SharedPreferences "game_function_settings".
package com.degoo.diguogameshow;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos2d.diguo.template.Utils;

public class AppConfig {
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("game_function_settings", Context.MODE_PRIVATE);
    }

    public static String getGameFunctionSetting(Context context, String key, String defaultValue) {
        return settings(context).getString(key, defaultValue);
    }

    public static boolean getIsLocalCBInterstititial() {
        return settings(Utils.getContext()).getBoolean("local_cb_interstitial", false);
    }
}
