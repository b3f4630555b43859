/*
 * Checks four things about Logger. Each line gets the tag AICall_ plus the caller's class name,
 * and the message is prefixed with the thread name and a space. Long messages are split into
 * chunks of at most 4000 characters. A format failure logs a fixed error text instead of throwing.
 * ShadowLog is cleared before each test, so the last matching entry is the one just written.
 */
package com.xiaomi.aiassistant.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The logging facade every part calls. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    private static List<ShadowLog.LogItem> appLogs() {
        // only this thread's lines: the app start may log from its work thread meanwhile
        return ShadowLog.getLogs().stream().filter(l -> "AICall_LoggerTest".equals(l.tag)
                || l.tag != null && l.tag.startsWith("AICall_") && l.msg.startsWith(Thread.currentThread().getName() + " ")).toList();
    }

    @Test
    public void logsUnderTheCallersTagWithTheThreadName() {
        Logger.i("x %d", 1);
        ShadowLog.LogItem item = appLogs().get(appLogs().size() - 1);
        assertEquals("AICall_LoggerTest", item.tag);
        assertEquals(Thread.currentThread().getName() + " x 1", item.msg);
    }

    @Test
    public void longMessagesAreSplitIntoChunksOfAtMost4000() {
        // 9000 characters plus the thread-name prefix split into three chunks. The summed lengths
        // show the prefix appears only once, not once per chunk.
        Logger.i("a".repeat(9000));
        String prefix = Thread.currentThread().getName() + " ";
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs().stream()
                .filter(l -> l.msg.replaceFirst("^" + prefix, "").matches("a+")).toList();
        assertEquals(3, logs.size());
        assertTrue(logs.stream().allMatch(l -> l.msg.length() <= 4000));
        assertEquals(Thread.currentThread().getName().length() + 1 + 9000, logs.stream().mapToInt(l -> l.msg.length()).sum());
    }

    @Test
    public void aBadFormatLogsTheFixedErrorText() {
        // %d with a string argument fails during formatting, and Logger catches that and logs the
        // fixed text instead.
        Logger.w("%d", "not a number");
        assertEquals(Thread.currentThread().getName() + " ----->ERROR LOG STRING<------", appLogs().get(appLogs().size() - 1).msg);
    }
}
