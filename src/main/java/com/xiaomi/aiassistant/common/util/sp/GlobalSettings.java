/*
 * Reads and writes the auto-answer flag as a device-wide Settings.Global integer, 1 for on and 0
 * for off; with a null context, reads return false and writes do nothing.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.provider.Settings;

public class GlobalSettings {
    public static final String AICALL_AUTO_ANSWER = "com.xiaomi.aiasst.call.autoAnswer";

    public static boolean getAutoAnswerCall(Context context) {
        if (context == null) return false;

        // Any nonzero stored value counts as on; a missing entry defaults to 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), AICALL_AUTO_ANSWER, 0) != 0;
    }

    public static void setAutoAnswerCall(Context context, boolean autoAnswer) {
        if (context == null) return;

        Settings.Global.putInt(context.getContentResolver(), AICALL_AUTO_ANSWER, autoAnswer ? 1 : 0);
    }
}
