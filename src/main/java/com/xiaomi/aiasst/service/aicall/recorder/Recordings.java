/*
 * Hands one recording file to MediaScannerConnection for indexing.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * Announces a finished call recording to the system's media store, so that recorder and player
 * apps list it.
 */
public class Recordings {

    public static void notifyRecording(Context context, String filePath, long durationMs) {
        Logger.i("notifyRecording duration:" + durationMs);
        // The type is always given as audio/mpeg; with a null listener the caller is not told when
        // the scan ends, and durationMs is only logged.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"audio/mpeg"}, null);
    }
}
