/*
 * Registers OutCallLoggerBroadcastReceiver for one number on the precise-call-state action and
 * sends it a broadcast that carries only the literal extra key. The test then checks that no
 * activity starts and that the receiver is still registered.
 */
package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On this SDK (API 35): the hidden TelephonyManager.EXTRA_FOREGROUND_CALL_STATE the receiver reads by
 * reflection is gone, so a precise-state broadcast saying the outgoing call went active opens no call screen and
 * the receiver stays registered for the call.
 */
@RunWith(RobolectricTestRunner.class)
public class OutCallLoggerTest {

    @Test
    public void activeStateWithoutTheHiddenExtraKeyOpensNoCallScreenAndKeepsListening() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // The receiver is built for 10086 and registered by hand, as for a single outgoing call.
        OutCallLoggerBroadcastReceiver receiver = new OutCallLoggerBroadcastReceiver("10086");
        app.registerReceiver(receiver, new IntentFilter("android.intent.action.PRECISE_CALL_STATE"));

        // foreground_state / PRECISE_CALL_STATE_ACTIVE (1): what the platforms that had the field sent
        app.sendBroadcast(new Intent("android.intent.action.PRECISE_CALL_STATE").putExtra("foreground_state", 1));
        // Broadcasts are delivered on the main looper, so it is idled before their effects are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        // Exactly one receiver still matches; had the receiver unregistered itself, the count
        // would be 0.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("android.intent.action.PRECISE_CALL_STATE")).size());
    }
}
