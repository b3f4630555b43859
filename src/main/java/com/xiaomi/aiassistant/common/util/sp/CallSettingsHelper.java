/*
 * Reads and writes call feature switches as booleans in SettingsSp under fixed keys.
 */
package com.xiaomi.aiassistant.common.util.sp;

public abstract class CallSettingsHelper {
    /**
     * With neither key stored and defValue true, isCallToTextEnabled returns true. With the
     * translation switch stored false and call-to-text unset, it returns false.
     */
    private static boolean isTranslationEnabled(boolean defValue) {
        return SettingsSp.ins().getBoolean("switch_aicall_translation", defValue);
    }

    /**
     * 文本投射是否开启
     */
    public static boolean isCallToTextEnabled(boolean defValue) {
        // 未设置时沿用AI翻译开关的值
        return SettingsSp.ins().getBoolean("toggle_call_to_text", isTranslationEnabled(defValue));
    }

    public static void setCallToTextEnabled(boolean status) {
        SettingsSp.ins().putBoolean("toggle_call_to_text", status);
    }

    public static boolean isCallScreenWindowType() {
        return SettingsSp.ins().getBoolean("call_screen_window_type", false);
    }

    public static void setCallScreenWindowType(boolean status) {
        SettingsSp.ins().putBoolean("call_screen_window_type", status);
    }

    public static void setCallLogShortcutOpen(boolean isOpen) {
        SettingsSp.ins().putBoolean("call_log_short_cut_open", isOpen);
    }
}
