package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * P8.10: the older entrance builds its float button only once a call rings. (The button is attached only over
 * InCallUI, which the foreground-package query finds; the platform stand-in has none, so the window is not checked.)
 */
@RunWith(RobolectricTestRunner.class)
public class OlderEntranceServiceTest {

    @Test
    public void showRequestBuildsTheButtonOnlyAfterTheCallRang() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        AICallService service = Robolectric.buildService(AICallService.class).create().get();
        Intent show = new Intent(app, AICallService.class).setAction(AICallService.ACTION_AICALL_SHOW_FLOAT_VIEW);
        service.onStartCommand(show, 0, 1);
        assertNull(ReflectionHelpers.getField(service, "aiCallFloatView"));

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        service.onStartCommand(show, 0, 2);
        assertNotNull(ReflectionHelpers.getField(service, "aiCallFloatView"));
    }
}
