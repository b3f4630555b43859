/*
 * Owns one shared OkHttp client and two Retrofit services built on it, and wraps their endpoints
 * with the identity headers, signatures and bodies each request needs. getInstance returns a
 * holder singleton, and setBaseUrl replaces it with a fresh instance whose services point at the
 * override host. Every request passes the version-code interceptor, then the logging interceptor,
 * with 3 second connect and read timeouts. Results come back as RxJava Observables, except
 * deleteCommonScene, which returns a Retrofit Call that the caller must execute or enqueue.
 */
package com.xiaomi.aiasst.service.aicall.api;

import app.AppBootstrap;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.bean.BannerImageBean;
import com.xiaomi.aiasst.service.aicall.api.bean.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.api.bean.CommonRespResult;
import com.xiaomi.aiasst.service.aicall.api.bean.NetCommonScene;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPostScene;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPrologue;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.utils.DeviceIdUtils;
import com.xiaomi.aiasst.service.aicall.utils.RequestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import app.cta.JsonParser;
import app.cta.Md5Util;
import app.cta.PackageUtil;
import app.cta.WorkHandler;

import annotation.KeepAnnotation;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@KeepAnnotation
public class HttpConstant {


    /**
     * Static override host read by the constructor. Null means the built-in hosts; any other value
     * must end in "/" or Retrofit rejects it.
     */
    private static String baseUrl;

    /**
     * Kept so trimMemory can evict idle connections.
     */
    private final ConnectionPool connectionPool;

    private final AiAsstApi aiAsstApi;
    private final TimbreApi timbreApi;
    /**
     * Read once per instance at construction and sent as aivsId; getTimbreList instead fetches the
     * ID anew on each call.
     */
    private final String aivsDeviceID = DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext());

    private RequestBody createRequestBody(String string) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
    }

    public static HttpConstant getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * Returns the override if one is set. Otherwise it picks the preview or production host from
     * the settings flag, which is checked only when an instance is built.
     */
    private String getUrlAntiTrash() {
        if (baseUrl != null) {
            return baseUrl;
        }
        String url;
        if (SettingsSp.ins().isCloudCtrlPreviewEnv()) {
            Logger.d("this is isCloudCtrlPreviewEnv");
            url = "https://api-pre.service.example/";
        } else {
            Logger.d("this is isCloudCtrlProviewEnv");
            url = "https://api-call.service.example/";
        }
        return url;
    }

    public Call<CommonRespResult> deleteCommonScene() {
        NetPostScene netPostScene = new NetPostScene();
        // Only a timestamp token is sent, with just the aivsId header and no signature.
        netPostScene.setToken(RequestUtils.currentTimeStamp());
        return aiAsstApi.deleteCommonScene(aivsDeviceID, createRequestBody(JsonParser.toJson(netPostScene)));
    }

    public Observable<CheckAntiTrashBean> getAntiTrashStatus(String str) {
        JsonObject jsonObject = new JsonObject();
        long currentTimeMillis = System.currentTimeMillis();
        jsonObject.addProperty("timestamp", currentTimeMillis);
        // Both fields come from the same millisecond value. The MD5 is taken of it as a decimal
        // string.
        jsonObject.addProperty("result", Md5Util.md5(currentTimeMillis + ""));
        // Sent as a multipart form: query holds the text and token holds the JSON. For example,
        // timestamp 12345 is paired with the MD5 of the string "12345".
        return aiAsstApi.getAntiTrash(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("query", str).addFormDataPart("token", jsonObject.toString()).build());
    }

    public Observable<BannerImageBean> getBannerData(int i, int i2) {
        return aiAsstApi.getBanner(i, i2);
    }

    public Observable<NetCommonScene> getCommonScene() {
        // The sign header is the MD5 of the device ID itself, so it changes only if the ID does.
        return aiAsstApi.getCommonScene(aivsDeviceID, Md5Util.md5(aivsDeviceID));
    }

    public Observable<NetPrologue> getPrologueData() {
        return aiAsstApi.getPrologue();
    }

    public Observable<ShareSoundsBean> getShareSound() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", RequestUtils.currentTimeStamp());
        // Carries the account value from settings alongside a timestamp token, as a JSON body.
        jsonObject.addProperty("miId", SettingsSp.ins().getXiaoMIAccount());
        return aiAsstApi.getShareSounds(createRequestBody(jsonObject.toString()));
    }

    public Observable<TTSVendorBean> getTimbreList(String str) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("request_id", RequestUtils.newRequestId());
        hashMap.put("user_id", RequestUtils.getAccountHash());
        hashMap.put("device_id", DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext()));
        // str is sent as the Authorization header, and the three map entries become query
        // parameters.
        return timbreApi.getTimbreList(str, hashMap);
    }

    public void trimMemory() {
        // Eviction closes idle pooled connections on the work handler thread rather than the
        // caller's; the client itself stays usable.
        WorkHandler.getWorkHandler().post(() -> connectionPool.evictAll());
    }

    public Observable<CommonRespResult> updateCommonScene(NetPostScene netPostScene) {
        // Uses the same id and sign headers as getCommonScene, with the scene serialized to JSON.
        return aiAsstApi.updateCommonScene(aivsDeviceID, Md5Util.md5(aivsDeviceID), createRequestBody(JsonParser.toJson(netPostScene)));
    }

    /**
     * Points both services at another server, e.g. a local MockWebServer in tests ("http://127.0.0.1:port/"), and
     * rebuilds the clients; null goes back to the built-in hosts.
     */
    public static void setBaseUrl(String url) {
        // Order matters: the field must be set before construction, because the constructor reads
        // it. Instances already handed out keep their old services; only later getInstance calls
        // see the new one. Writing to InstanceHolder first runs its initializer, so the first call
        // also builds a default instance.
        baseUrl = url;
        InstanceHolder.instance = new HttpConstant();
    }

    private abstract static class InstanceHolder {
        /**
         * Built when the holder class is first used, which the JVM initializes once.
         */
        private static HttpConstant instance = new HttpConstant();

        static HttpConstant getInstance2() {
            return instance;
        }
    }

    private HttpConstant() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor((str) -> {
            Log.d("AICall_Net", str);
        });
        // Level NONE makes this interceptor log nothing; raising the level sends traffic to the
        // AICall_Net tag.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Every request carries the app's version code as a header
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Context appContext = AppBootstrap.getAppContext();
            // The header is added to a rebuilt copy of the request, since OkHttp requests are
            // immutable.
            return chain.proceed(chain.request().newBuilder().addHeader("versionCode", PackageUtil.getVersionCodeString(appContext, appContext.getPackageName())).build());
        }).connectTimeout(3000L, TimeUnit.MILLISECONDS).readTimeout(3000L, TimeUnit.MILLISECONDS).connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS)).addInterceptor(httpLoggingInterceptor).build();
        // This is the pool set above, which keeps up to 5 idle connections for 10 seconds each;
        // trimMemory clears it early.
        connectionPool = okHttpClient.connectionPool();

        Retrofit aiAsstRetrofit = new Retrofit.Builder().baseUrl(getUrlAntiTrash()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();

        // Both services share the client and its pool. The timbre service also honours the
        // override, or falls back to its own fixed host.
        Retrofit timbreRetrofit = new Retrofit.Builder().baseUrl(baseUrl != null ? baseUrl : "https://speech.voice.example/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();

        aiAsstApi = aiAsstRetrofit.create(AiAsstApi.class);
        timbreApi = timbreRetrofit.create(TimbreApi.class);
    }


}
