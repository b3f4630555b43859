/*
 * Delivers the in-call UI's broadcasts directly to UseAiCallReceiver and checks three effects:
 * InCallAiCallService starts with the numeric mode turned into a name, the in-call voice control
 * switch is stored, and an exit request is ignored. Each test restarts the app state and sets only
 * the settings its path uses.
 */
package com.xiaomi.aiasst.service.aicall.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The in-call UI's "use AI call" broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class UseAiCallReceiverTest {

    @Test
    public void useAiCallStartsTheAiAnswerWithTheModeName() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // With the AI call status on, the broadcast is expected to start the in-call service.
        SettingsSp.ins().putAIcallStatus(true);
        Intent broadcast = new Intent("com.xiaomi.aiasst.service.use_ai_call")
                .putExtra("incoming_number", "10086").putExtra("ai_call_mode", 2);
        new UseAiCallReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InCallAiCallService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_USE_AI_CALL", started.getAction());
        assertEquals("10086", started.getStringExtra("incoming_number"));
        // The integer mode 2 from the broadcast arrives as the string MODE_AUTO_ANSWER.
        assertEquals("MODE_AUTO_ANSWER", started.getStringExtra("ai_call_mode"));
    }

    @Test
    public void voiceControlSwitchIsStored() {
        StaticState.restart(RuntimeEnvironment.getApplication());
        // A UI version system property is overridden and privacy consent is set before the
        // broadcast is delivered.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "10");
        SettingsSp.ins().putPrivacy(true);
        new UseAiCallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.aiasst.service.set_incall_voice_control").putExtra("incall_voice_control", 1));
        // An extra value of 1 is read back as true.
        assertTrue(SettingsSp.ins().getInCallCtrlButton(false));
    }

    @Test
    public void exitFromTheInCallUiWhileNoTaskOfTheAppRunsIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        new UseAiCallReceiver().onReceive(app,
                new Intent("com.xiaomi.aiasst.service.exit_ai_call").putExtra("source", "incallUI"));
        // A null next started service shows that nothing was launched for this exit.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
