/*
 * Helps start services in the foreground and check whether a service is running.
 * startForegroundService picks the start call by API level. On Android O and later the started
 * service is expected to call one of the startForeground overloads, which create a notification
 * channel and notification and promote the service. The overloads chain down to the three-argument
 * one, filling in a default icon and notification id 1.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.R;

public class ServiceUtil {

    /**
     * 判断某个service是否正在运行
     *
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {
        // A null context, an empty name or any thrown exception all yield false.
        try {
            if (TextUtils.isEmpty(className) || context == null) {
                return false;
            }

            ActivityManager manger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running services are examined, matched by full class name; on
            // Android O and later the system reports only the caller's own services.
            for (ActivityManager.RunningServiceInfo info : manger.getRunningServices(100)) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        return false;
    }

    public static void startForegroundService(Context context, Intent intent) {
        try {
            // Before O a plain startService is used, since startForegroundService does not exist
            // there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public static void startForeground(Service service) {
        Logger.i("startForeground()");
        Logger.printCaller("^_^");
        startForeground(service, R.drawable.icon_foreground_service);
    }

    public static void startForeground(Service service, int iconId) {
        startForeground(service,1, iconId);
    }

    public static void startForeground(Service service, int notifyId, int iconId) {
        try {
            // Below Android O nothing happens, so the service is not promoted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = "FOREGROUND_SERVICE_CHANNEL";
                String channelName = service.getString(R.string.ai_app_name);
                // IMPORTANCE_NONE keeps this channel's notifications from being shown to the user.
                int importance = NotificationManager.IMPORTANCE_NONE;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription("前台服务");
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context
                        .NOTIFICATION_SERVICE);
                // Without a NotificationManager the method returns before startForeground is
                // called.
                if (notificationManager == null) {
                    return;
                }
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(service, channelId)
                        .setSmallIcon(iconId)
                        .setContentTitle(service.getString(R.string.ai_app_name))
                        .build();
                service.startForeground(notifyId, notification);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
