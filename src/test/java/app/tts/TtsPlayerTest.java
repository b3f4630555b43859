/*
 * Drives the singleton TTS player through one playback of a raw PCM file and records the listener
 * callbacks in order. sendInstruction supplies the id i1 that every callback then reports. play2
 * delivers its callbacks off the test thread, so the test polls until it sees the stop event.
 * tearDown releases the player and removes the listener, because the singleton outlives the test.
 */
package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TtsPlayerTest {
    /**
     * Callbacks arrive from the playback thread, so the list must allow adds while the test thread
     * reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TtsPlayer.getInstance().release();
        TtsPlayer.getInstance().clearListener();
    }

    @Test
    public void playsAPcmFileReportingLengthProgressAndStop() throws Exception {
        File pcm = File.createTempFile("tts", ".pcm");
        // 64000 zero bytes. The start event must report the length as 2000 for this size, which
        // shows the length is derived from the byte count.
        Files.write(pcm.toPath(), new byte[64000]);
        TtsPlayer player = TtsPlayer.getInstance();
        player.setListener(new TtsManager.TtsProcessListener() {
            @Override
            public void onTtsProcessChange(float process, String eventId) {
                events.add("progress " + process);
            }

            @Override
            public void onTtsStart(long time, String eventId) {
                events.add("start " + time + " " + eventId);
            }

            @Override
            public void onTtsStop(String eventId) {
                events.add("stop " + eventId);
            }
        });
        player.sendInstruction("i1");
        player.play2(pcm.getPath());
        // Waits up to about two seconds for the stop event to arrive.
        for (int i = 0; i < 200 && !events.contains("stop i1"); i++) {
            Thread.sleep(10);
        }
        assertEquals("start 2000 i1", events.get(0));
        assertTrue(events.contains("progress 1.0"));
        assertEquals("stop i1", events.get(events.size() - 1));
        // Once played, the PCM file is deleted by the player.
        assertFalse(pcm.exists());
    }
}
