/*
 * Feeds PhoneBroadcastReceiver phone-state broadcasts by calling onReceive directly with a built
 * intent, so nothing goes through the system. A ringing state must start
 * MIUI11CallScreenEntranceService among whatever else it starts. An idle state must clear the
 * recording flag held in AiCallStateHolder.INSTANCE.
 */
package com.xiaomi.aiasst.service.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone-state broadcasts show the call-screen entrance when ringing and clean up when idle. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadcastReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
    }

    /**
     * Only EXTRA_STATE is set, so the intent carries no incoming number.
     */
    private void phoneState(String state) {
        new PhoneBroadcastReceiver().onReceive(app,
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void ringingStartsTheEntranceAndIdleStopsRecording() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        boolean entrance = false;
        // Every started service is drained, because ringing may start other services and the
        // entrance need not come first.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            entrance |= MIUI11CallScreenEntranceService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("the float entrance was started", entrance);

        // The flag is set by hand so that the idle state has something to clear.
        AiCallStateHolder.INSTANCE.setRecordingEnabled(true);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(AiCallStateHolder.INSTANCE.getRecordingEnabled());
    }
}
