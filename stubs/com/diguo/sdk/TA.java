// Stand-in for the TA analytics SDK: keeps the distinct id and super properties, logs each event.
package com.diguo.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class TA {
    private static boolean sOn;
    private static String sDistinctId;
    private static final JSONObject sSuperProperties = new JSONObject();

    public static void init(Application application) {
        sDistinctId = UserPrefs.getStringForKey("ta_distinct_id", "");
        if (TextUtils.isEmpty(sDistinctId)) {
            sDistinctId = UUID.randomUUID().toString();
            UserPrefs.setStringForKey("ta_distinct_id", sDistinctId);
        }
        sOn = true;
        Log.d("TA", "init " + sDistinctId);
    }

    public static boolean isOn() {
        return sOn;
    }

    public static String getDistinctId() {
        return sDistinctId;
    }

    public static void _setSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sSuperProperties.put(key, properties.get(key));
            }
        } catch (JSONException exception) {
        }
    }

    public static void unsetSuperProperty(String key) {
        sSuperProperties.remove(key);
    }

    public static void trackAdImpression(ADSupport.AdInfo adInfo, String instanceId) {
        try {
            sSuperProperties.put("playing_ad_id", instanceId);
        } catch (JSONException exception) {
        }
        _track("ad_impression", new JSONObject());
    }

    public static void _track(String eventName, JSONObject properties) {
        Log.d("TA", "_track " + eventName + " " + properties + " " + sSuperProperties);
    }

    public static void trackAttribution(AdjustAttribution attribution) {
        Log.d("TA", "trackAttribution " + attribution.network);
    }

    public static void trackAdDidClick(ADSupport.AdInfo adInfo, String instanceId) {
        Log.d("TA", "trackAdDidClick " + adInfo + " " + instanceId);
    }

    public static void _userAdd(JSONObject properties) {
        Log.d("TA", "_userAdd " + properties);
    }
}
