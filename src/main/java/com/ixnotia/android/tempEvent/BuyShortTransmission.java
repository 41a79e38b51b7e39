package com.ixnotia.android.tempEvent;

import android.text.TextUtils;

import com.cocos2d.diguo.template.UnityFirebase;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends the events named by the comma-separated "buy_short_events" setting on to Firebase once
 * UnitySta reports them sent.
 */
public class BuyShortTransmission {

    /**
     * Empty until initialization runs, so checkEvent before then forwards nothing.
     */
    private static List<String> sEvents = new ArrayList<>();

    public static void initialization() {
        String value = AppConfig.getGameFunctionSetting(Utils.getContext(), "buy_short_events", "");
        // Names are not trimmed: "a, b" holds " b", which never matches "b".
        sEvents = TextUtils.isEmpty(value) ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    public static void checkEvent(String eventName) {
        if (sEvents.contains(eventName)) {
            // Sent with no parameters.
            UnityFirebase.logEvent(eventName, null);
        }
    }
}
