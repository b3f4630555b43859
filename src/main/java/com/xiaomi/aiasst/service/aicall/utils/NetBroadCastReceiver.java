/*
 * Broadcast receiver that tells callbacks when Wi-Fi state, Wi-Fi network state, scan results or
 * connectivity change. register creates a receiver and registers it for these four actions. The
 * callback list is static, so listeners added through any instance are called by every registered
 * receiver, once per broadcast each.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cta.ReceiverRegistrar;

public class NetBroadCastReceiver extends BroadcastReceiver {
    /**
     * CopyOnWriteArrayList lets onReceive iterate while callbacks are added or removed from other
     * threads.
     */
    private static final List<ReceiverCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Returns null when context is null. The caller keeps the returned receiver to pass to
     * unregister later.
     */
    public static NetBroadCastReceiver register(Context context) {
        if (context == null) return null;

        NetBroadCastReceiver receiver = new NetBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ReceiverRegistrar.register(context, receiver, filter);
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null) return;
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
    }

    public void addListener(ReceiverCallback listener) {
        // Null is ignored, and so are duplicates, judged by equals.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ReceiverCallback listener) {
        if (listener != null) {
            List<ReceiverCallback> listenerList = new ArrayList<>();
            listenerList.add(listener);
            // removeAll drops every entry equal to listener, not just the first.
            listeners.removeAll(listenerList);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (ReceiverCallback listener : listeners) {
            if (listener != null) {
                listener.onNetChanged();
            }
        }
    }

    public interface ReceiverCallback {
        void onNetChanged();
    }
}
