/*
 * Feeds RingService a synthetic microphone signal and a queued local recognition result while it
 * handles a ring. The test then polls the app's broadcasts until the hand-over broadcast appears.
 * Recognition runs off the main thread, so the test alternates between idling the main looper and
 * sleeping. It allows at most 200 rounds of 20 ms, about four seconds. The teardown destroys the
 * shared pickup manager and clears the audio source so that neither leaks into the next test.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import aicall.voice.AutoPickupManager2;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import static org.robolectric.Shadows.shadowOf;

/** A voice command said while the phone rings hands the call to the AI. */
@RunWith(RobolectricTestRunner.class)
public class RingVoiceCommandTest {

    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AutoPickupManager2.getInstance().destroy();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aiCommandHandsTheRingingCallToTheAi() throws Exception {
        SettingsSp.ins().putAIcallStatus(true);
        // Every read is filled in full with a square wave of period 16 samples: eight at 8000,
        // then eight at -8000. The count in sent continues across reads, so the wave is unbroken
        // and never goes silent.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sent;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sent++) {
                    data[offset + i] = sent % 16 < 8 ? (short) 8000 : (short) -8000;
                }
                return size;
            }
        });
        // The command is queued before the ring starts, so it is already waiting when recognition
        // begins.
        LocalASRUtils.feedCommand(3);

        Intent ring = new Intent(RuntimeEnvironment.getApplication(), RingService.class).putExtra("incoming_number", "10086");
        Robolectric.buildService(RingService.class, ring).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The loop stops as soon as any broadcast has been sent, or after 200 rounds.
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        }
        assertTrue(!sent.isEmpty());
        // The newest broadcast is checked; it must be the use-AI action carrying the ringing
        // number.
        Intent useAi = sent.get(sent.size() - 1);
        assertEquals("com.xiaomi.aiasst.service.use_ai_call", useAi.getAction());
        assertEquals("10086", useAi.getStringExtra("incoming_number"));
        // Mode 2 is the same value that UseAiCallReceiverTest sees turned into MODE_AUTO_ANSWER.
        assertEquals(2, useAi.getIntExtra("ai_call_mode", 0));
    }
}
