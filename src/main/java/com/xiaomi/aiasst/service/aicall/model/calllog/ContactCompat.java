/*
 * Checks once per process whether the system call log provider exposes a column named "ai", and
 * caches the answer in a static Boolean.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.CallLog;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

public class ContactCompat {

    private static Boolean isProviderAiSupport;

    @SuppressLint("MissingPermission")
    public static boolean isProviderAiSupport() {
        // Null means not yet checked; any other value is returned without querying.
        Boolean isSupport = isProviderAiSupport;
        if (isSupport != null) {
            return isSupport;
        }
        Cursor cursor = null;
        try {
            // Fetches every column and row only to read the column names.
            cursor = AiCallApp.getApplication()
                    .getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, null,
                            null, null, null);
            if (cursor != null) {
                String[] columnNames = cursor.getColumnNames();
                for (String columnName : columnNames) {
                    if (columnName.equals("ai")) {
                        isProviderAiSupport = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // False is cached even after an exception or a null cursor, so the check is never retried
        // in this process.
        if (isProviderAiSupport == null) {
            isProviderAiSupport = false;
        }
        return isProviderAiSupport;
    }
}
