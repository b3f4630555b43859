/*
 * Deletes each notification channel the app has registered whose ID is not in a fixed keep list.
 * It does nothing on releases older than Android O.
 */
package app.cta;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationChannelUtils {
    /**
     * 清理掉不需要的通道
     */
    public static void cleanUnusedChannels(Context context) {
        // Notification channels exist only from API 26 (O). On older releases the channel APIs are
        // unavailable, so the method returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Channels with IDs in this list survive the cleanup. A channel created under any other ID
        // is deleted, so a new channel ID must be added here or it will be removed on the next
        // call.
        List<String> retainChannelIds = new ArrayList<>();
        retainChannelIds.add("CALL_SCREEN_CHANNEL");
        retainChannelIds.add("CALL_LOG_CHANNEL");
        retainChannelIds.add("CLEAN_UNREAD_CHANNEL");
        retainChannelIds.add("FOR_VOLTE_REMIND");
        retainChannelIds.add("CALL_LOG_CHANNEL_AUTO_PICK");
        retainChannelIds.add("FOREGROUND_SERVICE_CHANNEL");
        retainChannelIds.add("CALL_AUTOPICK_CHANNEL_ID");
        retainChannelIds.add("CALL_VOICE_CTRL_CHANNEL_ID");
        retainChannelIds.add("CALL_MESSAGE_RECORD_CTRL_CHANNEL_ID");
        retainChannelIds.add("CALL_SHAREDTONE_CHANNEL_ID");

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        List<NotificationChannel> channelList = notificationManager.getNotificationChannels();
        for (NotificationChannel channel : channelList) {
            if (channel == null) {
                continue;
            }
            String channelId = channel.getId();
            // Null channels and null IDs are skipped. Matching uses String.equals, so IDs must
            // match exactly, case included.
            if (channelId == null || retainChannelIds.contains(channelId)) {
                continue;
            }
            notificationManager.deleteNotificationChannel(channelId);
        }
    }
}
