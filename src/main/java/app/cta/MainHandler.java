/*
 * Hands out one Handler bound to the main looper, created when the class loads; all three getters
 * return that same instance.
 */
package app.cta;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the main looper.
 */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getInstance() {
        return HANDLER;
    }

    public static Handler get() {
        return HANDLER;
    }

    public static Handler getHandler() {
        return HANDLER;
    }
}
