/*
 * Drives the recorder end to end against a fake audio source. A capture must start filling one
 * downlink cache file in the app cache directory, and stopping must delete that file and leave the
 * recorder idle. StaticState is restarted with the test application before the recorder singleton
 * is fetched. The fake source is cleared afterwards so no later test reads from it.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void capturesTheDownLinkIntoACacheThatStopRemoves() throws Exception {
        // Each read blocks for 5 ms and then reports up to 320 samples, so the capture keeps
        // producing data without spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set so the caller of the read still sees the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 320);
            }
        });
        CallRecorder recorder = CallRecorder.getInstance();
        recorder.startRecord();
        // Polls for at most 200 × 10 ms, about two seconds, because the byte count grows while the
        // test thread sleeps.
        for (int i = 0; i < 200 && recorder.getDownLinkByteCount() <= 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(recorder.getDownLinkByteCount() > 0);
        File[] caches = RuntimeEnvironment.getApplication().getCacheDir()
                .listFiles((dir, name) -> name.startsWith("downlink_record_cache_"));
        assertEquals(1, caches.length);
        assertTrue(caches[0].length() > 0);

        recorder.stopCallRecord();
        // The cache file is gone once the stop call returns, not later.
        assertFalse(caches[0].exists());
        assertFalse(recorder.isRecordRunning());
    }
}
