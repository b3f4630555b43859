/*
 * Static wrappers over SystemProperties.get and getBoolean; each returns the caller's def when the
 * key is unset.
 */
package com.xiaomi.aiassistant.common.util;

import android.os.SystemProperties;

/**
 * Reads system properties.
 */
public final class PropertyUtils {
    private PropertyUtils() {
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }
}
