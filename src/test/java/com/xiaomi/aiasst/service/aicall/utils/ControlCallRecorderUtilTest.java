/*
 * Exercises ControlCallRecorderUtil. It toggles the com.android.incallui recorder by broadcast and
 * takes file paths back from a RECORD_PATH broadcast that carries a path and a sid. Only paths
 * inside the call_rec folder are kept. When SystemRecorderCloser closes an active in-call
 * recording, the returned path starts CallRecorder, so the current file list holds both the part
 * and the recorder's own output. tearDown cancels the closer, unregisters the path receiver,
 * clears stored data and stops CallRecorder, because the tests share all of them through static
 * state.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class ControlCallRecorderUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SystemRecorderCloser.cancelCloser();
        ControlCallRecorderUtil.unregisterRecordPathReceiver(app);
        ControlCallRecorderUtil.clearData();
        CallRecorder.getInstance().stop();
    }

    /**
     * Builds a RECORD_PATH broadcast with the record_path and sid extras that the receiver reads.
     */
    private static Intent recordPath(String path, String sid) {
        return new Intent("com.android.action.RECORD_PATH").putExtra("record_path", path).putExtra("sid", sid);
    }

    @Test
    public void togglesTheInCallUiRecorderByBroadcast() {
        ControlCallRecorderUtil.sendRecordToggleBroadcast(app, false, "s1");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last sent broadcast is checked, since it is the one this call produced.
        Intent toggle = sent.get(sent.size() - 1);
        assertEquals("com.android.incallui.action.RECORDER", toggle.getAction());
        assertEquals("com.android.incallui", toggle.getPackage());
        assertFalse(toggle.getBooleanExtra("record", true));
        assertEquals("s1", toggle.getStringExtra("sid"));
        assertEquals("s1", ControlCallRecorderUtil.getSid());
        // Besides sending the toggle, the util must also keep the sid and the disabled state on
        // itself.
        assertFalse(ControlCallRecorderUtil.isRecordEnabled());
    }

    @Test
    public void keepsOnlyRecordPathsInTheCallFolder() {
        // The instance is created before the path is read, so the baseline is its initial value.
        ControlCallRecorderUtil.getInstance();
        String before = ControlCallRecorderUtil.getRecordPath();
        ControlCallRecorderUtil.InCallRecorderFilePathReceiver receiver = new ControlCallRecorderUtil.InCallRecorderFilePathReceiver();
        // An empty path and a path outside call_rec must both leave the stored path unchanged.
        receiver.onReceive(app, recordPath("", "s1"));
        assertEquals(before, ControlCallRecorderUtil.getRecordPath());
        receiver.onReceive(app, recordPath("/sdcard/other/a.mp3", "s1"));
        assertEquals(before, ControlCallRecorderUtil.getRecordPath());

        String inFolder = "/storage/emulated/0/MIUI/sound_recorder/call_rec/a.mp3";
        // A path under call_rec replaces the stored path and joins the current record files.
        receiver.onReceive(app, recordPath(inFolder, "s1"));
        assertEquals(inFolder, ControlCallRecorderUtil.getRecordPath());
        assertTrue(ControlCallRecorderUtil.getCurrentRecordFiles().contains(inFolder));
    }

    @Test
    public void closingAnActiveInCallRecordingStartsTheAiPartOnItsPath() {
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // Fakes an active VOICE_CALL recording owned by com.android.incallui, so the closer finds
        // a recording to close.
        audio.setActiveRecordingConfigurations(List.of(audio.createActiveRecordingConfiguration(1, MediaRecorder.AudioSource.VOICE_CALL, "com.android.incallui")), false);
        SystemRecorderCloser.closeRecorder(200L, null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent toggle = sent.get(sent.size() - 1);
        // Closing sends a toggle with record false. Its sid is reused below so that the path
        // broadcast answers this request.
        assertFalse(toggle.getBooleanExtra("record", true));

        String part = "/storage/emulated/0/MIUI/sound_recorder/call_rec/a.mp3";
        app.sendBroadcast(recordPath(part, toggle.getStringExtra("sid")));
        // The broadcast is delivered to the util's registered receiver only when the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CallRecorder.getInstance().isRecording());
        // The list keeps order: the in-call part comes first, then CallRecorder's output path.
        assertEquals(List.of(part, CallRecorder.getInstance().getOutputPath()), ControlCallRecorderUtil.getCurrentRecordFiles());
    }
}
