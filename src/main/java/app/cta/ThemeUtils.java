/*
 * Reads Android system properties with a default, and answers the night-mode question for the app
 * context through ViewUtils. Every theme question here (dark mode, dark theme, night mode, theme
 * enabled, custom theme, alternate theme) returns the same night-mode answer, so they always
 * change together.
 */
package app.cta;

import android.os.SystemProperties;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.ViewUtils;

/**
 * System properties and the app's night-mode flag, under the names the screens use.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static String getSystemProperty(String key, String def) {
        // def comes back when the property is unset.
        return SystemProperties.get(key, def);
    }

    public static String getProperty(String key, String def) {
        return getSystemProperty(key, def);
    }

    public static boolean isDarkMode() {
        return ViewUtils.isNightMode(CommonApp.getAppContext());
    }

    public static boolean isDarkTheme() {
        return isDarkMode();
    }

    public static boolean isNightMode() {
        return isDarkMode();
    }

    /** Lists draw their rounded card backgrounds in the dark theme. */
    public static boolean isThemeEnabled() {
        return isDarkMode();
    }

    public static boolean isCustomThemeEnabled() {
        return isDarkMode();
    }

    public static boolean useAlternateTheme() {
        return isDarkMode();
    }
}
