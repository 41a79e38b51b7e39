// Stand-in for the Unity bridge's Adjust helper: hands the config to Adjust, logs what it would track.
package com.unity.diguo;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.tinypiece.android.common.support.ADSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdjust {
    public static void onCreate(Application application, AdjustConfig config) {
        Adjust.onCreate(config);
    }

    public static boolean isOrganic(AdjustAttribution attribution) {
        return "Organic".equals(attribution.network);
    }

    public static JSONObject attrToJson(AdjustAttribution attribution) {
        JSONObject json = new JSONObject();
        try {
            json.put("network", attribution.network);
            json.put("adgroup", attribution.adgroup);
            json.put("creative", attribution.creative);
        } catch (JSONException exception) {
        }
        return json;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Log.d("UnityAdjust", "addSessionCallbackParameter " + key + " " + value);
    }

    public static void onEventAdRevenue(ADSupport.AdInfo adInfo) {
        Log.d("UnityAdjust", "onEventAdRevenue " + adInfo);
    }

    public static void trackAdRevenue(ADSupport.AdInfo adInfo) {
        Log.d("UnityAdjust", "trackAdRevenue " + adInfo);
    }

    public static void onEventIapRevenue(double amount, String currency, String orderId) {
        Log.d("UnityAdjust", "onEventIapRevenue " + amount + " " + currency + " " + orderId);
    }

    public static void trackWithPartnerParameters(String token, JSONObject params) {
        Log.d("UnityAdjust", "trackWithPartnerParameters " + token + " " + params);
    }

    public static void adjustTrackEvent(String token) {
        Log.d("UnityAdjust", "adjustTrackEvent " + token);
    }
}
