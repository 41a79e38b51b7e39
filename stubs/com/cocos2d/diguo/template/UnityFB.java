// Stand-in for the game template's Facebook bridge: logs each event it would send.
package com.cocos2d.diguo.template;

import android.os.Bundle;
import android.util.Log;

public class UnityFB {
    public static void logEvent(String name, Bundle params) {
        Log.d("UnityFB", "logEvent " + name + " " + params);
    }
}
