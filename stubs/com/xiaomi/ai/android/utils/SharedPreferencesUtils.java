// Stand-in for the vendor speech SDK's SharedPreferencesUtils: string values in a named preference file ("x.xml" is "x").
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file.replaceFirst("\\.xml$", ""), Context.MODE_PRIVATE);
    }

    public static String readKeyValue(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void writeKeyValue(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }
}
