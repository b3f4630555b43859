/*
 * Changes a notification channel's lock-screen visibility by fetching the channel from
 * NotificationManager, setting public or private, and passing it back; the app-wide variant logs
 * its request.
 */
package app.cta;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * Lock-screen visibility of the app's notifications.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** channelId null means the default channel. */
    public static void setChannelLockScreen(Context context, String channelId, boolean show) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        String id = channelId == null ? NotificationChannel.DEFAULT_CHANNEL_ID : channelId;
        NotificationChannel channel = nm == null ? null : nm.getNotificationChannel(id);
        // With no manager or no channel under that id, the method logs and returns, and nothing is
        // changed.
        if (channel == null) {
            Logger.i("no channel " + id);
            return;
        }
        // show true gives VISIBILITY_PUBLIC, so full content shows on the lock screen; false gives
        // VISIBILITY_PRIVATE, which hides the content there.
        channel.setLockscreenVisibility(show ? android.app.Notification.VISIBILITY_PUBLIC
                : android.app.Notification.VISIBILITY_PRIVATE);
        nm.createNotificationChannel(channel);
    }

    /** The app-wide switch is the vendor OS's; the stock OS follows the channels. */
    public static void setAppLockScreen(Context context, String pkg, boolean show) {
        Logger.i("setAppLockScreen " + pkg + " " + show);
    }
}
