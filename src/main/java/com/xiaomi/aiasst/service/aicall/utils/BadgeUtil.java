/*
 * Reads and writes extra notification settings by reflection. Each method fetches a field named
 * extraNotification declared on the notification's runtime class, then invokes a method by name on
 * the object that field holds. Any failure, such as a missing field or method, is logged as a
 * warning and swallowed, so callers get no error signal beyond the log.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Notification;
import android.util.Log;

import java.lang.reflect.Method;

public class BadgeUtil {

    private static String TAG = "AICall_MiuiNotificationUtils";

    public static void setEnableFloat(Notification notification, boolean enableFloat) {
        try {
            // getDeclaredField looks only at the exact runtime class, not its superclasses, so a
            // subclass without its own field falls into the catch.
            Object mExtraNotificationObj = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method setEnableFloatMethod = mExtraNotificationObj.getClass().getDeclaredMethod("setEnableFloat", boolean.class);
            setEnableFloatMethod.invoke(mExtraNotificationObj, enableFloat);
        } catch (Exception e) {
            Log.w(TAG, "failed to set notification.setEnableFloat", e);
        }
    }

    /**
     * Uses the same lookup as setEnableFloat, calling setMessageCount(int) with the given count.
     */
    public static void setMessageCount(Notification notification, int messageCount) {
        try {
            Object extraNotificationObj = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method setMessageCountMethod = extraNotificationObj.getClass().getDeclaredMethod("setMessageCount", int.class);
            setMessageCountMethod.invoke(extraNotificationObj, messageCount);
        } catch (Exception e) {
            Log.w(TAG, "failed to set notification.setMessageCount", e);
        }
    }

    /**
     * Returns 0 both for a real count of zero and for any reflection failure.
     */
    public static int getMessageCount(Notification notification) {
        int messageCount = 0;
        try {
            Object extraNotificationObj = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method getMessageCountMethod = extraNotificationObj.getClass().getDeclaredMethod("getMessageCount");
            // The cast unboxes the Integer result; a null result would throw inside the try and
            // leave 0.
            messageCount = (int) getMessageCountMethod.invoke(extraNotificationObj);
        } catch (Exception e) {
            Log.w(TAG, "failed to set notification.getMessageCount", e);
        }
        return messageCount;
    }

    /**
     * Uses the same lookup, calling setCustomizedIcon(boolean).
     */
    public static void setCustomizedIcon(Notification notification, boolean customIcon) {
        try {
            Object extraNotificationObj = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method setCustomizedIconMethod = extraNotificationObj.getClass().getDeclaredMethod("setCustomizedIcon", boolean.class);
            setCustomizedIconMethod.invoke(extraNotificationObj, customIcon);
        } catch (Exception e) {
            Log.w(TAG, "failed to set notification.setCustomizedIcon", e);
        }
    }
}
