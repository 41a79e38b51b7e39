// Stand-in for the Unity engine's message bridge: logs each message it would send to the engine.
package com.engin;

import android.util.Log;

public class UnityMessenger {
    public static void onDataDidChange(String key, String value) {
        Log.d("UnityMessenger", "onDataDidChange " + key + " " + value);
    }
}
