/*
 * Stores two TTS file paths in SettingsSp, each read as empty when unset, and deletes the
 * previously stored file whenever a different path is saved.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.text.TextUtils;

import files.FileDeleter;

/**
 * 语音控制TTS文件路径的存取
 *
 */

public abstract class TtsPathSettings {

    public static String getNoNetTtsPath() {
        return SettingsSp.ins().getString("voice_ctrl_no_net_tts_path", "");
    }

    public static void setNoNetTtsPath(String path) {
        String oldTtsPath = getNoNetTtsPath();
        // The old file is deleted before the new path is written; saving the same path keeps the
        // file.
        if (!TextUtils.equals(oldTtsPath, path)) {
            FileDeleter.delete(oldTtsPath);
        }
        SettingsSp.ins().putString("voice_ctrl_no_net_tts_path", path);
    }

    public static String getRingTtsPath() {
        return SettingsSp.ins().getString("voice_ctrl_ring_tts_path", "");
    }

    public static void setRingTtsPath(String path) {
        String oldTtsPath = getRingTtsPath();
        if (!TextUtils.equals(oldTtsPath, path)) {
            FileDeleter.delete(oldTtsPath);
        }
        SettingsSp.ins().putString("voice_ctrl_ring_tts_path", path);
    }
}
