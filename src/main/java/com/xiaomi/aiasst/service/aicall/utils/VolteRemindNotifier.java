/*
 * Posts a high-importance VoLTE reminder notification. Tapping the body or its action button sends
 * the same broadcast to NotificationClickReceiver, carrying the notification id. Nothing is shown
 * once the logout flag is set. Before each new notification, the previous one is cancelled by the
 * id kept in the static field.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.ImageResourceIds;
import app.ResourceIds;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.process.notification.CallScreenNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.notification.NotificationChannelFactory;
import com.xiaomi.aiasst.service.aicall.receiver.NotificationClickReceiver;

import app.AppBootstrap;

public abstract class VolteRemindNotifier {

    /**
     * Zero means no reminder has been posted yet in this process.
     */
    private static int notificationId;

    /**
     * 取消Notification
     */
    private static void cancelNotification() {
        if (notificationId != 0) {
            NotificationManager manager = (NotificationManager) AppBootstrap.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }

    /**
     * 显示VoLTE提醒Notification
     *
     * @param context context
     */
    public static void showVolteRemindNotification(Context context) {
        // After logout, no reminder is posted.
        if (SettingsSp.ins().getLogoutService()) {
            Logger.d("logout service");
            return;
        }

        // Cancels the earlier reminder, so at most one is shown at a time.
        cancelNotification();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = context.getString(ResourceIds.volteRemindChannelName);
        String channelId = "FOR_VOLTE_REMIND";
        // Casting the millisecond count to int keeps only its low 32 bits, so the id can be
        // negative. It also serves as the PendingIntent request code, giving each posting its own
        // PendingIntent.
        int notificationId = (int) System.currentTimeMillis();
        // Saved so the next call can cancel this notification.
        VolteRemindNotifier.notificationId = notificationId;
        // Registering a channel whose id already exists does not create a duplicate channel.
        notificationManager.createNotificationChannel(NotificationChannelFactory.createNotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH));
        // 通知栏
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, channelId);

        notificationCompat.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // 打开intent
        Intent intent = new Intent(AppBootstrap.getAppContext(), NotificationClickReceiver.class);
        intent.setAction("FOR_VOLTE_REMIND");
        // 传递Notification ID
        intent.putExtra("KEY_NOTIFICATION_ID", notificationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 文本内容
        String context_reply;
        // On API 33 and above, the T content text and action "FOR_VOLTE_REMIND_T" are used, so the
        // receiver can tell the two variants apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context_reply = context.getString(ResourceIds.volteRemindContentT);
            intent.setAction("FOR_VOLTE_REMIND_T");
        } else {
            context_reply = context.getString(ResourceIds.volteRemindContent);
            intent.setAction("FOR_VOLTE_REMIND");
        }

        // FLAG_IMMUTABLE satisfies the mutability flag newer Android versions require.
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching intent already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 标题信息
        notificationCompat.setContentTitle(context.getResources().getString(ResourceIds.volteRemindTitle))
                .setContentText(context_reply)
                .setColor(CallScreenNotificationHelper.getNotificationSmallIconColor())
                .setSmallIcon(ImageResourceIds.notificationIcon)
                .setCategory("call")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Adds a boolean extra "miui.showAction" set to true to the notification.
        Bundle todoExtras = new Bundle();
        todoExtras.putBoolean("miui.showAction",true);

        // The action button reuses the body's PendingIntent, so both send the identical broadcast.
        NotificationCompat.Action action = new NotificationCompat.Action(ImageResourceIds.notificationIcon,
                context.getResources().getString(ResourceIds.volteRemindAction), pendingIntent);

        notificationCompat
                .setExtras(todoExtras)
                .addAction(action)
                .setOngoing(false);

        // Posted under the same id that is stored for cancellation and sent in the intent extra.
        notificationManager.notify(notificationId, notificationCompat.build());
    }

}
