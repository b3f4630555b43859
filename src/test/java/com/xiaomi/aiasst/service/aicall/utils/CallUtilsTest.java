/*
 * Covers three helpers that act through the Android framework. NetBroadCastReceiver must pass a
 * connectivity broadcast to an added listener exactly once. CallTimer must turn AiCallState's
 * speaker flag off only when its delay elapses, and not after cancel. VolteRemindNotifier must
 * leave a single notification when shown twice. Time-dependent checks advance Robolectric's main
 * looper clock instead of sleeping.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.xiaomi.aiasst.service.aicall.model.AiCallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Network fan-out, call timers, VoLTE reminder. */
@RunWith(RobolectricTestRunner.class)
public class CallUtilsTest {

    @Test
    public void connectivityBroadcastReachesTheListenerOnce() {
        // A one-element array lets the lambda count its calls, since locals captured by a lambda
        // must be effectively final.
        int[] calls = {0};
        NetBroadCastReceiver receiver = NetBroadCastReceiver.register(RuntimeEnvironment.getApplication());
        NetBroadCastReceiver.ReceiverCallback listener = () -> calls[0]++;
        receiver.addListener(listener);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is removed before the assertion, so it does not linger on the receiver even
        // when the check fails.
        receiver.removeListener(listener);
        assertEquals(1, calls[0]);
    }

    @Test
    public void callTimerHangsUpOnlyAfterItsDelayAndNotWhenCancelled() {
        AiCallState state = AiCallState.INSTANCE;
        CallTimer timer = CallTimer.getInstance();
        state.setSpeakerOn(true);
        timer.setDelay(1000);
        timer.start();
        // Cancelling right after start and then idling well past the delay must leave the speaker
        // on.
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(state.isSpeakerOn());
        timer.start();
        // With a 1000 ms delay, 999 ms is one short of firing and the next 1 ms reaches it
        // exactly, which pins the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(state.isSpeakerOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(state.isSpeakerOn());
    }

    @Test
    public void voLteReminderReplacesThePreviousOne() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        VolteRemindNotifier.showVolteRemindNotification(RuntimeEnvironment.getApplication());
        VolteRemindNotifier.showVolteRemindNotification(RuntimeEnvironment.getApplication());
        // Two shows yield one notification, so the second replaces the first instead of adding to
        // it.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
