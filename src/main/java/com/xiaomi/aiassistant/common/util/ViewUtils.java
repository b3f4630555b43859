/*
 * Reports night mode by masking the context configuration's uiMode night bits and comparing them
 * with UI_MODE_NIGHT_YES.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtils {
    public static boolean isNightMode(Context context) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }
}
