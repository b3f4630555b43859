/*
 * Derives region and build flags that decide whether SDN and SV entries are shown; both Mexico
 * carrier flags read the same system property.
 */
package com.android.miuicontacts.i18n;

import miui.os.Build;
import miui.os.SystemPropertiesCompat;

public class CustomizationUtils {
    /**
     * Static final, so the property is read once when the class loads and later changes are not
     * seen in this process.
     */
    public static final boolean IS_MEXICO_ATT = "mx_att".equals(SystemPropertiesCompat.get("ro.miui.customized.region"));
    public static final boolean IS_MEXICO_TELCEL = "mx_telcel".equals(SystemPropertiesCompat.get("ro.miui.customized.region"));

    public static boolean showsSdn() {
        return Build.IS_INTERNATIONAL_BUILD;
    }

    /**
     * True when the customized region property is either of the two Mexico carrier values.
     */
    public static boolean showsSv() {
        return IS_MEXICO_ATT || IS_MEXICO_TELCEL;
    }

}
