/*
 * Posts a call log to a remote summary endpoint and passes the reply text to one registered
 * HttpUtils.CallBack. Each request is a multipart form holding the log and a token JSON made of
 * the current timestamp and its Md5Util.encryptMi2 digest. OkHttp runs the call asynchronously, so
 * the callback fires on a background thread. The callback field is read only when the reply
 * arrives, so removeCallback before then suppresses delivery.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.md5.Md5Util;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;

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

public class AbstractServiceUtils {
    private static final String PUB_URL = "https://summary-service.example/corpus/callSummary";
    private HttpUtils.CallBack callback;
    /**
     * Marker for an HTML page; any response body containing it is treated as empty content.
     */
    public static final String ERRO_MESSAGE="<!DOCTYPE html>";

    /**
     * Only the connect timeout is set, to one second; read and write use OkHttp's defaults.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1000, TimeUnit.MILLISECONDS).build();

    public void setOnAbstractServiceBack( HttpUtils.CallBack callBack) {
        this.callback = callBack;
    }

    public void removeCallback() {
        callback =null;
    }

    public void getAbstractServiceDetail(String callLog) {
        // The token is built before the empty check, so an empty log still computes it but sends
        // nothing.
        JSONObject jsonSpeech = new JSONObject();
        long time = System.currentTimeMillis();
        try {
            jsonSpeech.put("timestamp", time);
            jsonSpeech.put("result",  Md5Util.encryptMi2(time + ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty log sends no request and invokes no callback.
        if (TextUtils.isEmpty(callLog)) {
            return;
        }
        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callLog",callLog)
                .addFormDataPart("token",jsonSpeech.toString())
                .build();

        Request request = new Request.Builder()
                .post(postBody)
                .url(PUB_URL)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@Nullable Call call, @Nullable IOException e) {
                // With no callback set or no exception object, a failure is dropped silently.
                if (callback != null && e != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(@Nullable Call call, @Nullable Response response) {
                Logger.d("response " + response);
                try {
                    if (response == null) {
                        Logger.d(" xyz response is null ");
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    // string() reads the whole body; a read error throws IOException, caught below
                    // without any callback, so the caller gets neither onSuccess nor onFail.
                    String content = body.string();
                    if(!TextUtils.isEmpty(content)){
                        // For example, a server error page that starts with the HTML doctype
                        // becomes "" and reaches onSuccess as an empty result.
                        if(content.contains(ERRO_MESSAGE)) {
                            content = "";
                        }
                    }
                    Logger.d("body : " + content + (callback != null)+ response.code() );
                    if (callback != null ) {
                        // Non-200 responses are reported as an empty result
                        if (response.code() == 200 ) {
                            callback.onSuccess(content);
                        }else{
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
