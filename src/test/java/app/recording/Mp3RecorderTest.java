/*
 * Covers the recorder from creation to the media-scan announcement, along with the ID3v1 trailer
 * helpers it relies on. create builds the file path from contact names and numbers. The file only
 * exists after prepare, writeSamples and stop run in that order, and readRecordTag then reads back
 * the tag written on stop. The scan notice arrives asynchronously, so the test polls while idling
 * the main looper.
 */
package app.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class Mp3RecorderTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordsATaggedMp3IntoTheCallFolderAndAnnouncesIt() throws Exception {
        // The name A:b appears as Ab in the file name, so the colon is dropped, and the number
        // follows in brackets before an underscore.
        Mp3Recorder recorder = Mp3Recorder.create(new ArrayList<>(Arrays.asList("A:b")), new ArrayList<>(Arrays.asList("10086")));
        File file = new File(recorder.getFilePath());
        assertEquals("call_rec", file.getParentFile().getName());
        assertTrue(file.getName(), file.getName().startsWith("Ab(10086)_") && file.getName().endsWith(".mp3"));

        recorder.prepare();
        recorder.writeSamples(new byte[32000]);
        recorder.stop();

        // A length above 128 bytes shows audio was written in addition to the tag.
        assertTrue(file.length() > 128);
        assertEquals("AICall", Mp3Recorder.readRecordTag(file));
        // Polls up to 200 times with a 10 ms sleep each, about two seconds, idling the main looper
        // so the posted scan callback can run.
        for (int i = 0; i < 200 && !ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }

    @Test
    public void leavesAFileShorterThanATagUnchanged() throws Exception {
        // Three bytes cannot hold a 128-byte trailer, so writeRecordTag must leave the file
        // exactly as it was.
        File file = File.createTempFile("short", ".mp3");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Mp3Recorder.writeRecordTag(file, "AICall");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void taggingKeepsTheAudioAndWritesOneId3v1Trailer() throws Exception {
        File file = File.createTempFile("audio", ".mp3");
        byte[] audio = new byte[300];
        Arrays.fill(audio, (byte) 7);
        Files.write(file.toPath(), audio);
        // Tagging twice still leaves one trailer: 300 audio bytes plus one 128-byte tag is 428, so
        // the second call replaces the first tag instead of appending another.
        Mp3Recorder.writeRecordTag(file, "AICall");
        Mp3Recorder.writeRecordTag(file, "AICall");
        byte[] tagged = Files.readAllBytes(file.toPath());
        assertEquals(428, tagged.length);
        assertArrayEquals(audio, Arrays.copyOf(tagged, 300));
        // The trailer starts right after the audio, at offset 300, with the ASCII marker TAG.
        assertEquals("TAG", new String(tagged, 300, 3, "US-ASCII"));
        assertEquals("AICall", Mp3Recorder.readRecordTag(file));
    }
}
