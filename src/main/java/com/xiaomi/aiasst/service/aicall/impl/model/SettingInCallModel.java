/*
 * Talks to the assistant's privacy endpoint over OkHttp. getPrivacy reads the device's privacy
 * settings with an asynchronous GET and hands the raw response text to a PrivacyCallBack.
 * postIsChecked sends the speech-recognition switch as a JSON POST and does not read the reply.
 * Each call builds its own client that goes through HeadersInterceptor. That interceptor adds the
 * Authorization header from the process engine, or from a newly initialised AiEngineWrapper when
 * no engine exists, before the request is sent.
 */
package com.xiaomi.aiasst.service.aicall.impl.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.impl.callback.PrivacyCallBack;
import com.xiaomi.aiasst.service.aicall.process.AiEngineWrapper;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingInCallModel implements SettingInCallModelImpl {

    public static final String PREVIEW =
            "https://nlp-preview.assistant.example";
    /**
     * Base of both request URLs. Each call reads it when it builds its URL string, so a change
     * affects only requests made after it.
     */
    public static String PRODUCTION = "https://nlp.assistant.example";

    @Override
    public void getPrivacy(Context context, PrivacyCallBack callBack) {
        // A new client is built for each call, with a 1-second connect timeout. A connection that
        // takes longer ends in onFailure and so in fail().
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .build();

        String url = PRODUCTION + "/voiceassistant/privacy/v2?deviceId=" + DeviceUtil.getDeviceId(context);
        Request request = new Request.Builder().get().url(url).build();

        // enqueue returns at once. The callback methods run later on an OkHttp worker thread, not
        // on the caller's thread, so PrivacyCallBack implementations must switch threads before
        // they touch views.
        okHttpClient.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.d(e.getMessage());
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // OkHttp calls onResponse for any HTTP status, so the body of an error
                        // status also reaches success(). A null body is only logged, and the
                        // callback then gets no call at all.
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                if (callBack != null) {
                                    // body.string() reads the whole body into memory. An exception
                                    // while reading it, or one thrown inside success(), is only
                                    // logged.
                                    callBack.success(body.string());
                                }
                            } catch (Exception e) {
                                Logger.printException(e);
                            }
                        } else {
                            Logger.w("body is null");
                        }
                    }
                }
        );

    }

    @Override
    public void postIsChecked(Context context, boolean isChecked) {
        Logger.d("isChecked : " + isChecked);

        // The built body looks like {"device_id": id, "privacy_set": {"speech_recognition": true},
        // "watermark": millis}.
        JSONObject param = new JSONObject();
        JSONObject privacySet = new JSONObject();
        long watermark = System.currentTimeMillis();
        try {
            privacySet.put("speech_recognition", isChecked);
            param.put("device_id", DeviceUtil.getDeviceId(context));
            param.put("privacy_set", privacySet);
            param.put("watermark", watermark);

        } catch (JSONException e) {
            // If a put throws, the trace is printed and the partly filled param is still posted.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), param.toString());

        String url = PRODUCTION + "/voiceassistant/privacy/v2";
        // Unlike getPrivacy, this client keeps OkHttp's default connect timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor()).build();
        Request request = new Request.Builder().post(requestBody).url(url).build();
        okHttpClient.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.d(e.getMessage());
                    }

                    // The response is not read, so the outcome of the POST never reaches the
                    // caller.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                    }
                }
        );

    }

    /**
     * Inner class, so each instance belongs to a SettingInCallModel. It runs on the OkHttp thread
     * for every request of the client it is added to.
     */
    class HeadersInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            Engine engine = ProcessManage.ins().getEngine();
            String type = "Authorization";
            String auth;
            Request oldRequest = chain.request();

            // When ProcessManage has no engine yet, a fresh AiEngineWrapper is initialised just to
            // fetch a token for this request.
            if (engine == null) {
                AiEngineWrapper aiEngineWrapper = new AiEngineWrapper();
                aiEngineWrapper.initEngine();
                auth = aiEngineWrapper.getAuthorization();
            } else {
                auth = engine.getAuthorization();
            }
            // A null token becomes an empty Authorization header. addHeader appends rather than
            // replaces, so any Authorization header already on the request stays beside this one.
            Request newRequest = oldRequest.newBuilder()
                    .addHeader(type, auth != null ? auth : "")
                    .addHeader("Content-Type", "application/json").build();
            return chain.proceed(newRequest);
        }
    }
}
