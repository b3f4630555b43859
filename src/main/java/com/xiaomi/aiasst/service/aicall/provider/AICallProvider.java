/*
 * Serves three questions of the in-call UI through ContentProvider.call. Each answer is read from
 * AICallAvailableUtil or AutoPickupSettings at the moment of the call; nothing is cached between
 * calls.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;

/**
 * Answers the in-call UI (authority com.xiaomi.aiasst.service.aicall.provider) whether its AI button
 * can be used. Only call() is served; the table methods hold no data.
 */
public class AICallProvider extends ContentProvider {

    /**
     * Returning true tells the system the provider has loaded; nothing is set up here.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The status method returns AICallAvailableUtil's own Bundle built from extras. The other two
     * put one boolean under the method name as key, which a caller reads with getBoolean(method).
     * An unknown method gets null.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Logger.i("AICallProvider call:" + method);
        if (AICallProviderConst.METHOD_GET_AICALL_STATUS.equals(method)) {
            return AICallAvailableUtil.getAICallStatusBundle(extras);
        }
        Bundle result = new Bundle();
        if (AICallProviderConst.METHOD_GET_AICALL_AVAILABLE.equals(method)) {
            result.putBoolean(method, AICallAvailableUtil.getAiCallStatus());
        } else if (AICallProviderConst.METHOD_GET_AUTO_ANSWER_SETTINGS.equals(method)) {
            result.putBoolean(method, AutoPickupSettings.getAutoPickupEnabled(false));
        } else {
            return null;
        }
        return result;
    }

    /**
     * query, getType and insert return null; delete and update report 0 rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
