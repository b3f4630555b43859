/*
 * Persists one boolean flag in SettingsSp under a fixed key, reading true when nothing has been
 * stored yet.
 */
package com.xiaomi.aiassistant.common.util.sp;

public abstract class CommonReplyTagSettings {

    private static final String KEY_COMMON_REPLY_TAG = "CORE_FUNCTIONS_COMMON_REPLY_TAG";

    public static boolean isCommonReplyTagEnabled() {
        return SettingsSp.ins().getBoolean(KEY_COMMON_REPLY_TAG, true);
    }

    public static void setCommonReplyTagEnabled(boolean isEnabled) {
        SettingsSp.ins().putBoolean(KEY_COMMON_REPLY_TAG, isEnabled);
    }
}
