/*
 * Drives two audio-related singletons through the main looper. Once registered,
 * HomeWatcherRecevier must switch AiCallState into speech mode only for a close-system-dialogs
 * broadcast whose reason is homekey. CallScreenAudioManager.ringCallMute must mute the microphone
 * for the manual mode but not for the subtitles mode. Each step idles the paused main looper,
 * because broadcasts and posted work run only there.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home watcher, mic mute on answer. */
@RunWith(RobolectricTestRunner.class)
public class AudioMonitorsTest {

    @Test
    public void homeKeyPutsTheCallInSpeechModeAndANoReasonBroadcastDoesNot() {
        HomeWatcherRecevier.register(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The first broadcast carries no reason extra, so speech mode must stay off; a receiver
        // that reacted to any dialog close would fail here.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AiCallState.INSTANCE.isInSpeechMode());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AiCallState.INSTANCE.isInSpeechMode());
    }

    @Test
    public void answeringInManualModeMutesTheMicButSubtitlesDoNot() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        CallScreenAudioManager.getIns().ringCallMute("MODE_SUBTITLES");
        // Advancing the looper clock by 200 ms runs anything ringCallMute posted within that
        // delay. Subtitles goes first, so a mute seen later can only come from the manual call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(audio.isMicrophoneMute());
        CallScreenAudioManager.getIns().ringCallMute("MODE_MANUAL");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(audio.isMicrophoneMute());
    }
}
