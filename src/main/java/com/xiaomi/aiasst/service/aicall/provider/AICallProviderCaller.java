/*
 * Asks the AI call content provider for its status through ContentResolver.call and only logs the
 * returned code and message; a null Bundle is logged as a warning.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;

public class AICallProviderCaller {

    public static void call(Context context) {
        Uri uri = Uri.parse("content://com.xiaomi.aiasst.service.aicall.provider");

        Bundle bundle = context.getContentResolver().call(uri, AICallProviderConst.METHOD_GET_AICALL_STATUS, null, null);
        if (bundle == null) {
            Logger.w("call return null");
            return;
        }
        // getInt returns 0 when the key is missing, and 0 is not one of the defined status codes.
        int statusCode = bundle.getInt(AICallProviderConst.KEY_STATUS_CODE);
        String msg = bundle.getString(AICallProviderConst.KEY_MSG);
        Logger.i("status code:" + statusCode);
        Logger.i("msg:" + msg);
    }
}
