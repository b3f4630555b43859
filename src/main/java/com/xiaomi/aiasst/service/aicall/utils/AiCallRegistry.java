/*
 * Stores a registered flag in the aicall_registry preferences and runs listeners added by the
 * settings screens each time the flag is set.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registration of the AI call on devices that need it (the older settings screens register it
 * once consent is given; AiCallUtils.isRegistered reads it back), and the screens' callbacks run
 * when it is registered.
 */
public final class AiCallRegistry {
    /**
     * Package-private, so AiCallUtils.isRegistered reads the same file and key.
     */
    static final String PREFS = "aicall_registry";
    static final String KEY_REGISTERED = "registered";
    private static final List<Runnable> callbacks = new CopyOnWriteArrayList<>();

    private AiCallRegistry() {
    }

    public static void register(Context context, String source) {
        Logger.i("AiCallRegistry register from " + source);
        // apply writes to disk asynchronously, but a read of the same preferences right after
        // already sees true.
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_REGISTERED, true).apply();
        // Callbacks run on the caller's thread in the order they were added; one added twice runs
        // twice, and all stay until clear.
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    public static void register(Runnable callback) {
        callbacks.add(callback);
    }

    public static void clear() {
        callbacks.clear();
    }
}
