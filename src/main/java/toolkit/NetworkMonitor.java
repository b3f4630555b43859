/*
 * Keeps at most one connectivity receiver for the whole process and passes each broadcast on to a
 * static list of listeners. Queries read the active network afresh on each call. Listeners hear
 * nothing until register has run, and they stay in the list after unregister until they are
 * removed.
 */
package toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cta.ReceiverRegistrar;

/**
 * Connectivity watch of the call screen: while registered, every connectivity broadcast hands the
 * current status to the listeners.
 */
public class NetworkMonitor {
    public enum ConnectStatus {
        WIFI, MOBILE, NO_CONNECTED, NO_NETWORK
    }

    public interface ConnectStatusListener {
        void onStatusChanged(ConnectStatus status);
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners while onReceive is iterating,
     * without a concurrent-modification error.
     */
    private static final List<ConnectStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static ConnectStatus getStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives NO_NETWORK, and a network that exists but is not connected gives
        // NO_CONNECTED; every connected type other than Wi-Fi reports MOBILE.
        if (info == null) {
            return ConnectStatus.NO_NETWORK;
        }
        if (!info.isConnected()) {
            return ConnectStatus.NO_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectStatus.WIFI : ConnectStatus.MOBILE;
    }

    public static synchronized void register(Context context) {
        // A repeated register call does nothing, so the receiver is never added twice;
        // synchronizing with unregister keeps the field consistent.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The status is computed once per broadcast, and every listener gets the same
                // value.
                ConnectStatus status = getStatus(context);
                for (ConnectStatusListener listener : listeners) {
                    listener.onStatusChanged(status);
                }
            }
        };
        ReceiverRegistrar.register(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void addListener(ConnectStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // broadcast.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ConnectStatusListener listener) {
        listeners.remove(listener);
    }
}
