/*
 * Exercises four platform helpers against the application Robolectric provides: channel cleanup
 * through the notification manager, foreground start of a bare service, a short toast, and a Lab
 * toggle that is written and then read back. Each test checks the outcome through a Robolectric
 * shadow or the system service, not through state held by the helper. The tests share only the
 * application returned by context(), so they can run in any order.
 */
package app.cta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.aiassistant.common.util.MiuiLabManager;
import com.xiaomi.aiassistant.common.util.ServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The notification, service, toast and Lab helpers the screens and services call. */
@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {

    /**
     * Robolectric makes a new application for each test, so this is looked up on every call and
     * never cached in a field.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void cleanUnusedChannelsKeepsOnlyTheAppsChannels() {
        // Two channels are created: X, which belongs to no helper, and CALL_LOG_CHANNEL, which the
        // cleanup must keep.
        NotificationManager nm = context().getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("X", "x", NotificationManager.IMPORTANCE_LOW));
        nm.createNotificationChannel(new NotificationChannel("CALL_LOG_CHANNEL", "log", NotificationManager.IMPORTANCE_LOW));
        // The two asserts below show that exactly one channel survives and that it is the known
        // one, so the foreign channel was deleted.
        NotificationChannelUtils.cleanUnusedChannels(context());
        assertEquals(1, nm.getNotificationChannels().size());
        assertEquals("CALL_LOG_CHANNEL", nm.getNotificationChannels().get(0).getId());
    }

    /**
     * A service with no binding gives startForeground a real Service instance that Robolectric can
     * shadow.
     */
    public static class PlainService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void startForegroundPostsOnTheSilentForegroundChannel() {
        PlainService service = Robolectric.setupService(PlainService.class);
        ServiceUtil.startForeground(service);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        NotificationChannel channel = context().getSystemService(NotificationManager.class)
                .getNotificationChannel("FOREGROUND_SERVICE_CHANNEL");
        // IMPORTANCE_NONE shows the foreground channel is created silent, so the required
        // foreground notification makes no sound or popup.
        assertEquals(NotificationManager.IMPORTANCE_NONE, channel.getImportance());
    }

    @Test
    public void showShortShowsTheText() {
        ToastUtil.showShort(context(), "hi");
        // The toast is posted to the main looper, and until that looper runs the shadow reports no
        // latest toast.
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labToggleIsReadBack() {
        // The value is read back through the same manager, which shows the toggle persists between
        // calls.
        MiuiLabManager.setMiuiLabItemToggle(context(), true);
        assertTrue(MiuiLabManager.getMiuiLabItemToggle(context()));
    }
}
