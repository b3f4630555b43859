/*
 * Builds fixed per-SIM file paths under <filesDir>/Prologue/ and checks whether those files exist,
 * leaving the existence test to PrologueFileManager.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import java.io.File;

import app.AppBootstrap;

/**
 * Per-SIM recording files of the older settings screens, in the Prologue folder that
 * PrologueFileManager uses: the answering-machine greeting (messageRecordpcm.pcm, card 2
 * messageRecordpcm2.pcm) and the personalization greeting (prologue.pcm, card 2 prologue2.pcm).
 */
public final class CardTypeUtils {
    private CardTypeUtils() {
    }

    private static String prologueDir() {
        // Example: for card 2 the answering-machine greeting path is
        // <filesDir>/Prologue/messageRecordpcm2.pcm.
        return AppBootstrap.getAppContext().getFilesDir() + "/Prologue/";
    }

    /** The answering-machine greeting recorded for the card. */
    public static String getRecordPath(boolean isCard2) {
        return prologueDir() + (isCard2 ? "messageRecordpcm2.pcm" : "messageRecordpcm.pcm");
    }

    public static File getRecordFile(boolean isCard2) {
        return new File(getRecordPath(isCard2));
    }

    /** The personalization greeting recorded for the card. */
    public static String getVoiceFilePath(boolean isCard2) {
        return prologueDir() + (isCard2 ? "prologue2.pcm" : "prologue.pcm");
    }

    /** The card's personalization recording, which isValidCardType checks. */
    public static String getCardType(boolean isCard2) {
        // Despite its name, this returns a file path, the same one as getVoiceFilePath.
        return getVoiceFilePath(isCard2);
    }

    public static boolean isValidCardType(String recordPath) {
        // isValidCardType, exists and fileExists all return PrologueFileManager.fileExists's
        // answer for the path.
        return fileExists(recordPath);
    }

    public static boolean hasRecord(File file) {
        // Stricter than fileExists: null, a directory or an empty file all count as no record.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean fileExists(String path) {
        return PrologueFileManager.fileExists(path);
    }
}
