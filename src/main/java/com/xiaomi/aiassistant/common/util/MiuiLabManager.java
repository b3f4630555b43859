/*
 * Stores and reads two integer flags in Settings.Secure. The flags hold a settings item's
 * visibility and its on/off state, with true stored as 1 and false as 0. Writes swallow any
 * exception and only log it, so a caller gets no sign that a write did not happen. The visibility
 * flag is write-only here.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.provider.Settings;

public class MiuiLabManager {

    private static final String KEY_IN_SETTINGS_MIUI_LAB_TOGGLE = "com.xiaomi.aiasst.service.preferences.key_can_use_call_screen";
    private static final String KEY_IN_SETTINGS_MIUI_LAB_VISIBLE = "com.xiaomi.aiasst.service.preferences.key_call_screen_visible";

    public static void setMiuiLabItemVisible(Context context, boolean isVisible) {
        Logger.i("setMiuiLabItemVisible:" + isVisible);
        try {
            Settings.Secure.putInt(context.getContentResolver(), KEY_IN_SETTINGS_MIUI_LAB_VISIBLE, isVisible ? 1 : 0);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public static void setMiuiLabItemToggle(Context context, boolean isOpen) {
        try {
            Settings.Secure.putInt(context.getContentResolver(), KEY_IN_SETTINGS_MIUI_LAB_TOGGLE, isOpen ? 1 : 0);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Only a stored 1 counts as on. A missing key reads as the default 0, and any exception leaves
     * the result false.
     */
    public static boolean getMiuiLabItemToggle(Context context) {
        boolean MiuiLabItemToggle = false;
        try {
            int mMiuiLabItemToggle = Settings.Secure.getInt(context.getContentResolver(), KEY_IN_SETTINGS_MIUI_LAB_TOGGLE, 0);
            MiuiLabItemToggle = mMiuiLabItemToggle == 1;
            Logger.d("MiuiLabItemToggle : " + mMiuiLabItemToggle);
        } catch (Exception e) {
            Logger.printException(e);
        }
        return MiuiLabItemToggle;
    }

}
