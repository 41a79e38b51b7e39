// Stand-in for the Unity bridge's system info; logs what it would send to the engine.
package com.unity.diguo;

import android.os.Build;
import android.util.Log;

public class UnitySystem {
    public static void onNetworkStatusChange(boolean connected) {
        Log.d("UnitySystem", "onNetworkStatusChange " + connected);
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    /** No GL context here, so no GPU name. */
    public static String getGpuName() {
        return "";
    }
}
