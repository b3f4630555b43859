/*
 * Thin static checks: one system property, one preference flag, and four calls on ShortcutHelper.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.text.TextUtils;

import app.cta.ThemeUtils;

/**
 * Device checks of the older settings screens: whether the system is the vendor OS, whether
 * the AI call was registered (AiCallRegistry), and the call log's desktop shortcut.
 */
public final class AiCallUtils {
    private AiCallUtils() {
    }

    public static boolean isMiui(Context context) {
        // True whenever the property has any non-empty value.
        return !TextUtils.isEmpty(ThemeUtils.getSystemProperty("ro.miui.ui.version.name", ""));
    }

    /** Desktop shortcut of the call log, kept through ShortcutHelper. */
    public static boolean hasShortcut(Context context) {
        return ShortcutHelper.hasShortcut(context);
    }

    public static void createShortcut(Context context) {
        ShortcutHelper.addPinShortcut(context);
    }

    public static void refreshShortcut(Context context) {
        ShortcutHelper.updateShortcut(context);
    }

    public static void removeShortcut(Context context) {
        ShortcutHelper.removeShortcut(context);
    }

    public static boolean isRegistered(Context context) {
        // False until AiCallRegistry.register has stored the flag; because it lives in
        // SharedPreferences, it survives restarts.
        return context.getApplicationContext().getSharedPreferences(AiCallRegistry.PREFS, Context.MODE_PRIVATE)
                .getBoolean(AiCallRegistry.KEY_REGISTERED, false);
    }
}
