// Stand-in for the Unity bridge's AB test: parses the codes, logs what it would send to the engine.
package com.unity.diguo;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ABTest {
    public static void onAppOpen() {
        Log.d("ABTest", "onAppOpen");
    }

    public static void setABCode(int abCode, int buildCode) {
        Log.d("ABTest", "setABCode " + abCode + " " + buildCode);
    }

    public static int parseABCode(String[] values) {
        return parseCode(values, "ab");
    }

    public static int parseBuildCode(String[] values) {
        return parseCode(values, "build");
    }

    /** The number after the prefix in the first value that holds one, else 0. */
    private static int parseCode(String[] values, String prefix) {
        Pattern pattern = Pattern.compile(prefix + "(\\d+)");
        for (String value : values) {
            Matcher matcher = pattern.matcher(value == null ? "" : value);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
        }
        return 0;
    }
}
