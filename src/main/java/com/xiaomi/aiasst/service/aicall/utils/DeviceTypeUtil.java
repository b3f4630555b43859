/*
 * Static checks of the device's form and state, each answered by a screen helper, the keyguard
 * service or Build.DEVICE; the class keeps no state and cannot be instantiated.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import app.cta.ScreenUtil;

/**
 * Device form checks: multi-display, a flip's small outer screen, the lock screen, one model.
 */
public final class DeviceTypeUtil {
    private DeviceTypeUtil() {
    }

    public static boolean isMultiDisplayMode() {
        return ScreenUtil.isMultiDisplay();
    }

    public static boolean isTinyScreen(Context context) {
        return ScreenUtils.isFlipTinyScreen(context);
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked instead of throwing.
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isCetus() {
        return "cetus".equals(Build.DEVICE);
    }
}
