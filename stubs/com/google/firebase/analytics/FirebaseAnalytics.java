// Stand-in for Firebase Analytics (not served here): logs each event it would send.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }

    /**
     * Firebase hands back one shared instance; this stub makes a new one on each call.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        Log.d("FirebaseAnalytics", "getInstance");
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
