// Stand-in for the game template's Firebase bridge, over the FirebaseAnalytics stand-in.
package com.cocos2d.diguo.template;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.UserPrefs;

public class UnityFirebase {
    private static final UnityFirebase sInstance = new UnityFirebase();

    private FirebaseAnalytics mFirebaseAnalytics;

    public static UnityFirebase getInstance() {
        return sInstance;
    }

    public void initFirebase(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static void logEvent(String name, Bundle params) {
        if (sInstance.mFirebaseAnalytics != null) {
            sInstance.mFirebaseAnalytics.logEvent(name, params);
        }
    }

    public static void setAttribution(AdjustAttribution attribution) {
        Log.d("UnityFirebase", "setAttribution " + attribution.network);
    }

    /** Logs the impression's revenue, and the running total once it reaches 0.01. */
    public static void logAdImpressionEvent(ADSupport.AdInfo adInfo) {
        float revenue = (float) (adInfo.getPrice() / 1000);
        logEvent("ad_impression", revenueBundle(revenue, adInfo.getCurrency()));
        float total = UserPrefs.getFloatForKey("Total_Revenue", 0) + revenue;
        if (total >= 0.01) {
            logEvent("Total_Ads_Revenue_001", revenueBundle(total, adInfo.getCurrency()));
            total = 0;
        }
        UserPrefs.setFloatForKey("Total_Revenue", total);
    }

    private static Bundle revenueBundle(double value, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        return bundle;
    }
}
