// Stand-in for the Unity engine's game-progress bridge; the engine calls the listener through the getter.
package com.unity.diguo;

public class UnityGame {
    public interface Listener {
        void onGameEvent(String name);

        void onGameLevelDidChange(int lvl);

        void onUserLevelDidChange(int lvl);
    }

    private static Listener sListener;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static Listener getListener() {
        return sListener;
    }
}
