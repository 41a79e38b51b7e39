/*
 * Bridges game and ad callbacks into the ToolKit SDK, and relays the events ToolKit reports back
 * out to Adjust, Firebase and Facebook. init must run first: it builds a ToolKitConfig, starts
 * ToolKit and installs two listeners, and every other public method returns with no effect until
 * it has. Ad revenue, ad views, ad clicks, game level and player level feed ToolKit's statistics
 * core. Each event ToolKit reports is forwarded after a per-event sampling draw, and names listed
 * in the test_log_event game setting are also logged to Firebase with the current statistics
 * attached. Taichi results are logged to Firebase as value events in USD.
 */
package com.ixnotia.android;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cocos2d.diguo.template.DDJni;
import com.cocos2d.diguo.template.UnityFB;
import com.cocos2d.diguo.template.UnityFirebase;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.diguo.common.model.config.ToolKitConfig;
import com.diguo.common.model.event.Event;
import com.diguo.common.model.event.EventListener;
import com.diguo.common.model.statistics.AdLevel;
import com.diguo.common.model.statistics.AdType;
import com.diguo.common.model.statistics.StatisticsData;
import com.diguo.data.taichi.datastore.model.TaichiEventItem;
import com.diguo.domain.sdk.ToolKit;
import com.diguo.domain.sdk.listener.TaichiEventListener;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.diguo.UnityAdjust;
import com.unity.diguo.UnitySta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kotlin.Pair;

public class ToolKitHelper {

    /**
     * Set at the start of init so that later init calls return at once; the other public methods
     * check it so that calls made before init are ignored.
     */
    private static Boolean sInitialized = false;

    /**
     * Filled lazily by getLogEvents and never null after that; an empty setting leaves it an empty
     * list, so the setting is read only once per process.
     */
    private static List<String> sLogEvents;

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Runs once per process; the TikTok and Twitter flags go straight into ToolKitConfig, together
     * with the test switch and the app's first activation time from UnitySta.
     */
    public static void init(Application application, String token, Boolean tiktokFlag, Boolean twitterFlag) {
        if (isInitialized()) {
            return;
        }
        sInitialized = true;

        long firstTime = UnitySta.getAppActivateTime();
        ToolKitConfig config = new ToolKitConfig(token, DDJni.isTestOn(""), tiktokFlag, twitterFlag, firstTime);

        ToolKit.INSTANCE.init(application, config);

        // Receives the batch of events ToolKit decided to report, together with a snapshot of the
        // current statistics.
        ToolKit.INSTANCE.setEventListener(new EventListener() {
            @Override
            public void onSuccess(List<Event> list, StatisticsData statisticsData) {
                if (DDJni.isTestOn("")) {
                    Log.e("ToolKit", "event size:" + list.size());
                    Log.e("ToolKit", "event list:" + list.toString());
                }

                // The statistics are turned into a Bundle only when some event names are
                // configured for test logging; a null value here skips that branch further down.
                Bundle logEventParams = getLogEvents().isEmpty() ? null : statisticsData.toBundle();

                for (int i = 0; i < list.size(); i++) {
                    Event event = list.get(i);
                    // Sampling uses a fresh draw from 0 to 99 for each event, and the event is
                    // sent only when its ratio is above the draw. For example, ratio 30 sends on
                    // draws 0 to 29, about 30% of the time; ratio 100 always sends and ratio 0
                    // never does.
                    int random = new Random().nextInt(100);
                    if (event.getReportRatio() <= random) {
                        continue;
                    }

                    // The Adjust token is tracked independently of the name, so an event with an
                    // empty name can still reach Adjust.
                    String adjust = event.getAdjust();
                    if (!TextUtils.isEmpty(adjust)) {
                        if (DDJni.isTestOn("")) {
                            Log.d("ToolKit", "send events to adjust with the ratio:" + adjust);
                        }
                        UnityAdjust.adjustTrackEvent(adjust);
                    }

                    String name = event.getName();
                    if (!TextUtils.isEmpty(name)) {
                        String platform = event.getPlatform();
                        // The platform is matched by substring, so a value that names both
                        // services sends the event to each of them.
                        if (platform.contains("firebase")) {
                            if (DDJni.isTestOn("")) {
                                Log.d("ToolKit", "send events to firebase:" + name);
                            }
                            UnityFirebase.logEvent(name, null);
                        }
                        if (platform.contains("facebook")) {
                            if (DDJni.isTestOn("")) {
                                Log.d("ToolKit", "send events to facebook:" + name);
                            }
                            UnityFB.logEvent(name, null);
                        }
                        // A configured name also gets a second Firebase event with the prefix
                        // test_log_ that carries the statistics Bundle; the same Bundle is reused
                        // for every such event in this batch.
                        if (logEventParams != null && getLogEvents().contains(name)) {
                            String logName = "test_log_" + name;
                            UnityFirebase.logEvent(logName, logEventParams);
                            if (DDJni.isTestOn("")) {
                                Log.d("ToolKit", "send events log: eventName:" + logName + " eventParams:" + logEventParams.toString());
                            }
                        }

                    }
                }

            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable Throwable throwable) {
                if (DDJni.isTestOn("")) {
                    Log.e("ToolKit", "onError：" + throwable);
                }
            }
        });

        // Each Taichi result pairs an event item with a value, and it becomes a Firebase event
        // named after the item, with that value as a USD amount.
        ToolKit.INSTANCE.setTaichiEventListener(new TaichiEventListener() {

            @Override
            public void onSuccess(List<Pair<TaichiEventItem, Double>> list) {
                for (int i = 0; i < list.size(); i++) {
                    Pair<TaichiEventItem, Double> value = list.get(i);
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    params.putDouble(FirebaseAnalytics.Param.VALUE, value.getSecond());
                    UnityFirebase.logEvent(value.getFirst().getEvent_name(), params);
                    if (DDJni.isTestOn("")) {
                        Log.w("FirebaseEvent", "receive： VALUE:" + value.getSecond() + " TaichiEventItem:" + value.getFirst().toString());
                    }
                }
            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable Throwable throwable) {
                if (DDJni.isTestOn("")) {
                    Log.e("FirebaseEvent", "onError：" + throwable);
                }
            }
        });
    }

    /**
     * The price is divided by 1000 before it reaches the statistics core, so a price of 2.5 adds
     * 0.0025. Every ad adds revenue, but only full-screen ads whose type and grade both map to
     * ToolKit enums are also counted as viewed.
     */
    public static void onAdRevenue(ADSupport.AdInfo adInfo) {
        if (!isInitialized()) {
            return;
        }

        double revenue = adInfo.getPrice() / 1000.0;
        //所有流量的收益上报
        ToolKit.INSTANCE.getStatisticsCore().updateRevenue(revenue);

        if (adInfo.isFullScreenAd()) {
            AdType adType = getAdType(adInfo.getAdType());
            AdLevel adLevel = getAdLevel(adInfo.getAdGrade());
            if (adType != null && adLevel != null) {
                ToolKit.INSTANCE.getStatisticsCore().recordAdViewed(adType, adLevel);
            }
        }

    }

    /**
     * Only full-screen ads whose type and grade both map to ToolKit enums are counted; any other
     * ad is dropped without a log.
     */
    public static void onAdDidClick(ADSupport.AdInfo adInfo) {
        if (!isInitialized()) {
            return;
        }

        if (adInfo.isFullScreenAd()) {
            AdType adType = getAdType(adInfo.getAdType());
            AdLevel adLevel = getAdLevel(adInfo.getAdGrade());
            if (adType != null && adLevel != null) {
                ToolKit.INSTANCE.getStatisticsCore().recordAdClicked(adType, adLevel);
            }
        }

    }

    /**
     * The level number is passed on unchanged as ToolKit's victory count.
     */
    public static void onGameLevelDidChange(int i) {
        if (!isInitialized()) {
            return;
        }

        // 上报游戏进度,i为关卡数
        ToolKit.INSTANCE.getStatisticsCore().setVictoryCount(i);

    }

    public static void onUserLevelDidChange(int i) {
        if (!isInitialized()) {
            return;
        }

        // 上报用户等级
        ToolKit.INSTANCE.getStatisticsCore().setPlayerLevel(i);

    }

    /**
     * Uses an exact, case-sensitive match, and "fullscreen" maps to interstitial. Null, empty or
     * any other string gives null, which the callers treat as "do not record".
     */
    private static AdType getAdType(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        if (adType.equals("banner")) {
            return AdType.BANNER;
        }
        if (adType.equals("fullscreen")) {
            return AdType.INTERSTITIAL;
        }
        if (adType.equals("rewardedvideo")) {
            return AdType.REWARDED;
        }
        return null;
    }

    /**
     * Compares enum identity, so a null grade, or any grade other than these three, falls through
     * to null.
     */
    private static AdLevel getAdLevel(DGAdCacheGroupGrade adGrade) {
        if (DGAdCacheGroupGrade.High == adGrade) {
            return AdLevel.HIGH;
        }
        if (DGAdCacheGroupGrade.Middle == adGrade) {
            return AdLevel.MEDIUM;
        }
        if (DGAdCacheGroupGrade.Low == adGrade) {
            return AdLevel.LOW;
        }
        return null;
    }

    /**
     * Splits the test_log_event setting on commas, so "a,b" gives [a, b]. Entries are not trimmed,
     * so "a, b" yields " b", which does not match an event named b. The list from Arrays.asList
     * has a fixed size.
     */
    private static List<String> getLogEvents() {
        if (sLogEvents == null) {
            String value = AppConfig.getGameFunctionSetting(Utils.getContext(), "test_log_event", "");
            if (!TextUtils.isEmpty(value)) {
                sLogEvents = Arrays.asList(value.split(","));
            }
            if (sLogEvents == null) {
                sLogEvents = new ArrayList<>();
            }
        }
        return sLogEvents;
    }
}
