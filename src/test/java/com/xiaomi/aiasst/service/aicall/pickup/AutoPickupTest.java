package com.xiaomi.aiasst.service.aicall.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.utils.AutoPickupController;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** P8.2: a ringing call is answered by the assistant once the user's missed-call delay has passed. */
@RunWith(RobolectricTestRunner.class)
public class AutoPickupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingsSp.ins().putAIcallStatus(true);
        SettingsSp.ins().putPrivacy(true);
        AutoPickupSettings.setAutoPickupEnabled(true, false);
        AutoPickupSettings.setCallingTime(1000, false);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "123456");
    }

    private Intent waitFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("auto-pick-work-handler".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void missedCallDelayAnswersWithTheAssistant() {
        new AutoPickupController().onIncomingCall("12 34 56");
        assertNull(waitFor(Duration.ofMillis(900)));
        Intent answer = waitFor(Duration.ofMillis(100));
        assertEquals(InCallAiCallService.class.getName(), answer.getComponent().getClassName());
        assertEquals("ACTION_AUTO_PICKUP_USE", answer.getAction());
        assertEquals("123456", answer.getStringExtra("incoming_number"));
    }

    @Test
    public void roamingNeverAnswers() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        new AutoPickupController().onIncomingCall("12 34 56");
        assertNull(waitFor(Duration.ofSeconds(3)));
    }
}
