/*
 * Robolectric tests that start the application and drive its SDK callbacks through the stub
 * libraries, then check what each stub wrote to ShadowLog under its tag. The callbacks cover
 * attribution, connectivity, game progress, ad revenue, purchases and server events. setUp records
 * how many log entries already exist, so logs and last see only what the test produced, and it
 * clears ToolKitHelper's cached setting. Settings go into the game_function_settings preferences
 * that AppConfig reads, and switches go into UserPrefs test_switches. Counting tests read
 * ToolKit's StatisticsData before acting and assert on the change.
 */
package com.ixnotia.android.colorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.degoo.diguogameshow.DiguoGameShow;
import com.diguo.common.model.event.Event;
import com.diguo.common.model.statistics.StatisticsData;
import com.diguo.data.taichi.datastore.model.TaichiEventItem;
import com.diguo.domain.sdk.ToolKit;
import com.diguo.sdk.TA;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.android.ToolKitHelper;
import com.ixnotia.android.tempEvent.BuyShortTransmission;
import com.tinypiece.android.common.support.ADSupport.AdInfo;
import com.unity.diguo.UnityGame;
import com.unity.diguo.UnitySta;
import com.unity.diguo.UserPrefs;
import com.unity.diguo.iap.IUnityPurchase;
import com.unity.diguo.iap.IUnitySkuDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    private Application app;
    /**
     * Index into ShadowLog's list where this test's entries start; logs skips every entry before
     * it.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tests other than the start's read only what follows the start.
        mark = ShadowLog.getLogs().size();
        // ToolKitHelper caches the "test_log_event" setting for the life of the JVM.
        Field logEvents = ToolKitHelper.class.getDeclaredField("sLogEvents");
        logEvents.setAccessible(true);
        logEvents.set(null, null);
    }

    /**
     * Keeps, in log order, the messages whose tag equals the given one exactly, scanning from mark
     * to the end; with mark 10 and 15 entries it scans entries 10 to 14.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(mark, ShadowLog.getLogs().size())) {
            if (item.tag.equals(tag)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Null when the tag has logged nothing since mark. assertEquals then fails showing null, while
     * a call such as last("TA").matches throws NullPointerException.
     */
    private String last(String tag) {
        List<String> messages = logs(tag);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Tracks a throwaway probe event and returns the last TA line, which the tests search for
     * super properties such as cpu_name and playing_ad_id.
     */
    private String superProperties() {
        TA._track("probe", new JSONObject());
        return last("TA");
    }

    /**
     * AppConfig's stub reads this same preferences file; the tests write with commit so the value
     * is stored before the code under test reads it.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("game_function_settings", Context.MODE_PRIVATE);
    }

    private static AdjustAttribution attribution(String network, String adgroup, String creative) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        attribution.adgroup = adgroup;
        attribution.creative = creative;
        return attribution;
    }

    /**
     * Prices are in micros: 1990000 becomes the 1.99 the purchase tests expect.
     */
    private static IUnitySkuDetails skuDetails(long micros, String currency) {
        return new IUnitySkuDetails() {
            public long getPriceAmountMicros() {
                return micros;
            }

            public String getPriceCurrencyCode() {
                return currency;
            }
        };
    }

    private static IUnityPurchase purchase(String orderId, String sku) {
        return new IUnityPurchase() {
            public String getOrderId() {
                return orderId;
            }

            public String getSku() {
                return sku;
            }
        };
    }

    /**
     * Replaces the whole message with the quoted value after transaction_id. The greedy leading .*
     * picks the last such key, and a message without one comes back unchanged.
     */
    private static String transactionId(String message) {
        return message.replaceAll(".*\"transaction_id\":\"([^\"]+)\".*", "$1");
    }

    private static StatisticsData statistics() {
        return ToolKit.INSTANCE.getStatisticsCore().getStatisticsData();
    }

    /**
     * A missing key counts as 0, so a first view or click reads as 0 before and 1 after.
     */
    private static int count(Map<String, Integer> counts, String key) {
        return counts.getOrDefault(key, 0);
    }

    // Start.
    @Test
    public void startWiresSdksFromManifest() {
        // Zero, so logs also sees the entries written while the application was created, before
        // setUp set mark.
        mark = 0;
        assertTrue(app instanceof GlobalApplication);
        // The first TA line is init with the distinct id the app stored in UserPrefs under
        // ta_distinct_id.
        assertEquals("init " + UserPrefs.getStringForKey("ta_distinct_id", ""), logs("TA").get(0));
        assertEquals(Build.HARDWARE, UserPrefs.getStringForKey("cpu_name", null));
        assertTrue(superProperties().contains("\"cpu_name\":\"" + Build.HARDWARE + "\""));
        // The expected text is the AdjustConfig stub's toString of the config the app built from
        // manifest meta-data, with the five secret parts joined by commas.
        assertEquals("onCreate token=placeholder_adjust_token environment=production"
                + " appSecret=1,111111111,222222222,333333333,444444444 preinstall=true", logs("Adjust").get(0));
        assertEquals("addSessionCallbackParameter ta_distinct_id " + TA.getDistinctId(), logs("UnityAdjust").get(0));

        // setup creates, starts and resumes the activity, then pause follows; Adjust logs onResume
        // and onPause right after its onCreate line at index 0.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(Arrays.asList("onResume", "onPause"), logs("Adjust").subList(1, 3));
        assertEquals("getInstance", logs("FirebaseAnalytics").get(0));
        assertTrue(ToolKitHelper.isInitialized());
    }

    @Test
    public void metaDataReadsTypedValuesAndMissingKeys() {
        assertEquals(111111111L, DGAdUtils.getMetaDataLong(app, "Adjust_App_SecretInfo1", -1));
        assertTrue(DGAdUtils.getMetaDataBoolean(app, "com.diguo.dcb.interstitial.on"));
        assertNull(DGAdUtils.getMetaData(app, "absent"));
        assertEquals(-1, DGAdUtils.getMetaDataLong(app, "absent", -1));
        assertFalse(DGAdUtils.getMetaDataBoolean(app, "absent"));
    }

    // Attribution.
    @Test
    public void attributionSetsAbCodeAndCachesInterstitialForNonOrganic() {
        // init marks the ad SDK stub as inited and the flag turns on local interstitials, so a
        // non-organic attribution leads to cacheInterstitial.
        DiguoGameShow.init(app);
        settings().edit().putBoolean("local_cb_interstitial", true).commit();
        // The adgroup spring_ab2_build105 yields AB code 2 and build 105; creative is null, and
        // the UnityMessenger JSON carries only network and adgroup.
        Adjust.onAttributionReceived(attribution("Facebook", "spring_ab2_build105", null));

        assertEquals("setABCode 2 105", last("ABTest"));
        assertEquals("trackAttribution Facebook", last("TA"));
        assertEquals("onDataDidChange attr {\"network\":\"Facebook\",\"adgroup\":\"spring_ab2_build105\"}",
                last("UnityMessenger"));
        assertEquals("cacheInterstitial", last("DiguoGameShow"));
    }

    @Test
    public void abCodeIsRandomUnderSwitchElseZero() {
        // With no test switch, an organic attribution gives code 0 and build 0.
        Adjust.onAttributionReceived(attribution("Organic", null, ""));
        assertEquals("setABCode 0 0", last("ABTest"));

        // test_switches is the UserPrefs key that the DDJni stub splits on commas for isTestOn.
        // With abtest on the code is random, so the pattern allows 0 to 2 with build 105.
        UserPrefs.setStringForKey("test_switches", "abtest");
        Adjust.onAttributionReceived(attribution("Organic", null, null));
        assertTrue(last("ABTest").matches("setABCode [0-2] 105"));
    }

    @Test
    public void interstitialDecisionBranches() {
        DiguoGameShow.init(app);
        // The SDK is inited but local_cb_interstitial is still false, so a non-organic network
        // only goes to pending.
        Adjust.onAttributionReceived(attribution("Facebook", null, null));
        assertEquals("pending network Facebook", last("DiguoGameShow"));

        settings().edit().putBoolean("local_cb_interstitial", true).commit();
        // With the flag on and an organic network, interstitials are turned off.
        Adjust.onAttributionReceived(attribution("Organic", null, null));
        assertEquals("setInterstitialEnable false", last("DiguoGameShow"));

        // The Non-Organic switch makes the same organic attribution count as non-organic, so an
        // interstitial is cached.
        UserPrefs.setStringForKey("test_switches", "Non-Organic");
        Adjust.onAttributionReceived(attribution("Organic", null, null));
        assertEquals("cacheInterstitial", last("DiguoGameShow"));
    }

    // Network.
    @Test
    public void connectivityChangeReachesUnitySystem() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues the broadcast on the main looper; without idle the receiver has not
        // run and last sees the previous entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onNetworkStatusChange true", last("UnitySystem"));

        // With no active network the listener gets null, which the app reports as false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onNetworkStatusChange false", last("UnitySystem"));
    }

    // Game progress.
    @Test
    public void gameProgressReachesToolKitAndAdjust() {
        // Level 7 sets ToolKit's victory count to 7 and user level 3 sets its player level; Adjust
        // gets level_complete 7 as a partner parameter.
        UnityGame.getListener().onGameLevelDidChange(7);
        UnityGame.getListener().onUserLevelDidChange(3);

        assertEquals(7, statistics().victoryCount);
        assertEquals(3, statistics().playerLevel);
        assertEquals("trackWithPartnerParameters q7bu0c {\"level_complete\":\"7\"}", last("UnityAdjust"));
    }

    // Ad revenue.
    @Test
    public void revenueReachesAdjustFirebaseAndToolKit() {
        double revenue = statistics().revenue;
        int views = count(statistics().adViews, "INTERSTITIAL_HIGH");
        // The price is per thousand: 20 gives 0.02 revenue, already at least 0.01. So Firebase
        // gets ad_impression, the running-total event and its copy, and Total_Revenue goes back to
        // 0. Fullscreen with High counts as INTERSTITIAL_HIGH.
        UnitySta.getListener().onRevenuePaid(new AdInfo("fullscreen", DGAdCacheGroupGrade.High, 20, "USD"));

        assertEquals(Arrays.asList("onEventAdRevenue fullscreen High 20.0 USD", "trackAdRevenue fullscreen High 20.0 USD"),
                logs("UnityAdjust"));
        List<String> firebase = logs("FirebaseAnalytics");
        assertTrue(firebase.get(0), firebase.get(0).startsWith("logEvent ad_impression "));
        assertTrue(firebase.get(1).startsWith("logEvent Total_Ads_Revenue_001 "));
        assertTrue(firebase.get(2).startsWith("logEvent Total_Ads_Revenue_001_copy "));
        assertEquals(0f, UserPrefs.getFloatForKey("Total_Revenue", -1), 0);
        assertEquals(revenue + 0.02, statistics().revenue, 1e-9);
        assertEquals(views + 1, count(statistics().adViews, "INTERSTITIAL_HIGH"));
    }

    @Test
    public void revenueCopyWaitsForOneCent() {
        // A price of 6 per thousand is 0.006, below 0.01, so only ad_impression is logged and the
        // total is kept.
        UnitySta.getListener().onRevenuePaid(new AdInfo("banner", DGAdCacheGroupGrade.Low, 6, "USD"));
        assertEquals(1, logs("FirebaseAnalytics").size());
        assertEquals(0.006f, UserPrefs.getFloatForKey("Total_Revenue", 0), 1e-6);

        // The second 0.006 brings the total to 0.012, so the total event and its copy follow.
        UnitySta.getListener().onRevenuePaid(new AdInfo("banner", DGAdCacheGroupGrade.Low, 6, "USD"));
        assertTrue(last("FirebaseAnalytics").startsWith("logEvent Total_Ads_Revenue_001_copy "));
    }

    @Test
    public void adsThatMapToNoToolKitLevelAreNotCounted() {
        String before = statistics().adViews.toString();
        // A banner with High and a rewarded video without a grade map to no ToolKit type and
        // level, so views stay as before.
        UnitySta.getListener().onRevenuePaid(new AdInfo("banner", DGAdCacheGroupGrade.High, 1, "USD"));
        UnitySta.getListener().onRevenuePaid(new AdInfo("rewardedvideo", null, 1, "USD"));
        UnitySta.getListener().onAdDidClick(new AdInfo("rewardedvideo", null, 1, "USD"), "i");
        assertEquals(before, statistics().adViews.toString());
        // The StatisticsCore stub keys by type + "_" + level, so a click recorded with a null
        // level would show up as REWARDED_null.
        assertFalse(statistics().adClicks.toString().contains("null"));
    }

    // Impression, click, dismiss.
    @Test
    public void fullScreenImpressionClickAndDismiss() {
        AdInfo full = new AdInfo("rewardedvideo", DGAdCacheGroupGrade.Low, 1, "USD");
        int clicks = count(statistics().adClicks, "REWARDED_LOW");
        UnitySta.Listener listener = UnitySta.getListener();

        // A banner impression writes nothing to TA. Only full-screen ads set playing_ad_id, and
        // dismiss removes it again.
        listener.onAdImpression(new AdInfo("banner", DGAdCacheGroupGrade.Low, 1, "USD"), "banner1");
        assertTrue(logs("TA").isEmpty());
        listener.onAdImpression(full, "full1");
        assertTrue(last("TA"), last("TA").matches("_track ad_impression \\{\\} .*\"playing_ad_id\":\"full1\".*"));
        listener.onAdDidClick(full, "full1");
        assertEquals("trackAdDidClick rewardedvideo Low 1.0 USD full1", last("TA"));
        assertEquals(clicks + 1, count(statistics().adClicks, "REWARDED_LOW"));
        listener.onAdDidDismiss(full, "full1");
        assertFalse(superProperties().contains("playing_ad_id"));
    }

    // Purchases.
    @Test
    public void purchaseStartSuccessAndFailure() {
        UnitySta.Listener listener = UnitySta.getListener();
        // 1990000 micros is the 1.99 expected in pay_amount, in total_revenue and in the Adjust
        // revenue event.
        IUnitySkuDetails details = skuDetails(1990000, "USD");

        listener.onIapStartPurchase("gems", details);
        String start = last("TA");
        assertTrue(start, start.startsWith("_track recharge {") && start.contains("\"is_first_pay\":true")
                && start.contains("\"pay_amount\":1.99"));
        // Success reuses the start's transaction id, adds the revenue to the TA user and clears
        // is_first_pay in UserPrefs.
        listener.onIapPurchased(purchase("order1", "gems"), details);
        List<String> ta = logs("TA");
        assertTrue(ta.get(1).startsWith("_track recharge_success {"));
        assertEquals(transactionId(start), transactionId(ta.get(1)));
        assertEquals("_userAdd {\"total_revenue\":1.99}", ta.get(2));
        assertEquals("onEventIapRevenue 1.99 USD order1", last("UnityAdjust"));
        assertFalse(UserPrefs.getBoolForKey("is_first_pay", true));

        // The TA entries now run: 0 start, 1 success, 2 user add, 3 the coins start, 4 its
        // failure.
        listener.onIapStartPurchase("coins", null);
        listener.onIabPurchaseFailed("coins", null, "cancelled");
        ta = logs("TA");
        assertTrue(ta.get(4).startsWith("_track recharge_fail {"));
        assertEquals(transactionId(ta.get(3)), transactionId(ta.get(4)));
    }

    @Test
    public void purchaseResultForAnotherSkuSendsNoTaEvent() {
        UnitySta.Listener listener = UnitySta.getListener();
        listener.onIapStartPurchase("gems", null);
        // Success and failure for coins while gems was started give no TA line beyond the start,
        // yet Adjust still gets 990000 micros as 0.99 EUR.
        listener.onIapPurchased(purchase("order2", "coins"), skuDetails(990000, "EUR"));
        listener.onIabPurchaseFailed("coins", null, "error");

        assertEquals(1, logs("TA").size());
        assertEquals("onEventIapRevenue 0.99 EUR order2", last("UnityAdjust"));
    }

    // Sent events.
    @Test
    public void sentBuyShortEventsGoOnToFirebase() {
        settings().edit().putString("buy_short_events", "buy_short_1,buy_short_2").commit();
        // initialization reads the list from settings when called, so it must run after the write
        // above; only listed names reach Firebase, with null params.
        BuyShortTransmission.initialization();
        UnitySta.getEventListener().onEventDidSend("buy_short_2");
        UnitySta.getEventListener().onEventDidSend("level_start");

        assertEquals(Collections.singletonList("logEvent buy_short_2 null"), logs("FirebaseAnalytics"));
    }

    // ToolKit events.
    @Test
    public void toolKitEventsReachTheirPlatforms() {
        // Naming level_win in test_log_event makes the app also log test_log_level_win with the
        // statistics bundle, whose keys come from StatisticsData.toBundle.
        settings().edit().putString("test_log_event", "level_win").commit();
        // The platform firebase,facebook sends the event to both, and the token adj1 goes to
        // Adjust; with ratio 100 it is reported.
        ToolKit.INSTANCE.getEventListener().onSuccess(Collections.singletonList(
                new Event("level_win", "firebase,facebook", "adj1", 100)), statistics());

        assertEquals("adjustTrackEvent adj1", last("UnityAdjust"));
        assertEquals("logEvent level_win null", last("UnityFB"));
        List<String> firebase = logs("FirebaseAnalytics");
        assertEquals("logEvent level_win null", firebase.get(0));
        assertTrue(firebase.get(1), firebase.get(1).startsWith("logEvent test_log_level_win Bundle[")
                && firebase.get(1).contains("victory_count="));
    }

    @Test
    public void toolKitRatioRollAndAdjustOnlyEvent() {
        // A ratio of 0 drops the event on every platform, Adjust included; a null name and
        // platform with ratio 100 still send the Adjust token.
        ToolKit.INSTANCE.getEventListener().onSuccess(Arrays.asList(
                new Event("dropped", "firebase", "adj0", 0),
                new Event(null, null, "adj2", 100)), statistics());

        assertEquals(Collections.singletonList("adjustTrackEvent adj2"), logs("UnityAdjust"));
        assertTrue(logs("FirebaseAnalytics").isEmpty());
    }

    // Taichi events.
    @Test
    public void taichiEventsReachFirebaseWithValue() {
        // The pair's 0.25 becomes the Firebase value, with USD as currency.
        ToolKit.INSTANCE.getTaichiEventListener().onSuccess(Collections.singletonList(
                new Pair<>(new TaichiEventItem("taichi_1"), 0.25)));

        String message = last("FirebaseAnalytics");
        assertTrue(message, message.startsWith("logEvent taichi_1 ") && message.contains("currency=USD")
                && message.contains("value=0.25"));
    }
}
