/*
 * Checks CallRecorder, which is started on the path of a recording written by Mp3Recorder, is fed
 * raw audio through MixedAudioForwarder, and writes its own MP3 into a folder named call_rec. The
 * first test builds a short real MP3 at 44100 Hz and walks the output frame by frame with
 * mp3agic's MpegFrame, requiring that same rate in every frame. The second test starts on an empty
 * temporary file and requires only a non-empty output. forward is called only between start and
 * stop, while isActive holds.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;

import com.mpatric.mp3agic.MpegFrame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.id3.Mp3FileInfo;
import app.recording.Mp3Recorder;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void encodesTheMixedAudioIntoAnMp3LikeInCallUisRecording() throws Exception {
        Mp3Recorder inCallUiPart = Mp3Recorder.create(new ArrayList<>(Arrays.asList("A")), new ArrayList<>(Arrays.asList("10086")));
        inCallUiPart.setSampleRate(44100);
        inCallUiPart.prepare();
        // 32000 zero bytes of samples give the part file real frames, so its sample rate can later
        // be read back with Mp3FileInfo.
        inCallUiPart.writeSamples(new byte[32000]);
        inCallUiPart.stop();

        CallRecorder recorder = CallRecorder.getInstance();
        String output = recorder.start(inCallUiPart.getFilePath());
        assertTrue(recorder.isRecording());
        assertTrue(MixedAudioForwarder.getInstance().isActive());
        MixedAudioForwarder.getInstance().forward(new byte[32000]);
        recorder.stop();

        assertFalse(recorder.isRecording());
        assertEquals("call_rec", new File(output).getParentFile().getName());
        assertEquals(new Mp3FileInfo(inCallUiPart.getFilePath()).getSampleRate(), new Mp3FileInfo(output).getSampleRate());
        byte[] mp3 = Files.readAllBytes(Paths.get(output));
        int frames = 0;
        for (int at = 0; at + 4 <= mp3.length; frames++) { // the AI part's every frame is at InCallUI's 44.1 kHz
            MpegFrame frame = new MpegFrame(mp3[at], mp3[at + 1], mp3[at + 2], mp3[at + 3]);
            assertEquals(44100, frame.getSampleRate());
            // Each step jumps by the frame's own declared length, so a bad header breaks either
            // the walk or the rate check. The loop ends once fewer than the four header bytes
            // remain.
            at += frame.getLengthInBytes();
        }
        // More than ten frames shows that the forwarded audio was actually encoded, not just a few
        // stray bytes.
        assertTrue(frames > 10);
    }

    @Test
    public void encodesAlsoWhileInCallUisFileHasNoFrameYet() throws Exception {
        // A freshly created temp file holds no MP3 frame, so this covers start on a part that has
        // no frame header to read.
        File justOpened = File.createTempFile("incallui", ".mp3");
        CallRecorder recorder = CallRecorder.getInstance();
        String output = recorder.start(justOpened.getPath());
        MixedAudioForwarder.getInstance().forward(new byte[32000]);
        recorder.stop();
        assertTrue(new File(output).length() > 0);
    }
}
