/*
 * Sends one signed statistics report to SERVER_URL and returns whether the server answered with
 * status "ok". report turns the caller's map into JSON and Base64-encodes it. It then merges that
 * value with device fields and the type into a sorted TreeMap. getChecksumValue signs that map,
 * and the signature goes in as one more parameter before SimpleRequest.getAsMap sends it. Any
 * change to key names, encoding or ordering changes the signature that the server must recompute.
 */
package com.xiaomi.accountsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.SimpleRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MiuiLiveReport {
    private static final String ENC = "utf-8";
    private static final String PARAM_SIGNATURE = "s";
    private static final String PARAM_TYPE = "t";
    private static final String PARAM_VALUE = "value";
    private static final String RESULT_OK = "ok";
    private static final String SALT = "<SALT>";
    private static final String SERVER_URL = "http://tracking.vendor.example/tracks";
    private static final String TAG = "MiuiLiveReport";

    /**
     * A null type or map throws, while an empty map only logs and returns false. Network, access
     * and auth failures are logged and also give false.
     */
    public static boolean report(Context context, String type, Map<String, String> map) {
        if (type == null) {
            throw new IllegalArgumentException("type is not nullable");
        } else if (map == null) {
            throw new IllegalArgumentException("values is not nullable");
        } else if (map.isEmpty()) {
            Log.w(TAG, "value is empty, live report aborted");
            return false;
        } else {
            // Flag 2 is Base64.NO_WRAP, which keeps the value on one line; for example {"a":"1"}
            // becomes eyJhIjoiMSJ9.
            String base64Upload = Base64.encodeToString(getBytes(new JSONObject(map).toString()), 2);
            TreeMap<String, String> params = new TreeMap<>();
            params.putAll(getDeviceData(context));
            params.put(PARAM_TYPE, type);
            params.put(PARAM_VALUE, base64Upload);
            // The signature is computed before s is inserted, so it covers only the other keys.
            // Their sorted order is DEVICE_ID, MODEL, OS, t, value, because upper-case letters
            // sort first.
            params.put(PARAM_SIGNATURE, getChecksumValue(params));
            boolean z = false;
            SimpleRequest.MapContent mapContent = null;
            try {
                mapContent = SimpleRequest.getAsMap(SERVER_URL, params, null, true);
            } catch (IOException e) {
                Log.e(TAG, "IO Exception when sending stats data, type: " + type);
            } catch (AccessDeniedException e2) {
                Log.e(TAG, "access denied when sending stats data, type: " + type);
            } catch (AuthenticationFailureException e3) {
                Log.e(TAG, "auth failed when sending stats data, type: " + type);
            }
            Log.v(TAG, "get response from server: " + mapContent);
            // mapContent stays null when any caught exception fires, so the method falls through
            // to false.
            if (mapContent != null && RESULT_OK.equals(mapContent.getFromBody("status"))) {
                z = true;
            }
            return z;
        }
    }

    protected static Map<String, String> getDeviceData(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        HashMap<String, String> hashMap = new HashMap<>();
        String deviceId = telephonyManager.getDeviceId();
        // A null or empty device id is sent as an empty string instead of being hashed.
        hashMap.put("DEVICE_ID", TextUtils.isEmpty(deviceId) ? "" : CloudCoder.hashDeviceInfo(deviceId));
        hashMap.put("OS", Build.VERSION.INCREMENTAL);
        hashMap.put("MODEL", Build.MODEL);
        return hashMap;
    }

    protected static byte[] getBytes(String str) {
        try {
            return str.getBytes(ENC);
        } catch (UnsupportedEncodingException unused) {
            // Falls back to the platform default charset only if UTF-8 is reported as unsupported.
            return str.getBytes();
        }
    }

    /**
     * Joins the entries as key=value pairs separated by & in TreeMap order, then appends & and
     * SALT, giving for example DEVICE_ID=&MODEL=M&OS=1&t=x&value=v& followed by SALT. That text is
     * Base64-encoded without wrapping, digested with CloudCoder.getDataMd5Digest and upper-cased.
     */
    protected static String getChecksumValue(TreeMap<String, String> treeMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
        }
        sb.append("&");
        sb.append(SALT);
        return CloudCoder.getDataMd5Digest(getBytes(Base64.encodeToString(getBytes(sb.toString()), 2))).toUpperCase();
    }
}
