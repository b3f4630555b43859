/*
 * Reads system properties once, at class load, into constant flags for the MIUI release name,
 * device variant and build type. Methods parse the numeric MIUI version code again on each call.
 * Properties are read through ThemeUtils.getSystemProperty with an empty default, so a missing
 * property makes the flags based on it false.
 */
package app.cta;

import android.os.Build;
import android.text.TextUtils;

public abstract class MiuiVersion extends Build {

    public static final boolean isMiuiV11 = "V11".equals(ThemeUtils.getSystemProperty("ro.miui.ui.version.name", ""));
    public static final boolean isMiuiV12 = "V12".equals(ThemeUtils.getSystemProperty("ro.miui.ui.version.name", ""));
    public static final boolean isMiuiV10 = "V10".equals(ThemeUtils.getSystemProperty("ro.miui.ui.version.name", ""));
    /**
     * hasGlobalTag matches "_global" anywhere in the mod_device value, while isGlobalDevice
     * requires it at the end.
     */
    public static final boolean isAlphaDevice = ThemeUtils.getSystemProperty("ro.product.mod_device", "").endsWith("_alpha");
    public static final boolean hasGlobalTag = ThemeUtils.getSystemProperty("ro.product.mod_device", "").contains("_global");
    public static final boolean isGlobalDevice = ThemeUtils.getSystemProperty("ro.product.mod_device", "").endsWith("_global");

    /**
     * The pattern matches three digit groups joined by any single character, such as 12.0.3,
     * optionally followed by "-internal". A "user" build whose incremental matches is not counted
     * by isUserBuild.
     */
    public static final boolean isStandardIncremental = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches("\\d+.\\d+.\\d+(-internal)?");
    public static final boolean isUserBuild = "user".equals(Build.TYPE) && !isStandardIncremental;

    public static boolean isMiuiOs10Plus() {
        return isMiuiVersionAtLeast10();
    }

    /**
     * Returns 0 when the property is missing or not an integer, so isMiuiVersionAtLeast10 and
     * isMiuiOs10Plus are then false.
     */
    public static int getMiuiVersionCode() {
        String versionCode = ThemeUtils.getSystemProperty("ro.miui.ui.version.code", "");
        if (!TextUtils.isEmpty(versionCode)) {
            try {
                return Integer.parseInt(versionCode);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static boolean isUri80FlagRemoved() {
        // True only when the property is exactly "1".
        return "1".equals(ThemeUtils.getSystemProperty("ro.miui.remove_uri_80_flag", ""));
    }

    public static boolean isMiuiVersionAtLeast10() {
        return getMiuiVersionCode() >= 10;
    }

}
