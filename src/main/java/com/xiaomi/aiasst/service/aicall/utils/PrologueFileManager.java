/*
 * Holds the file paths of the PCM prologue and message recordings. All of them sit in a Prologue
 * folder under the app's internal files directory. Small helpers create, check and copy these
 * files. The paths are fixed once at class load from the application context, so the class cannot
 * load before that context is available.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import files.FileDeleter;

import app.AppBootstrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PrologueFileManager {
    private static final String cachePcmPath;
    private static final String prologuePcmPath;
    private static final String strangerManualProloguePath;
    private static final String friendAutoPickProloguePath;
    private static final String friendManualProloguePath;
    private static final String messageRecordPath;
    private static final String noNetManualProloguePath;
    private static final String messageRecordCachePath;
    private static final String messageRecordAltPath;
    private static final String messageRecordSecondPath;
    private static final String prologueDir;

    static {
        // getFilesDir() returns a File, and string concatenation uses its path. The result ends in
        // /Prologue/ with a trailing slash, and the file names below rely on that slash.
        prologueDir = AppBootstrap.getAppContext().getFilesDir() + "/Prologue/";
        cachePcmPath = prologueDir + "cache.pcm";
        prologuePcmPath = prologueDir + "prologue.pcm";
        strangerManualProloguePath = prologueDir + "stranger_manual_hand_prologue.pcm";
        friendAutoPickProloguePath = prologueDir + "friend_auto_pick_prologue.pcm";
        friendManualProloguePath = prologueDir + "friend_manual_hand_prologue.pcm";
        messageRecordPath = prologueDir + "messageRecordpcm.pcm";
        noNetManualProloguePath = prologueDir + "no_net_manual_prologue.pcm";
        messageRecordCachePath = prologueDir + "messageRecordpcmache.pcm";
        // Same string as messageRecordPath, so both name one file.
        messageRecordAltPath = prologueDir + "messageRecordpcm.pcm";
        messageRecordSecondPath = prologueDir + "messageRecordpcm2.pcm";
    }

    // creates the Prologue directory and the file if absent; returns the file only if it did not exist yet
    public static File createFileIfAbsent(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The Prologue directory is created whatever folder path names, since only prologueDir is
        // checked.
        File parentDir = new File(prologueDir);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Returned even when createNewFile threw, so a non-null result does not prove the file
            // now exists. An existing file gives null rather than the file.
            return file;
        }
        return null;
    }

    // delegates to FileDeleter.delete
    public static boolean isCached(String path) {
        return FileDeleter.delete(path);
    }

    // checks existence of file by path, returns false on error
    public static boolean fileExists(String path) {
        try {
            // A null path makes the File constructor throw NullPointerException, and the catch
            // turns that into false.
            if (!new File(path).exists()) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    // returns the friend-auto-pick prologue file path
    public static String getFriendAutoPickProloguePath() {
        return friendAutoPickProloguePath;
    }

    // returns the friend-manual-hand prologue file path
    public static String getFriendManualProloguePath() {
        return friendManualProloguePath;
    }

    // returns the message record file path
    public static String getMessageRecordPath() {
        return messageRecordPath;
    }

    // returns the no-net manual prologue file path
    public static String getNoNetManualProloguePath() {
        return noNetManualProloguePath;
    }

    // returns the prologue file path
    public static String getProloguePath() {
        return prologuePcmPath;
    }

    // returns the stranger-manual prologue file path
    public static String getStrangerManualProloguePath() {
        return strangerManualProloguePath;
    }

    public static String getCachePath() {
        return cachePcmPath;
    }

    // copies file from source path to destination path
    public static void copyFile(String src, String dest) {
        byte[] buffer = new byte[1024];
        // The input stream is opened first. If the source is missing, dest is never opened and
        // keeps its content. Otherwise FileOutputStream truncates or creates dest, and an
        // IOException midway leaves a partial copy.
        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dest)) {
            int length;
            // Copies up to 1024 bytes per read and writes only the length actually read, stopping
            // when read returns -1 at end of file.
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
