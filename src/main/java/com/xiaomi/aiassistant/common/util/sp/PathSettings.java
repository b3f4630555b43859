/*
 * Reads and writes the file paths of recorded answer messages kept in SettingsSp, and a setter
 * deletes the previous file whenever it receives a different path. It also reports the auto-pickup
 * switches and the text or audio type, and gives a fixed maximum record duration.
 */
package com.xiaomi.aiassistant.common.util.sp;

import files.FileDeleter;

import android.text.TextUtils;

public abstract class PathSettings {
    /**
     * Each switch is read with both defaults, so the result is true if any of the four reads
     * returns true.
     */
    public static boolean isAnyPathFlagSet() {
        boolean callFlag = AutoPickupSettings.isCallingAutoPickEnabled(false);
        boolean callFlagEmpty = AutoPickupSettings.isCallingAutoPickEnabled(true);
        boolean markFlag = AutoPickupSettings.isTaggedAutoPickEnabled(false);
        boolean markFlagEmpty = AutoPickupSettings.isTaggedAutoPickEnabled(true);

        return callFlag || callFlagEmpty || markFlag || markFlagEmpty;
    }

    public static int getTextOrAudioType2() {
        return SettingsSp.ins().getTextOrAudioType();
    }

    public static String getAnswerClosePath() {
        return SettingsSp.ins().getString("asst_answer_close_finalpath", "");
    }

    public static String getManualPath() {
        return SettingsSp.ins().getString("manual_finalPath", "");
    }

    public static String getFiveSecondMessagePath() {
        return SettingsSp.ins().getFiveSecondsPath();
    }


    public static String getRecordMessagePath() {
        return SettingsSp.ins().getRecordMessageMoelFilePath();

    }

    /**
     * Fixed value, not read from settings.
     */
    public static long getMaxRecordDuration() {
        return 300000L;
    }

    /**
     * With "/a.amr" stored, passing "/b.amr" deletes /a.amr and then stores /b.amr; passing
     * "/a.amr" again deletes nothing. The two setters below follow the same rule.
     */
    public static void setAnswerClosePath(String path) {
        String oldPath = getAnswerClosePath();
        if (!TextUtils.equals(path, oldPath)) {
            FileDeleter.deleteFile(oldPath);
        }

        SettingsSp.ins().putString("asst_answer_close_finalpath", path);
    }

    public static void setFiveSecondsPath(String path) {
        String oldPath = getFiveSecondMessagePath();
        if (!TextUtils.equals(path, oldPath)) {
            FileDeleter.deleteFile(oldPath);
        }
        SettingsSp.ins().putFiveSecondsPath(path);
    }


    public static void setRecordMessagePath(String path) {
        String oldPath = getRecordMessagePath();
        if (!TextUtils.equals(path, oldPath)) {
            FileDeleter.deleteFile(oldPath);
        }
        SettingsSp.ins().putRecordMessageMoelFilePath(path);

    }

}
