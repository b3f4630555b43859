/*
 * Receives system notification events as a notification listener service, logging connection,
 * lifecycle and removal events through Logger and passing each callback on to the superclass. A
 * static registry of NotificationListener callbacks, shared by every instance, is filled and
 * emptied through the static add and remove methods.
 */
package com.xiaomi.aiasst.service.capture.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyNotificationListenerService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Logger.i("onNotificationRemoved " + sbn.getPackageName());
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onListenerConnected() {
        Logger.i("onListenerConnected ");
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        Logger.i("onListenerDisconnected ");
        super.onListenerDisconnected();
    }

    @Override
    public void onCreate() {
        Logger.i("onCreate ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.i("onDestroy ");
        super.onDestroy();
    }

    /**
     * CopyOnWriteArrayList copies its array on each add or remove, so other threads can iterate it
     * without locking; being static, registration works without a service instance.
     */
    private static final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<>();

    public interface NotificationListener {
        void notification(String pkgName);
    }

    public static void addNotificationListener(NotificationListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice, so one
        // remove call fully unregisters it.
        if (listener != null && !notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    public static void removeNotificationListener(NotificationListener listener) {
        if (listener != null) {
            notificationListeners.remove(listener);
        }
    }
}
