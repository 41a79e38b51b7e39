// Stand-in for the game template's native bridge: test switches and the app's version code.
package com.cocos2d.diguo.template;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.unity.diguo.UserPrefs;

import java.util.Arrays;

public class DDJni {
    /** The test switches are a comma-separated list; an empty name asks whether any is on. */
    public static boolean isTestOn(String name) {
        String switches = UserPrefs.getStringForKey("test_switches", "");
        if (TextUtils.isEmpty(name)) {
            return !TextUtils.isEmpty(switches);
        }
        return Arrays.asList(switches.split(",")).contains(name);
    }

    public static int getAppVersionCode() {
        Context context = Utils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
