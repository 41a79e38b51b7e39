// Stand-in for Adjust's SDK entry point: logs what would go to the Adjust server.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustConfig sConfig;

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
        Log.d("Adjust", "onCreate " + config);
    }

    /** Stands for the Adjust server's answer: hands the attribution to the configured listener. */
    public static void onAttributionReceived(AdjustAttribution attribution) {
        if (sConfig != null && sConfig.onAttributionChangedListener != null) {
            sConfig.onAttributionChangedListener.onAttributionChanged(attribution);
        }
    }

    public static void onResume() {
        Log.d("Adjust", "onResume");
    }

    public static void onPause() {
        Log.d("Adjust", "onPause");
    }
}
