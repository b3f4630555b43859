/*
 * isSystemAutoPickEnabled, isInCallAutoAnswerOpened and getStatus all return the same value as
 * getAutoAnswer, so changing that one method changes all four answers.
 */
package app.cta;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.MiuiSettingsUitls;

/**
 * System settings that the auto-pickup and shortcut screens check.
 */
public final class CallerTagHelper {
    private CallerTagHelper() {
    }

    /** The system's own auto-answer switch. */
    public static boolean getAutoAnswer(Context context) {
        return MiuiSettingsUitls.getAutoAnswer(context);
    }

    public static boolean isSystemAutoPickEnabled(Context context) {
        return getAutoAnswer(context);
    }

    public static boolean isInCallAutoAnswerOpened(Context context) {
        return getAutoAnswer(context);
    }

    public static boolean getStatus(Context context) {
        return getAutoAnswer(context);
    }

    public static boolean canDrawOverlays(Context context) {
        // Reports whether the user has granted the app permission to draw over other apps.
        return Settings.canDrawOverlays(context);
    }

    /** The launcher does not let apps pin shortcuts. */
    public static boolean isShortcutRestricted(Context context) {
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        // A missing ShortcutManager counts as restricted, so callers never get a false "allowed"
        // on such devices.
        return sm == null || !sm.isRequestPinShortcutSupported();
    }
}
