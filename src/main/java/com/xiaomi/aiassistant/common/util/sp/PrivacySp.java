/*
 * Reads the privacy acceptance flag from its own private SharedPreferences file through a lazily
 * created singleton that takes CommonApp's context on the first getInstance.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.aiassistant.common.util.CommonApp;

public class PrivacySp {
    private SharedPreferences prefs;

    private static final class SingletonHolder {
        private static PrivacySp instance = new PrivacySp(CommonApp.getAppContext());

        static PrivacySp getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static PrivacySp getInstance() {
        return SingletonHolder.getInstance();
    }

    private boolean readBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean isPrivacyAccepted(boolean defValue) {
        return readBoolean("privacy", defValue);
    }

    /**
     * Removes every key in this file, not just the privacy flag, and writes the change in the
     * background through apply().
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    private PrivacySp(Context application) {
        prefs = application.getSharedPreferences("miui_settings", Context.MODE_PRIVATE);
    }

}
