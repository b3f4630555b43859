/*
 * Writes messages to the Android log at fixed priorities and drops any priority below the config's
 * level. It can prefix the thread name, and it splits long text into pieces of at most 4000
 * characters, cutting at newlines where it can. Every public entry point goes through
 * printChunked. errorWithThrowable first appends a stack trace rendered by the nested
 * LogFormatter, which yields an empty string when any cause in the chain is an
 * UnknownHostException. The config object is shared, so withTag also changes the tag seen by
 * anyone else holding it.
 */
package app.logging;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class Logger2 {
    private final LogConfig mLogConfig;
    /**
     * A single stateless helper instance, passed to LogFormatter's static bridge methods. The null
     * argument only selects the marker constructor.
     */
    public static final LogFormatter ERROR_CONFIG = new LogFormatter(null);

    public Logger2(LogConfig logConfig) {
        Intrinsics.checkNotNullParameter(logConfig, "mLogConfig");
        this.mLogConfig = logConfig;
    }

    /**
     * The priorities 2 to 6 used by these methods are android.util.Log's VERBOSE, DEBUG, INFO,
     * WARN and ERROR values.
     */
    public final void error(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        printChunked(6, str);
    }

    public final void debug(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        printChunked(3, str);
    }

    public final void info(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        printChunked(4, str);
    }

    public final void verbose(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        printChunked(2, str);
    }

    public final void warn(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        printChunked(5, str);
    }

    private final void logInternal(String str, Throwable th) {
        // Checking the level here as well skips rendering the stack trace when errors are filtered
        // out. For example, level 7 returns before any formatting.
        if (6 < this.mLogConfig.getLevel()) {
            return;
        }
        // A null or empty message gives the trace alone; otherwise one space separates message and
        // trace. If both parts are empty, the text is empty and printChunked prints nothing.
        printChunked(6, ((str == null || str.length() == 0) ? "" : str + ' ') + LogFormatter.formatThrowable(ERROR_CONFIG, th));
    }

    public final void errorWithThrowable(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(th, "tr");
        logInternal(str, th);
    }

    // Logs the message in chunks of at most 4000 chars, preferring to split at line breaks.
    private final void printChunked(int priority, String str) {
        String threadName;
        if (priority < this.mLogConfig.getLevel()) {
            return;
        }
        if (this.mLogConfig.isIncludeThread()) {
            threadName = Thread.currentThread().getName();
        } else {
            threadName = null;
        }
        // The thread name, when enabled, is followed by one space. When disabled, nothing is
        // prepended.
        String text = (threadName == null ? "" : threadName + ' ') + str;
        int start = 0;
        int length = text.length();
        // Each pass either skips one newline at the current position or prints one chunk. A chunk
        // therefore never starts with a newline, so the newline ending the previous chunk and any
        // blank lines are never printed as empty entries.
        while (start < length) {
            if (text.charAt(start) == '\n') {
                start++;
            } else {
                // The window end is start+4000, clamped to the text length, and findLineBreak may
                // pull it back to a newline. Example: 5000 chars with a newline at 3000 prints
                // [0,3000), skips the newline, then prints [3001,5000).
                int end = LogFormatter.findLineBreak(ERROR_CONFIG, text, start, RangesKt.coerceAtMost(start + 4000, length));
                Log.println(priority, this.mLogConfig.getTag(), text.substring(start, end));
                start = end;
            }
        }
    }

    public final Logger2 withTag(String str) {
        this.mLogConfig.withTag(str);
        return this;
    }

    public static final class LogFormatter {
        public LogFormatter(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public static final int findLineBreak(LogFormatter logFormatter, String str, int i, int i2) {
            return logFormatter.findLineBreakBackward(str, i, i2);
        }

        public static final String formatThrowable(LogFormatter logFormatter, Throwable th) {
            return logFormatter.stackTraceToString(th);
        }

        private LogFormatter() {
        }

        /**
         * Returns the limit unchanged when it equals the length or sits on a newline. Otherwise it
         * scans back for the last newline strictly after start, falling back to a hard cut at the
         * limit. Excluding start keeps every chunk non-empty, so the caller's loop always
         * advances.
         */
        private final int findLineBreakBackward(String str, int i, int i2) {
            if (i2 == str.length()) {
                return i2;
            }
            if (str.charAt(i2) == '\n') {
                return i2;
            }
            for (int i3 = i2 - 1; i < i3; i3--) {
                if (str.charAt(i3) == '\n') {
                    return i3;
                }
            }
            return i2;
        }

        // Stack traces caused by an UnknownHostException are omitted.
        private final String stackTraceToString(Throwable throwable) {
            if (throwable == null) {
                return "";
            }
            // Walks the whole cause chain, so an UnknownHostException wrapped in other exceptions
            // also suppresses the trace.
            for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
                if (cause instanceof UnknownHostException) {
                    return "";
                }
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // Flushing moves anything buffered in the PrintWriter into the StringWriter before it
            // is read.
            printWriter.flush();
            String string = stringWriter.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        }
    }
}
