// Stand-in for the ToolKit SDK: logs its init; the listener getters stand for the ToolKit server's callbacks.
package com.diguo.domain.sdk;

import android.app.Application;
import android.util.Log;

import com.diguo.common.model.config.ToolKitConfig;
import com.diguo.common.model.event.EventListener;
import com.diguo.domain.sdk.listener.TaichiEventListener;

public class ToolKit {
    public static final ToolKit INSTANCE = new ToolKit();

    private final StatisticsCore mStatisticsCore = new StatisticsCore();
    private EventListener mEventListener;
    private TaichiEventListener mTaichiEventListener;

    public void init(Application application, ToolKitConfig config) {
        Log.d("ToolKit", "init " + config);
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setTaichiEventListener(TaichiEventListener listener) {
        mTaichiEventListener = listener;
    }

    public TaichiEventListener getTaichiEventListener() {
        return mTaichiEventListener;
    }

    public StatisticsCore getStatisticsCore() {
        return mStatisticsCore;
    }
}
