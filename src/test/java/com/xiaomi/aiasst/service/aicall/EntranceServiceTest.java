package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telecom.InCallService;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** P8.9: the in-call entrance button asks for an AI answer in the mode the user last chose. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class EntranceServiceTest {

    @Test
    public void tapOnTheEntranceBroadcastsUseAiCallWithTheLastModeCode() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        SettingsSp.ins().putPrivacy(true);
        SettingsSp.ins().putModeInLastAnswerPhone("MODE_AUTO_ANSWER");
        InCallAiServiceImpl telecom = Robolectric.buildService(InCallAiServiceImpl.class).create().get();
        telecom.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        RingingCalls.add(telecom, "10086");
        shadowOf(app).clearStartedServices();

        MIUI11CallScreenEntranceService.showFloatView(app, "com.xiaomi.aiasst.service.use_ai_call");
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_AICALL_SHOW_FLOAT_VIEW", show.getAction());
        MIUI11CallScreenEntranceService service =
                Robolectric.buildService(MIUI11CallScreenEntranceService.class, show).create().startCommand(0, 1).get();
        // what a tap on the button does (the view shows only over InCallUI)
        AiCallFloatView2 button = ReflectionHelpers.getField(service, "floatView");
        ((AiCallFloatView2.DismissListener) ReflectionHelpers.getField(button, "listener")).onDismiss();

        Intent useAiCall = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.xiaomi.aiasst.service.use_ai_call".equals(i.getAction())).findFirst().get();
        assertEquals("10086", useAiCall.getStringExtra("incoming_number"));
        assertEquals(2, useAiCall.getIntExtra("ai_call_mode", -1));
    }
}
