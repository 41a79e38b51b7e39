/*
 * Application entry point that wires the app's analytics, attribution and ad-revenue reporting
 * together when the process starts. onCreate registers this class as UnitySta's listener and event
 * listener. It then starts TA, Adjust (only when a token is in the manifest metadata), Firebase
 * and ToolKit, and hooks network status and game level callbacks. UnitySta later calls back here
 * for ad impressions, clicks, dismissals, paid revenue and each purchase step, and these methods
 * fan each one out to Adjust, Firebase, TA and ToolKitHelper. Purchase tracking shares two static
 * fields: onIapStartPurchase sets them, and the success and failure callbacks emit their TA events
 * only when the sku matches.
 */
package com.ixnotia.android.colorio;

import android.app.Activity;
import android.app.Application;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.cocos2d.diguo.template.DDJni;
import com.cocos2d.diguo.template.UnityFirebase;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.DiguoGameShow;
import com.diguo.sdk.TA;
import com.engin.UnityMessenger;
import com.ixnotia.admediation.common.DGAdNetwork;
import com.ixnotia.admediation.common.DGAdNetworkListener;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.ToolKitHelper;
import com.ixnotia.android.tempEvent.BuyShortTransmission;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.ABTest;
import com.unity.diguo.UnityActivityLifecycleCallbacks;
import com.unity.diguo.UnityAdjust;
import com.unity.diguo.UnityGame;
import com.unity.diguo.UnitySta;
import com.unity.diguo.UnitySystem;
import com.unity.diguo.UserPrefs;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

import java.math.BigDecimal;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends Application implements UnitySta.Listener, UnitySta.EventListener {

    /**
     * These are manifest metadata keys, not values; onCreate reads the entries they name through
     * DGAdUtils.
     */
    protected static final String Adjust_App_Token = "Adjust_App_Token";    // Adjust
    protected static final String Adjust_App_SecretId = "Adjust_App_SecretId";
    protected static final String Adjust_App_SecretInfo1 = "Adjust_App_SecretInfo1";
    protected static final String Adjust_App_SecretInfo2 = "Adjust_App_SecretInfo2";
    protected static final String Adjust_App_SecretInfo3 = "Adjust_App_SecretInfo3";
    protected static final String Adjust_App_SecretInfo4 = "Adjust_App_SecretInfo4";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that helpers calling Utils.getContext, such as the settings lookup in
        // ToolKitHelper, have a context.
        Utils.setContext(this);

        // unity bridge statistics
        BuyShortTransmission.initialization();

        // Both listeners are registered before UnitySta.onAppOpen runs, so anything it reports can
        // already reach this class.
        UnitySta.setListener(this);
        UnitySta.setEventListener(this);
        UnitySta.onAppOpen();
        ABTest.onAppOpen();

        // init TA
        TA.init(this);
        // Runs after TA.init because it sets TA super properties.
        setCpuAndGpuProperties();

        // init adjust
        String token = DGAdUtils.getMetaData(this, Adjust_App_Token);
        // The whole Adjust setup, including the attribution listener and the lifecycle hooks,
        // happens only when the token metadata is present and non-empty.
        if (token != null && !token.isEmpty()) {
            // init adjust
            AdjustConfig adjustConfig = new AdjustConfig(this, token, AdjustConfig.ENVIRONMENT_PRODUCTION);
            long id = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretId, -1);
            // The app secret is applied only when the id and all four info values are present; -1
            // marks a missing entry, so any one missing leaves the config without a secret.
            if (-1 != id) {
                long info1 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo1, -1);
                long info2 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo2, -1);
                long info3 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo3, -1);
                long info4 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo4, -1);
                if (-1 != info1 && -1 != info2 && -1 != info3 && -1 != info4) {
                    adjustConfig.setAppSecret(id, info1, info2, info3, info4);
                }
            }

            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    UnityFirebase.setAttribution(attribution);
                    DiguoGameShow.pending("network", attribution.network);
                    // The AB and build codes default to 0. With no adgroup and no creative, only
                    // the abtest test switch sets them, to a random 0 to 2 and this build's
                    // version code; otherwise both are parsed from adgroup and creative.
                    int abCode = 0;
                    int buildCode = 0;
                    if (TextUtils.isEmpty(attribution.adgroup) && TextUtils.isEmpty(attribution.creative)) {
                        if (DDJni.isTestOn("abtest")) {
                            abCode = new Random().nextInt(3);
                            buildCode = DDJni.getAppVersionCode();
                        }
                    } else {
                        abCode = ABTest.parseABCode(new String[]{attribution.adgroup, attribution.creative});
                        buildCode = ABTest.parseBuildCode(new String[]{attribution.adgroup, attribution.creative});
                    }
                    ABTest.setABCode(abCode, buildCode);
                    TA.trackAttribution(attribution);
                    UnityMessenger.onDataDidChange("attr", UnityAdjust.attrToJson(attribution).toString());

                    // Everything below needs the game show module to be initialized; the
                    // attribution, the AB codes and the attr message have already been sent by
                    // this point.
                    if (!DiguoGameShow.isInited()) {
                        return;
                    }

                    // Local interstitials are cached for non-organic installs, or for organic ones
                    // when the Non-Organic test switch is on, and are disabled otherwise. Nothing
                    // changes when the config flag or the manifest switch is off.
                    if (AppConfig.getIsLocalCBInterstititial() && DGAdUtils.getMetaDataBoolean(GlobalApplication.this, "com.diguo.dcb.interstitial.on")) {
                        if (!UnityAdjust.isOrganic(attribution)) {
                            DiguoGameShow.cacheInterstitial();
                        } else if (DDJni.isTestOn("Non-Organic")) {
                            DiguoGameShow.cacheInterstitial();
                        } else {
                            DiguoGameShow.setInterstitialEnable(false);
                        }
                    }
                }
            });

            adjustConfig.setPreinstallTrackingEnabled(true);
            UnityAdjust.onCreate(this, adjustConfig);
            // The TA distinct id is attached to every Adjust session only when it is non-empty,
            // and only after UnityAdjust.onCreate has run.
            String did = TA.getDistinctId();
            if (!TextUtils.isEmpty(did)) {
                UnityAdjust.addSessionCallbackParameter("ta_distinct_id", did);
            }
            // Forwards resume and pause to Adjust for every activity; because this is registered
            // only in this branch, no lifecycle calls reach Adjust when there is no token.
            registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    Adjust.onResume();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Adjust.onPause();
                }
            });
        }

        // init firebase
        UnityFirebase.getInstance().initFirebase(this);

        // init toolkit
        String toolKitToken = DGAdUtils.getMetaData(this, "ToolKit_App_Token");
        // Without a ToolKit token, ToolKitHelper stays uninitialized, and its revenue, click and
        // level methods return early.
        if (toolKitToken != null && !toolKitToken.isEmpty()) {
            ToolKitHelper.init(this, toolKitToken, DGAdUtils.getMetaDataBoolean(this, "ToolKit_TikTok"), DGAdUtils.getMetaDataBoolean(this, "ToolKit_Twitter"));
        }

        DGAdNetwork.getInstance(this).registerListener(new DGAdNetworkListener() {
            @Override
            public void onNetworkStatusDidChange(NetworkInfo info) {
                // A null NetworkInfo is reported as disconnected.
                if (info != null) {
                    UnitySystem.onNetworkStatusChange(info.isConnected());
                } else {
                    UnitySystem.onNetworkStatusChange(false);
                }
            }
        });

        UnityGame.setListener(new UnityGame.Listener() {
            @Override
            public void onGameEvent(String name) {
                if (DDJni.isTestOn("")) {
                    Log.d("ToolKit", "onGameEvent " + "state=" + name);
                }
            }

            @Override
            public void onGameLevelDidChange(int lvl) {
                if (DDJni.isTestOn("")) {
                    Log.d("ToolKit", "onGameEvent " + "onGameLevelDidChange=" + lvl);
                }
                ToolKitHelper.onGameLevelDidChange(lvl);

                // Errors from the level tracking are printed and swallowed, so the rest of the
                // level callback is unaffected.
                try {
                    triggerDrLevel(lvl);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserLevelDidChange(int lvl) {
                if (DDJni.isTestOn("")) {
                    Log.d("ToolKit", "onGameEvent " + "onUserLevelDidChange=" + lvl);
                }
                ToolKitHelper.onUserLevelDidChange(lvl);
            }
        });
    }

    /**
     * Each paid-revenue event goes, in order, to the Adjust revenue event, the Adjust ad revenue,
     * the Firebase impression, the running-total copy and finally ToolKit.
     */
    private static void onAdRevenue(ADSupport.AdInfo adInfo) {
        UnityAdjust.onEventAdRevenue(adInfo);

        //Adjust
        UnityAdjust.trackAdRevenue(adInfo);

        // Firebase
        float totalRevenue = UserPrefs.getFloatForKey("Total_Revenue", 0) + (float) (adInfo.getPrice() * 1E-3);
        UnityFirebase.logAdImpressionEvent(adInfo);

        onAdRevenueCopy(totalRevenue, adInfo.getCurrency());

        //ToolKit
        ToolKitHelper.onAdRevenue(adInfo);
    }

    private static void onAdRevenueCopy(float curRevenue, String adCurrency) {
        // Totals under 0.01 are not logged, so 0.005 returns here, while 0.52 is logged as the
        // event value with the ad's currency.
        if (curRevenue < 0.01) {
            return;
        }
        final FirebaseAnalytics firebaseAnalytics = UnityFirebase.getInstance().getFirebaseAnalytics();
        // Returns without logging when Firebase analytics is not available.
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, adCurrency);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, curRevenue);
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001_copy", bundle);
    }


    /// UnitySta.Listener

    @Override
    public void onAdImpression(ADSupport.AdInfo adInfo, String instanceId) {
        // Only full-screen impressions go to TA; banner impressions are ignored here.
        if (adInfo.isFullScreenAd()) {
            TA.trackAdImpression(adInfo, instanceId);
        }
    }

    @Override
    public void onAdDidClick(ADSupport.AdInfo info, String instanceId) {
        // Clicks on every ad go to TA, while ToolKitHelper does its own filtering to full-screen
        // ads.
        TA.trackAdDidClick(info, instanceId);
        ToolKitHelper.onAdDidClick(info);
    }

    @Override
    public void onAdRewarded(ADSupport.AdInfo info, String instanceId) {

    }

    @Override
    public void onAdDidDismiss(ADSupport.AdInfo info, String instanceId) {
        if (info.isFullScreenAd()) { /// 取消全屏展示ID
            TA.unsetSuperProperty("playing_ad_id");
        }
    }

    @Override
    public void onRevenuePaid(ADSupport.AdInfo adInfo) {
        onAdRevenue(adInfo);
    }

    /**
     * Pending purchase state shared by the start, success and failure callbacks. The sku is
     * cleared when a callback matches it, but the transaction id stays until the next start
     * overwrites it.
     */
    static String sPurchasingSku;
    static String sPurchasingTransactionId;

    @Override
    public void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails) {
        sPurchasingSku = sku;
        // A random UUID with the sku appended, so the start, success and fail events of one
        // attempt carry the same id.
        sPurchasingTransactionId = UUID.randomUUID().toString() + "-" + sPurchasingSku;

        if (TA.isOn()) {
            JSONObject eventProperties = new JSONObject();
            // Defaults to true until a successful purchase clears it in onIapPurchased.
            boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);

            try {
                eventProperties.put("pay_reason", sku);
                eventProperties.put("is_first_pay", isFirstPay);

                if (sPurchasingTransactionId != null) {
                    eventProperties.put("transaction_id", sPurchasingTransactionId);
                }
                if (skuDetails != null) {
                    // The micros are divided exactly with BigDecimal, so 1990000 micros gives
                    // 1.99.
                    double amountValue = (new BigDecimal(skuDetails.getPriceAmountMicros())).divide(new BigDecimal(1000000)).doubleValue();
                    eventProperties.put("pay_type", skuDetails.getPriceCurrencyCode());
                    eventProperties.put("pay_amount", amountValue);
                }
            } catch (JSONException exception) {
            }

            TA._track("recharge", eventProperties);
        }
    }

    @Override
    public void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails) {
        if (purchase != null && skuDetails != null) {
            double amountValue = (new BigDecimal(skuDetails.getPriceAmountMicros())).divide(new BigDecimal(1000000)).doubleValue();
            // Adjust receives IAP revenue for every purchase that comes with details, whether or
            // not a start was recorded.
            UnityAdjust.onEventIapRevenue(amountValue, skuDetails.getPriceCurrencyCode(), purchase.getOrderId());

            // isFirstPay is read before it is cleared, so the first successful purchase reports
            // true and every later one reports false.
            boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
            if (isFirstPay) {
                UserPrefs.setBoolForKey("is_first_pay", false);
            }

            // 购买前需要首先调用 onIapStartPurchase,否则此处回调不会进来
            if (purchase.getSku().equals(sPurchasingSku)) {
                // Clearing the pending sku means a repeated callback for the same purchase is not
                // tracked a second time.
                sPurchasingSku = null;

                if (TA.isOn()) {
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("pay_reason", purchase.getSku());
                        eventProperties.put("is_first_pay", isFirstPay);
                        eventProperties.put("pay_type", skuDetails.getPriceCurrencyCode());
                        eventProperties.put("pay_amount", amountValue);
                        if (sPurchasingTransactionId != null) {
                            eventProperties.put("transaction_id", sPurchasingTransactionId);
                        }
                    } catch (JSONException exception) {
                    }
                    TA._track("recharge_success", eventProperties);

                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("total_revenue", amountValue);
                    } catch (JSONException exception) {
                    }
                    // Adds the amount to the user's total_revenue through TA._userAdd.
                    TA._userAdd(properties);
                }
            }
        }
    }

    @Override
    public void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String message) {
        // Only a failure for the pending sku is tracked; sku must not be null here, because equals
        // is called on it.
        if (sku.equals(sPurchasingSku)) {
            sPurchasingSku = null;

            if (TA.isOn()) {
                JSONObject eventProperties = new JSONObject();
                boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
                try {
                    eventProperties.put("pay_reason", sku);
                    eventProperties.put("is_first_pay", isFirstPay);
                    if (sPurchasingTransactionId != null) {
                        eventProperties.put("transaction_id", sPurchasingTransactionId);
                    }
                    if (skuDetails != null) {
                        double amountValue = (new BigDecimal(skuDetails.getPriceAmountMicros())).divide(new BigDecimal(1000000)).doubleValue();
                        eventProperties.put("pay_type", skuDetails.getPriceCurrencyCode());
                        eventProperties.put("pay_amount", amountValue);
                    }
                } catch (JSONException exception) {
                }

                TA._track("recharge_fail", eventProperties);
            }
        }
    }

    @Override
    public void onEventSendDidFail(String eventName, String message) {

    }

    @Override
    public void onEventDidSend(String eventName) {
        // Each event name that was sent is handed to BuyShortTransmission.checkEvent.
        BuyShortTransmission.checkEvent(eventName);
    }

    private void setCpuAndGpuProperties() {
        // The CPU and GPU names are looked up once and cached in UserPrefs; an empty stored value
        // triggers a fresh lookup on the next start.
        String cpuName = UserPrefs.getStringForKey("cpu_name", "");
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = UnitySystem.getCpuName();
            UserPrefs.setStringForKey("cpu_name", cpuName);
        }

        String gpuName = UserPrefs.getStringForKey("gpu_name", "");
        if (TextUtils.isEmpty(gpuName)) {
            gpuName = UnitySystem.getGpuName();
            UserPrefs.setStringForKey("gpu_name", gpuName);
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("cpu_name", cpuName);
            properties.put("gpu_name", gpuName);
        } catch (JSONException exception) {
        }
        // Both names are registered as TA super properties.
        TA._setSuperProperties(properties);
    }

    /**
     * Reports the level as the string parameter level_complete on a fixed Adjust event token. The
     * throws clause covers JSONObject.put, and the caller catches it.
     */
    private static void triggerDrLevel(int level) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("level_complete", String.valueOf(level));
        UnityAdjust.trackWithPartnerParameters("q7bu0c", params);
        Log.d("Tapjoy DailyReward", "token:q7bu0c" + "params: " + params.toString());
    }

}
