/*
 * Covers two voice-preview paths. The first starts a SpeechEngine on the main looper, waits for
 * its start callback, then synthesizes a short text and waits for the PCM slot file in the app's
 * files directory to reach the expected size. The second builds a TTS event through
 * PreViewTtsManager and checks that the stored voice choice and the text with asterisks removed
 * end up in its payload. In both tests the voice settings are written to SettingsSp before the
 * code under test runs.
 */
package com.xiaomi.aiasst.service.aicall.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.bean.UseAIVoiceBean;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.process.tts.PreViewTtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.SpeechEngine;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A sample sentence spoken in the chosen voice on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class VoicePreviewTest {

    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sampleIsSynthesizedIntoTheVoiceSlot() throws Exception {
        SettingsSp.ins().putUserAICallVoice(new UseAIVoiceBean(), false);
        SpeechEngine engine = new SpeechEngine(false);
        AtomicBoolean started = new AtomicBoolean();
        // The listener stores the flag the engine reports, and the loop below waits for it to
        // become true.
        engine.setEngineStartListener(started::set);
        engine.startEngine(new Handler(Looper.getMainLooper()));
        // Up to 250 rounds of idling and a 20 ms sleep, about 5 s in total.
        for (int i = 0; i < 250 && !started.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(started.get());

        engine.doTts(engine.getEngine(), false, "你好", false);

        File slot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tts_cache_custom_sounds.pcm");
        // Only sleeps, without running the main looper. The target of 2 × 6400 bytes is two
        // characters at 0.2 s × 16000 samples/s × 2 bytes each.
        for (int i = 0; i < 250 && slot.length() < 2 * 6400; i++) {
            Thread.sleep(20);
        }
        assertEquals(2 * 6400, slot.length()); // 0.2 s of 16 kHz 16-bit PCM per spoken character
        // Releases the engines so their work does not outlive the test.
        engine.releaseEngines();
    }

    @Test
    public void previewSpeaksInTheChosenVoiceWithoutMarkup() {
        UseAIVoiceBean voice = new UseAIVoiceBean();
        voice.setVendor("XiaoMi");
        voice.setSpeaker("AICALL_7");
        SettingsSp.ins().putUserAICallVoice(voice, false);

        // "a*b*" is expected to become "ab", because the asterisks are removed from the spoken
        // text.
        Event<SpeechSynthesizer.Synthesize> event = PreViewTtsManager.ins().buildTtsEvent("a*b*", false);

        assertEquals("ab", event.getPayload().getText());
        // The TTS config has to be present, and it carries the vendor and speaker stored above.
        Settings.TtsConfig config = event.getPayload().getTts().get();
        assertEquals("XiaoMi", config.getVendor().get());
        assertEquals("AICALL_7", config.getSpeaker().get());
    }
}
