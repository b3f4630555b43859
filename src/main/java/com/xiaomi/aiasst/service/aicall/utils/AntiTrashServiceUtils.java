/*
 * Sends a text query to a remote check service and hands the raw reply to a registered
 * HttpUtils.CallBack. getAntiTrashStatus builds a form body from the query and a timestamp token,
 * picks the preview or production endpoint from SettingsSp on every call, and posts the request
 * asynchronously with OkHttp. The callback field is read only when the reply or failure arrives.
 * So setOnAntiTrashCallback must come before the reply, and calling removeCallback before it
 * silences delivery.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.Md5Util;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiTrashServiceUtils {

    private static final String PRO_URL = "https://service-prod.example/corpus/checkmosilodu";
    private static final String PRE_URL = "https://service-dev.example/corpus/checkmosilodu";
    /**
     * Public and static, so every instance shares it, and each query overwrites it with the chosen
     * endpoint.
     */
    public static String URL_ANTI_TRASH;

    /**
     * Read on OkHttp's worker thread when a call finishes, not captured when the call starts.
     */
    private HttpUtils.CallBack callback;
    /**
     * Only the connect timeout is set, to one second; read and write timeouts keep the OkHttp
     * defaults.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1000, TimeUnit.MILLISECONDS)
            .build();


    public void setOnAntiTrashCallback(HttpUtils.CallBack callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    /**
     * The token is JSON holding the current millis plus Md5Util.md5 of those millis as a
     * decimal string, for example of "1700000000000".
     */
    public void getAntiTrashStatus(String message) {
        JSONObject mResult = new JSONObject();
        long timestamp = System.currentTimeMillis();
        try {
            mResult.put("timestamp", timestamp);
            mResult.put("result", Md5Util.md5(timestamp + ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or null query sends nothing and reaches no callback.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("query", message)
                .addFormDataPart("token", mResult.toString())
                .build();

        // The preview flag is checked on every call, so changing the setting switches endpoints
        // from the next query on.
        if (SettingsSp.ins().isCloudCtrlPreviewEnv()) {
            Logger.d("this is isCloudCtrlPreviewEnv");

            URL_ANTI_TRASH = PRE_URL;
        } else {
            Logger.d("this is isCloudCtrlProviewEnv");

            URL_ANTI_TRASH = PRO_URL;
        }

        Request request = new Request.Builder()
                .post(requestBody)
                .url(URL_ANTI_TRASH)
                .build();

        // enqueue returns at once, and both outcomes arrive on an OkHttp background thread, not
        // the caller's thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@Nullable Call call, @Nullable IOException e) {
                // A failure reaches the callback only when a callback is set and there is an
                // exception to take the message from.
                if (callback != null) {
                    if (e != null) {
                        callback.onFail(e.getMessage());
                        Logger.d("error : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(@Nullable Call call, @Nullable Response response) {
                if (response == null) {
                    return;
                }

                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }

                    // string() reads the whole body into memory. A read error is printed, and no
                    // callback is made.
                    String responseString = body.string();
                    Logger.d("body : " + responseString);

                    if (callback != null) {
                        // A status other than 200 is still reported through onSuccess, but with an
                        // empty string instead of the body, so callers must treat an empty string
                        // as no result.
                        if (response.code() == 200) {
                            callback.onSuccess(responseString);
                        } else {
                            callback.onSuccess("");
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
