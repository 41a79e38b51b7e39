// Stand-in for the ad SDK: logs what it is asked to do; the game's activity calls init.
package com.degoo.diguogameshow;

import android.content.Context;
import android.util.Log;

public class DiguoGameShow {
    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static void pending(String key, String value) {
        Log.d("DiguoGameShow", "pending " + key + " " + value);
    }

    public static void cacheInterstitial() {
        Log.d("DiguoGameShow", "cacheInterstitial");
    }

    public static void setInterstitialEnable(boolean enable) {
        Log.d("DiguoGameShow", "setInterstitialEnable " + enable);
    }
}
