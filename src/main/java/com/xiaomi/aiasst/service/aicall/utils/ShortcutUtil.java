/*
 * Static pass-throughs to ShortcutHelper. createShortcut maps to addPinShortcut, so pinning
 * behaviour and its outcome come entirely from ShortcutHelper.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

/**
 * The call log's desktop shortcut as the old advanced settings screen names it; ShortcutHelper
 * does the work.
 */
public final class ShortcutUtil {
    private ShortcutUtil() {
    }

    public static boolean hasShortcut(Context context) {
        return ShortcutHelper.hasShortcut(context);
    }

    public static void createShortcut(Context context) {
        ShortcutHelper.addPinShortcut(context);
    }

    public static void removeShortcut(Context context) {
        ShortcutHelper.removeShortcut(context);
    }
}
