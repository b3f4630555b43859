/*
 * Copies text to the system clipboard as a plain-text clip. Returns true on success, and false
 * when the text is null or any exception is thrown while reaching the clipboard service.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;

public class ClipBoardUtils {
    public static boolean copy(Context context, CharSequence copyStr) {
        if (copyStr == null) {
            Logger.w("copyStr is null");
            return false;
        }
        // A missing clipboard service surfaces as an exception here and is reported as false
        // rather than rethrown.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copyStr);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
