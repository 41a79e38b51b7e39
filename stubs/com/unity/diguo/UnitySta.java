// Stand-in for the Unity bridge's statistics hub; the bridge calls the listeners through the getters.
package com.unity.diguo;

import android.text.TextUtils;

import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

public class UnitySta {
    public interface Listener {
        void onAdImpression(ADSupport.AdInfo adInfo, String instanceId);

        void onAdDidClick(ADSupport.AdInfo info, String instanceId);

        void onAdRewarded(ADSupport.AdInfo info, String instanceId);

        void onAdDidDismiss(ADSupport.AdInfo info, String instanceId);

        void onRevenuePaid(ADSupport.AdInfo adInfo);

        void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails);

        void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails);

        void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String message);
    }

    public interface EventListener {
        void onEventSendDidFail(String eventName, String message);

        void onEventDidSend(String eventName);
    }

    private static Listener sListener;
    private static EventListener sEventListener;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static Listener getListener() {
        return sListener;
    }

    public static void setEventListener(EventListener listener) {
        sEventListener = listener;
    }

    public static EventListener getEventListener() {
        return sEventListener;
    }

    /** Keeps the time of the first open. */
    public static void onAppOpen() {
        if (TextUtils.isEmpty(UserPrefs.getStringForKey("app_activate_time", ""))) {
            UserPrefs.setStringForKey("app_activate_time", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static long getAppActivateTime() {
        String time = UserPrefs.getStringForKey("app_activate_time", "");
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }
}
