/*
 * Checks that PerformanceRecorder.markAsrResponseTime logs its missing-id message only for an
 * event id that startAsr never began. Logs are counted through ShadowLog by substring, so the
 * exact message text is part of what is tested.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Latency marks are kept per request id. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceRecorderTest {
    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    private static long logsWith(String text) {
        // Counts every log entry that contains the text. The per-id suffix keeps the checks for e1
        // and e2 apart.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void recognitionResponseIsMarkedOnlyForAStartedRequest() {
        PerformanceRecorder.getInstance().startAsr("e1", true);
        PerformanceRecorder.getInstance().markAsrResponseTime("e1");
        // e1 was started first, so no missing-id message may appear for it.
        assertEquals(0, logsWith("!mAsrMap.containsKey eventId=e1"));

        PerformanceRecorder.getInstance().markAsrResponseTime("e2");
        assertEquals(1, logsWith("!mAsrMap.containsKey eventId=e2"));
    }
}
