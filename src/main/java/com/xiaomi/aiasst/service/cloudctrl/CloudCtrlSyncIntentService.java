/*
 * Fetches a feature-control configuration from a remote profile endpoint on a foreground
 * IntentService worker and stores it through FeatureCtrlHolder. The endpoint and SID are fixed
 * once at class load from Const.IS_CLOUD_STAGING. The service is launched by start and made
 * foreground in onCreate. onHandleIntent syncs only when CloudCtrlUtil allows it and then always
 * schedules a follow-up job. A sync records its time, then issues a GET with a time-signed query
 * and a device header. It unwraps the JSON keys "profile" and "call_screen" into a
 * FeatureCtrlBean, or keeps the old config when any step yields nothing.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.CloudCtrlDevice;
import com.xiaomi.aiassistant.common.util.Const;
import com.xiaomi.aiassistant.common.util.EncryptionUtil;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ServiceUtil;
import com.xiaomi.aiasst.service.cloudctrl.bean.FeatureCtrlBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CloudCtrlSyncIntentService extends IntentService {

    /**
     * Milliseconds, so the connect and read timeouts are each 20 s.
     */
    private static final int CONNECTION_TIME_OUT = 20000;
    private static final int SOCKET_TIME_OUT = 20000;

    /**
     * Not final, but in the shown code this and SID are assigned only in the static block below.
     */
    private static String CLOUD_MODEL_UPDATE_URL;
    private static String SID;

    static {
        if (Const.IS_CLOUD_STAGING) {
            SID = "YOUR_STAGING_SID";
            CLOUD_MODEL_UPDATE_URL = "http://cloud-staging.example/api/profile/getProfile.do";
        } else {
            CLOUD_MODEL_UPDATE_URL = Const.CLOUD_SERVER;
            SID = "YOUR_SID";
        }
    }

    /**
     * The foreground start here is paired with the startForeground call in onCreate, which runs
     * before any intent is handled.
     */
    public static void start(Context context) {
            ServiceUtil.startForegroundService(context, new Intent(context, CloudCtrlSyncIntentService.class));
    }

    public CloudCtrlSyncIntentService() {
        super("CloudCtrlSyncIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ServiceUtil.startForeground(this);
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time. The job at the end is
     * scheduled even when sync is disallowed or fails.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.i("onHandleIntent");

        if (CloudCtrlUtil.isAllowedSync(getApplicationContext())) {
            syncCloudCtrl();
        }

        CloudCtrlSyncJobService.createLifeSaverJob(getApplicationContext());
    }

    /**
     * 同步云控数据
     */
    private void syncCloudCtrl() {
        // The time is stored before the request, so a failed attempt still counts as the last sync
        // time.
        FeatureCtrlHolder.ins().updateCloudSyncTime(System.currentTimeMillis());
        // Null covers an empty body, a non-200 response and any parse error; in each case the
        // stored config is left unchanged.
        FeatureCtrlBean featureCtrl = doHttpRequest(this);
        if (featureCtrl != null) {
            FeatureCtrlHolder.ins().updateConfig(featureCtrl);
        } else {
            Logger.w("can not get cloud ctrl");
        }
    }

    /**
     * Expects a body like {"profile": ...} whose "profile" value, read as a string and parsed
     * again, holds "call_screen". That value is also read as a string and mapped to
     * FeatureCtrlBean.
     */
    private FeatureCtrlBean doHttpRequest(Context context) {
        String url = CLOUD_MODEL_UPDATE_URL;
        Logger.i_secret("model update: " + url);

        String result = httpGetWebContext(context, url, SID);

        if (result != null && !result.isEmpty()) {
            Logger.i_secret("getModelInfo:" + result);
            try {
                // A missing key or invalid JSON throws here and lands in the catch, so the method
                // returns null.
                JSONObject jsonObject = new JSONObject(result);
                String profileString = jsonObject.getString("profile");
                JSONObject profileJsonObject = new JSONObject(profileString);
                String ctrlString = profileJsonObject.getString("call_screen");
                return JsonUtil.parseObject(ctrlString, FeatureCtrlBean.class);
            } catch (Exception e) {
                Logger.e("failed to get cloud config as:" + e);
            }

        }
        return null;
    }

    /**
     * 云控http请求
     */
    private static String httpGetWebContext(Context context, String currUrl, String sid) {
        // On every shown path the result is the body text or "", never null.
        String result = "";
        String target = toCheckURL(context, currUrl);
        // addToken returns "" when the SID or UTC time is empty, and the URL is then sent with no
        // query at all.
        target = target + addToken(sid);
        URL url = null;
        try {
            url = new URL(target);
        } catch (MalformedURLException E) {
            return result;
        }
        Logger.i_secret("currUrl : " + url);
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;


        try {
            // Both branches end up with an HttpURLConnection reference. The HTTPS branch differs
            // only in its cast and log line.
            if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                urlConnection = (HttpsURLConnection) url
                        .openConnection();
                Logger.d("use HTTPS protocol");
            } else
                urlConnection = (HttpURLConnection) url
                        .openConnection();
            urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
            urlConnection.setReadTimeout(SOCKET_TIME_OUT);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);

            // generateHeader always returns exactly one entry, so this guard always passes.
            Map<String, String> headerMap = generateHeader();

            if (null != headerMap && headerMap.size() > 0) {
                for (String key : headerMap.keySet()) {
                    urlConnection.addRequestProperty(key, headerMap.get(key));
                }
            }

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            Logger.i("responseCode:" + responseCode);
            // Only a 200 response is read. Any other code leaves result as "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                inputStreamReader = new InputStreamReader(
                        is);
                br = new BufferedReader(inputStreamReader);
                StringBuffer resultBuffer = new StringBuffer();
                String tmpStr;
                // readLine drops line terminators, so a multi-line body is joined into one line.
                // The JSON parse later does not depend on newlines.
                while ((tmpStr = br.readLine()) != null) {
                    resultBuffer.append(tmpStr);
                }
                result = resultBuffer.toString();
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            // Close failures are swallowed, so cleanup never replaces the result or the logged
            // exception.
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }

        }
        return result;
    }

    /**
     * Builds the CCPINF value as model, version, MCC and MNC joined by double underscores, e.g.
     * "A__B__C__D".
     */
    private static Map<String, String> generateHeader() {
        String ccp = String.format("%s__%s__%s__%s"
                , CloudCtrlDevice.getModel()
                , CloudCtrlDevice.getVersion()
                , CloudCtrlDevice.getMCC()
                , CloudCtrlDevice.getMNC());
        Map<String, String> result = new HashMap<>();
        result.put("CCPINF", ccp);
        return result;
    }

    /**
     * The signature t is the MD5 of the SID concatenated with the UTC time. Only the time is sent
     * as r, and the SID itself never appears in the URL.
     */
    private static String addToken(String sid) {
        StringBuilder token = new StringBuilder();

        String utcTime = CloudCtrlDevice.getUTCTimeStr();

        // If either input is empty, the result is "" and no signed query is added.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(utcTime)) return token.toString();

        String utcToken = EncryptionUtil.MD5(sid + utcTime);

        token.append("?r=");
        token.append(utcTime);
        token.append("&t=");
        token.append(utcToken);
        token.append("&regionName=aiasst");
        token.append("&bucketName=feature_ctrl");
        // Result shape:
        // "?r=<time>&t=<md5>&regionName=aiasst&bucketName=feature_ctrl&typeReg=<type>", appended
        // to a URL that has no query of its own.
        token.append("&typeReg=" + CloudCtrlDevice.getInstance().getType(CloudCtrlApp.getApp()));

        return token.toString();
    }

    /**
     * Returns the URL unchanged and only logs it.
     */
    private static String toCheckURL(Context context, String currUrl) {
        Logger.i_secret("toCheckURL------> " + currUrl);
        return currUrl;
    }
}
