/*
 * Calls UpLinkAiTranslationManager.tryToStartAudioRecord with the translation switch on and then
 * off. The outcome is judged by counting log lines that contain "engine is null". With the switch
 * on and no engine, exactly one such line is logged and no ASR thread runs. With the switch off,
 * the engine check is never reached.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** In-call translation starts only with its switch on and its engine present. */
@RunWith(RobolectricTestRunner.class)
public class AiTranslationTest {
    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    private static long engineMissingLogs() {
        // Counts the log entries whose message contains this text.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("engine is null")).count();
    }

    @Test
    public void translationWaitsForItsEngine() {
        SettingsSp.ins().putBoolean(SettingsSp.SWITCH_AICALL_TRANSLATION, true);

        UpLinkAiTranslationManager.ins().tryToStartAudioRecord();

        // A single attempt logs the missing engine exactly once.
        assertEquals(1, engineMissingLogs());
        // No ASR thread is started while the engine is missing.
        assertFalse(UpLinkAiTranslationManager.ins().isAsrThreadAlive());
    }

    @Test
    public void switchOffStartsNothing() {
        SettingsSp.ins().putBoolean(SettingsSp.SWITCH_AICALL_TRANSLATION, false);

        UpLinkAiTranslationManager.ins().tryToStartAudioRecord();

        // Zero matching lines means the method returned before it checked for the engine.
        assertEquals(0, engineMissingLogs());
    }
}
