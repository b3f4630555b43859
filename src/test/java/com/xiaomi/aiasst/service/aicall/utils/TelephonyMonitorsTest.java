/*
 * Exercises the call-state hub and two audio monitors. TelephonyUtil.PreciseStateProxy forwards
 * telephony state to added CallStatsListeners, so a move from off-hook to idle must call onIdle
 * once. showInCallUi must open the in-call activity while a call is off-hook. SpeakerphoneManager
 * and MicMuteMonitor must pass the current speaker and mute state to their callbacks when the
 * matching broadcasts arrive. Broadcasts and state callbacks are delivered by idling the main
 * looper.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Telephony state hub, speaker and mic-mute monitors. */
@RunWith(RobolectricTestRunner.class)
public class TelephonyMonitorsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
    }

    @Test
    public void callEndReachesStateListenersAndInCallUiOpensDuringACall() {
        // Privacy is turned on before anything registers, so the listeners and showInCallUi run
        // with it set.
        SettingsSp.ins().putPrivacy(true);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The call is off-hook before registering, so the later change to idle is a real
        // transition.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        int[] idle = {0};
        TelephonyUtil.CallStatsListener listener = new TelephonyUtil.CallStatsListener() {
            public void onActive() {
            }

            public void onIdle() {
                idle[0]++;
            }
        };
        TelephonyUtil.PreciseStateProxy.INS.addStateListener(listener);
        TelephonyUtil.registerCallStateListener(app);

        TelephonyUtil.showInCallUi(app);
        assertEquals("com.android.incallui.InCallActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only this change to idle, delivered when the looper is idled, may count, so onIdle must
        // run exactly once.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener from the shared proxy keeps it from counting state changes in
        // later tests.
        TelephonyUtil.PreciseStateProxy.INS.removeStateListener(listener);
        assertEquals(1, idle[0]);
    }

    @Test
    public void speakerAndMuteBroadcastsReachTheirListeners() {
        boolean[] changed = {false, false};
        SpeakerphoneManager.getInstance().setListener(on -> changed[0] = on);
        SpeakerphoneManager.getInstance().registerReceiver();
        MicMuteMonitor.getInstance().setCallback(muted -> changed[1] = muted);
        MicMuteMonitor.getInstance().registerMicReceiver();

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Both states are set before the broadcasts, which carry no extras, so each callback must
        // read the current state and get true.
        audio.setSpeakerphoneOn(true);
        audio.setMicrophoneMute(true);
        app.sendBroadcast(new Intent("android.media.action.SPEAKERPHONE_STATE_CHANGED"));
        app.sendBroadcast(new Intent(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Receivers are unregistered before the asserts, so a failed check still leaves the
        // singletons without them.
        SpeakerphoneManager.getInstance().unregisterReceiver2();
        MicMuteMonitor.getInstance().unregisterMicReceiver();
        assertTrue(changed[0]);
        assertTrue(changed[1]);
    }
}
