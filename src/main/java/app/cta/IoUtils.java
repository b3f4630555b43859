/*
 * Closes for cleanup paths; only IOException is swallowed, so a RuntimeException from close still
 * reaches the caller.
 */
package app.cta;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes c, ignoring null and any IOException. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is being dropped anyway
        }
    }
}
