/*
 * Keeps one connectivity watcher per application context and passes each connectivity broadcast on
 * to the listeners added through registerListener. getInstance builds the watcher. Its constructor
 * registers a receiver for CONNECTIVITY_ACTION on that context, and each broadcast then reaches
 * the listeners one after another.
 */
package com.ixnotia.admediation.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes for the application and hands the active NetworkInfo, null when
 * there is none, to every registered listener.
 */
public class DGAdNetwork {

    private static DGAdNetwork sInstance;

    private final Context mContext;

    /**
     * A copy-on-write list lets registerListener add a listener while onReceive is iterating,
     * without a ConcurrentModificationException; a listener added twice is called twice.
     */
    private final List<DGAdNetworkListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized DGAdNetwork getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A call with a different application context builds a new instance, with its own
        // receiver.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new DGAdNetwork(appContext);
        }
        return sInstance;
    }

    private DGAdNetwork(Context context) {
        mContext = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                for (DGAdNetworkListener listener : mListeners) {
                    listener.onNetworkStatusDidChange(manager.getActiveNetworkInfo());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerListener(DGAdNetworkListener listener) {
        mListeners.add(listener);
    }
}
