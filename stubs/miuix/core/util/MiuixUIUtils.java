package miuix.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the vendor UI library's UI helpers.
 */
public class MiuixUIUtils {
    /** Whether the system navigates by full-screen gestures instead of a navigation bar. */
    public static boolean isFullScreenGestureMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }
}
