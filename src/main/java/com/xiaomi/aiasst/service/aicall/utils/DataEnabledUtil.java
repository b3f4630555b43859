/*
 * Reads an integer from Settings.Global, under a key chosen once at class load from the vendor
 * feature value, and reports true only when it is above 0; a missing setting counts as 0.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.provider.Settings;

import miui.util.FeatureParser;

public abstract class DataEnabledUtil {

    private static final boolean isMediaTek = "mediatek".equals(FeatureParser.getString("vendor"));

    private static final String dataEnabledKey = isMediaTek ? "data_service_enabled" : "vice_slot_volte_data_enabled";

    public static boolean isDataEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), dataEnabledKey, 0) > 0;
    }
}
