/*
 * Asks the PowerManager service whether battery saver is currently on.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Battery saver state: while it is on, the older settings list neither adds nor removes the
 * desktop shortcut.
 */
public final class PowerSaveUtils {
    private PowerSaveUtils() {
    }

    public static boolean isPowerSaveMode(Context context) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        // If the service is unavailable, the result is false, so callers treat battery saver as
        // off.
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
