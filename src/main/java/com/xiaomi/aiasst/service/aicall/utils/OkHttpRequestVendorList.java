/*
 * Fetches a list from a speech service over HTTP and passes the raw reply text to a registered
 * HttpUtils.CallBack. requestList builds a GET URL whose query carries a fresh request id, a user
 * id and a device id. The user id is the MD5 hex of the device account name, or a fixed
 * placeholder when there is no account. The app key goes in the Authorization header, and the call
 * is enqueued asynchronously. The callback field is the only shared state:
 * setOkHttpRequestVendorListBack sets it, removeCallback clears it, and OkHttp's worker thread
 * reads it, so register it before calling requestList.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import com.miui.deviceid.IdentifierManager;
import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import miui.accounts.ExtraAccountManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpRequestVendorList {

    public static final String PRV_BASE_URL = "https://preview4test-speech.ai.xiaomi.com";
    public static final String PUB_BASE_URL = "https://speech.ai.xiaomi.com";
    /**
     * Path appended to PUB_BASE_URL to form the request URL.
     */
    private static final String LOAD_TTS_LIST = "/speech/v1.0/ptts/list";

    /**
     * Read when the reply arrives, not when the request is sent; if it is null then, the result is
     * dropped.
     */
    private HttpUtils.CallBack callback;


    public void setOkHttpRequestVendorListBack(HttpUtils.CallBack callBack) {
        callback = callBack;
    }

    /**
     * The account name is hashed rather than sent as-is, and the placeholder keeps user_id present
     * in the query when no account exists.
     */
    private static String getUserId() {
        String userId = "noAccount";
        Account account = ExtraAccountManager.getXiaomiAccount(AiCallApp.getApplication());
        if (account != null) {
            userId = MD5_32(account.name);
        }
        return userId;
    }

    // bite 转换成16进制
    private static String byte2Hex(byte bite) {
        // Maps a signed byte to 0..255, for example bite = -1: (-1 & 127) = 127, plus 128 gives
        // 255, which becomes "ff". Values below 16 get a leading zero so each byte yields exactly
        // two characters, which makes 32 characters for a 16-byte MD5 digest.
        int i = (bite & 127) + (bite < 0 ? 128 : 0);
        return (i < 16 ? "0" : "") + Integer.toHexString(i).toLowerCase();
    }

    // 对传进来的字符串进行MD5的摘要
    public static String MD5_32(String strObj) {
        String resultString = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        byte[] srcBytes = strObj.getBytes();
        int dataLen = strObj.length();

        // 传给消息摘要对象,准备摘要
        messageDigest.update(srcBytes, 0, dataLen);
        // 摘要,获得加密编码
        byte[] resultsBytes = messageDigest.digest();

        // 挨个字节转出来用拼接成字符串,32位的MD5摘要
        for (int i = 0; i < resultsBytes.length; i++) {
            buf.append(byte2Hex(resultsBytes[i]));
        }
        resultString = buf.toString();

        return resultString;
    }

    public static String getDeviceId() {
        Context context = AiCallApp.getApplication();
        // DeviceUtils derives the id with an AuthCapability whose only override supplies the OAID
        // when IdentifierManager reports support, and null otherwise.
        return DeviceUtils.getDeviceId(context, new AuthCapability() {
            @Override
            public String getOaid() {
                return IdentifierManager.isSupported() ? IdentifierManager.getOAID(context) : null;
            }
        });
    }

    public void requestList(String appKey) {
        // getRequestId yields a new id on each call, and the values are joined into the URL
        // exactly as they are returned.
        String query = "?request_id=" + getRequestId() + "&user_id=" + getUserId() + "&device_id=" + getDeviceId();
        String baseUrl = PUB_BASE_URL + LOAD_TTS_LIST;
        String url = baseUrl + query;
        // A new client is built for every request with a one-second connect timeout; the other
        // timeouts keep OkHttp's defaults.
        OkHttpClient client=new OkHttpClient.Builder().connectTimeout(1000, TimeUnit.MILLISECONDS).build();
        Request request=new Request.Builder().get()
                .url(url)
                .addHeader("Authorization", appKey == null ? "" : appKey)
                .build();
        // enqueue returns at once, and both methods below run later on an OkHttp background
        // thread, not on the caller's thread.
        client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(@Nullable Call call, @Nullable IOException e) {
                        // Network failures reach onFail with the exception message only when both
                        // the callback and the exception are non-null.
                        if(callback !=null && e!=null){
                            callback.onFail(e.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(@Nullable Call call, @Nullable Response response) {
                        Logger.i_secret("zhy response " + response);
                        try {
                            // A null response or a null body ends the call without notifying the
                            // callback.
                            if (response == null) {
                                Logger.d(" zhy response is null ");
                                return;
                            }
                            ResponseBody body = response.body();
                            if (body == null) {
                                return;
                            }
                            // string() reads and consumes the whole body before the status code is
                            // checked.
                            String resp = body.string();
                            if (callback != null) {
                                // 200 passes the body to onSuccess, 401 calls onFail with "401",
                                // and any other code calls onSuccess(""), so an empty 200 body
                                // and, for example, a 500 reply look the same to the caller.
                                if (response.code() == 200) {
                                    callback.onSuccess(resp);
                                } else if(response.code() == 401) {
                                    callback.onFail(response.code() + "");
                                } else {
                                    callback.onSuccess("");
                                }
                            }
                        } catch (IOException e) {
                            Logger.i_secret("printStackTrace" + e.toString());
                        }
                    }
                });
    }

    private String getRequestId() {
        return "ptts_" + APIUtils.randomRequestId(false);
    }

    public void removeCallback() {
        callback = null;
    }
}
