package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Notification;
import android.util.Log;

public abstract class NotificationUtils {
    public static void setNotificationMessageCount(Notification notification, int messageCount) {
        try {
            // Reads the "extraNotification" field declared on the runtime class and calls its
            // setMessageCount(int) method.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, messageCount);
        } catch (Exception e) {
            Log.w("AICall_MiuiNotificationUtils", "failed to set notification.setMessageCount", e);
        }
    }
}
