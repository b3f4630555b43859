/*
 * Registers a PhoneReceiver listener that records each reported state and number as a state:number
 * string. The call state is then changed through Robolectric's TelephonyManager shadow. Only the
 * ringing change made while registered may appear. The idle change after unRegisterReceiver must
 * not appear.
 */
package com.xiaomi.aiasst.service.eagleeye.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Call-state changes reach the listener with the number; after unregistering they do not. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {

    @Test
    public void callStateIsRelayedWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        List<String> states = new ArrayList<>();
        PhoneReceiver receiver = new PhoneReceiver();
        receiver.setOnPhoneStateListener((state, number) -> states.add(state + ":" + number));
        receiver.registerReceiver(context);

        states.clear(); // registering reports the current (idle) state once
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // Unregistering before the idle change is what the final list tests: a listener still
        // attached would add a second entry for the idle state.
        receiver.unRegisterReceiver(context);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        assertEquals(List.of(TelephonyManager.CALL_STATE_RINGING + ":10086"), states);
    }
}
