/*
 * Returns the first, highest-priority locale of the context's current resource configuration.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app's texts are shown in.
 */
public final class LocalUtils {
    private LocalUtils() {
    }

    public static Locale getLocal(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
