/*
 * Reads system build properties through PropertyUtils once, when the class initializes, and
 * exposes them as constant flags plus a few version queries. Because it extends android.os.Build,
 * fields such as TYPE are inherited.
 */
package com.xiaomi.aiassistant.common.util;

import android.text.TextUtils;

public class Build extends android.os.Build {
    public static final boolean IS_ALPHA_BUILD = PropertyUtils.get("ro.product.mod_device", "").endsWith("_alpha");
    @Deprecated
    public static final boolean IS_CTA_BUILD = "1".equals(PropertyUtils.get("ro.miui.cta", ""));
    public static final int MIUI_V12_VERSION_CODE = 10;
    private static final String REGULAR_EXPRESSION_FOR_DEVELOPMENT = "\\d+.\\d+.\\d+(-internal)?";
    /**
     * Unlike the endsWith test in IS_GLOBAL_BUILD, contains also accepts values where _global is
     * followed by more text.
     */
    public static final boolean IS_INTERNATIONAL_BUILD = PropertyUtils.get("ro.product.mod_device", "").contains("_global");
    public static final boolean IS_GLOBAL_BUILD = PropertyUtils.get("ro.product.mod_device", "").endsWith("_global");
    public static final boolean IS_DEVELOPMENT_VERSION = !TextUtils.isEmpty(android.os.Build.VERSION.INCREMENTAL) && android.os.Build.VERSION.INCREMENTAL.matches(REGULAR_EXPRESSION_FOR_DEVELOPMENT);
    /**
     * A stable version needs the user build type and must not be a development version.
     */
    public static final boolean IS_STABLE_VERSION = "user".equals(Build.TYPE) && !IS_DEVELOPMENT_VERSION;
    public static final boolean IS_MIUI_10 = "V10".equals(PropertyUtils.get("ro.miui.ui.version.name", ""));
    public static final boolean IS_MIUI_11 = "V11".equals(PropertyUtils.get("ro.miui.ui.version.name", ""));
    public static final boolean IS_MIUI_12 = "V12".equals(PropertyUtils.get("ro.miui.ui.version.name", ""));

    public static boolean isRemovedUri80Flag() {
        if ("1".equals(PropertyUtils.get("ro.miui.remove_uri_80_flag", ""))) {
            return true;
        }
        return false;
    }

    public static int getMiuiVersion() {
        // A missing code and a non-numeric code both give 0.
        String versionCodeString = PropertyUtils.get("ro.miui.ui.version.code", "");
        if (!TextUtils.isEmpty(versionCodeString)) {
            try {
                return Integer.parseInt(versionCodeString);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static boolean overMiuiTwelve() {
        // 10 is the same value as MIUI_V12_VERSION_CODE. With no property set the version is 0, so
        // this returns false.
        return getMiuiVersion() >= 10;
    }
}
