/*
 * Runs one cloud-control sync on its own thread. When the policy allows it, run records the time,
 * fetches either the rules config or the older feature config from the profile service, and saves
 * it through FeatureCtrlManager. It then always schedules the next job. The constructor picks the
 * endpoint and app key from the preview-environment setting. httpGet adds a signed query string
 * and a device header, and returns the body only for HTTP 200. The fetch methods unwrap the nested
 * JSON strings "profile" and "call_screen".
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.cloudctrl.bean.FeatureCtrlBean;
import com.xiaomi.aiasst.service.cloudctrl.bean.RulesFeatureCtrlBean;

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
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import app.cta.DeviceInfo;
import app.cta.JsonParser;
import app.cta.Md5Util;
import app.cta.ProfileUrls;

public class CloudCtrlSyncThread extends Thread {
    private final String mUrl;
    private final String mAppKey;

    /**
     * The URL and key are fixed when each thread is built, so a change to the preview setting
     * applies from the next startSync.
     */
    public CloudCtrlSyncThread() {
        super("CloudCtrlSyncThread");
        if (SettingsSp.ins().isCloudCtrlPreviewEnv()) {
            mUrl = "http://preview.profile-service.example/api/profile/getProfile.do";
            mAppKey = "YOUR_PREVIEW_APP_KEY";
        } else {
            mUrl = ProfileUrls.PROFILE_URL;
            mAppKey = "YOUR_APP_KEY";
        }
    }

    /**
     * Each call builds and starts a new thread, so two calls run two separate syncs.
     */
    public static void startSync() {
        new CloudCtrlSyncThread().start();
    }

    /**
     * If the app key or the timestamp is empty, this returns "", and the request is sent with no
     * parameters. Otherwise t is the MD5 of the key followed by the timestamp: key "K" and r "123"
     * give md5("K123").
     */
    private static String buildQueryString(String appKey, String bucketName) {
        StringBuilder param = new StringBuilder();
        String rand = DeviceInfo.getTimestamp();
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(rand)) {
            String raw = appKey + rand;
            String tID = Md5Util.md5(raw);
            param.append("?r=").append(rand).append("&t=").append(tID);
            param.append("&regionName=aiasst");
            param.append("&bucketName=").append(bucketName);
            param.append("&typeReg=")
                .append(DeviceInfo.buildDeviceInfoString(CloudCtrlApp.getAppContext()));
        }
        return param.toString();
    }

    /**
     * The response is a JSON object whose "profile" field is itself JSON text. That text's
     * "call_screen" field is JSON text again, and it is parsed into the bean. Any missing field or
     * parse error gives null.
     */
    private FeatureCtrlBean fetchFeatureCtrl(Context context) {
        String url = this.mUrl;
        Logger.i_secret("model update: " + url);
        String data = httpGet(url, mAppKey, "feature_ctrl");
        // On failure httpGet gives "", and the null check also covers that.
        if (data == null || data.isEmpty()) {
            return null;
        }
        Logger.i_secret("getModelInfo:" + data);
        try {
            JSONObject json = new JSONObject(data);
            String str = json.getString("profile");

            JSONObject profile = new JSONObject(str);
            str = profile.getString("call_screen");
            return JsonParser.fromJson(str, FeatureCtrlBean.class);
        } catch (Exception e) {
            Logger.e("failed to get cloud config as:" + e);
            return null;
        }
    }

    /**
     * Uses the same nested parsing as fetchFeatureCtrl, but with the "rules_ctrl" bucket and
     * RulesFeatureCtrlBean.
     */
    private RulesFeatureCtrlBean fetchRulesFeatureCtrl() {
        String url = this.mUrl;
        Logger.i_secret("model update: " + url);
        String data = httpGet(url, mAppKey, "rules_ctrl");
        if (data == null || data.isEmpty()) {
            return null;
        }
        Logger.i_secret("getModelInfo:" + data);
        try {
            JSONObject json = new JSONObject(data);
            data = json.getString("profile");

            JSONObject profile = new JSONObject(data);
            data = profile.getString("call_screen");
            return JsonParser.fromJson(data, RulesFeatureCtrlBean.class);
        } catch (Exception e) {
            Logger.e("failed to get cloud config as:" + e);
            return null;
        }
    }

    /**
     * When the fetch gives null, only a warning is logged and nothing is saved.
     */
    private void applyFeatureCtrl() {
        FeatureCtrlBean bean = fetchFeatureCtrl(CloudCtrlApp.getAppContext());
        if (bean != null) {
            FeatureCtrlManager.getInstance().saveFeatureCtrl(bean);
        } else {
            Logger.w("can not get cloud ctrl");
        }
    }

    private void applyRulesFeatureCtrl() {
        RulesFeatureCtrlBean bean = fetchRulesFeatureCtrl();
        if (bean != null) {
            FeatureCtrlManager.getInstance().saveRulesFeatureCtrl(bean);
        } else {
            Logger.w("can not get cloud ctrl");
        }
    }

    /**
     * The CCPINF header joins four device fields with double underscores: values a, b, c and d
     * give "a__b__c__d".
     */
    private static Map buildHeaders() {
        String ccpInfo = String
            .format("%s__%s__%s__%s", DeviceInfo.getBuildChannelModel(),
                DeviceInfo.getIncrementalVersion(), DeviceInfo.getMcc(), DeviceInfo.getMnc());
        Map map = new HashMap();
        map.put("CCPINF", ccpInfo);
        return map;
    }

    /**
     * Builds the full URL, sends a GET with 20-second timeouts and the CCPINF header, and returns
     * the body as one string. It returns "" for a bad URL, any non-200 code, or any exception.
     */
    private static String httpGet(String mUrl, String mAppKey, String mBucket) {
        String data = "";
        Logger.i_secret("toCheckURL------> " + mUrl);

        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String params = buildQueryString(mAppKey, mBucket);
        String currUrl = mUrl + params;
        try {
            URL url = new URL(currUrl);
            Logger.i_secret("currUrl : " + url);
            // The HTTPS cast is only checked here. Afterwards both kinds of connection are used as
            // a plain HttpURLConnection.
            if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {// https
                httpConnection = (HttpsURLConnection) url.openConnection();
                Logger.d("use HTTPS protocol");
            } else {
                httpConnection = (HttpURLConnection) url.openConnection();
            }
            httpConnection.setConnectTimeout(1000 * 20);
            httpConnection.setReadTimeout(1000 * 20);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);
            Map header = buildHeaders();
            if (header != null && header.size() > 0) {
                for (String key : (Set<String>) header.keySet()) {
                    httpConnection.addRequestProperty(key, (String) header.get(key));
                }
            }
            httpConnection.connect();
            int responseCode = httpConnection.getResponseCode();
            Logger.i("responseCode:" + responseCode);
            // Any other code, redirects included, leaves data as "".
            if (responseCode == 200) {
                StringBuffer sb = null;
                sb = new StringBuffer();
                inputStream = httpConnection.getInputStream();
                isr = new InputStreamReader(inputStream);
                br = new BufferedReader(isr);
                String line;
                // readLine drops line endings, so a body of several lines is joined with nothing
                // between them.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
            }
        } catch (MalformedURLException mue) {
            // invalid url: return empty data
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not skip the
            // others.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ie) {
                    Logger.e("httpGetWebContext stream close err:" + ie.getMessage());
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ie) {
                    Logger.e("httpGetWebContext streamReader close err:" + ie.getMessage());
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ie) {
                    Logger.e("httpGetWebContext bufferedReader close err:" + ie.getMessage());
                }
            }
        }

        return data;
    }

    @Override
    public void run() {
        String threadName = getName();
        Logger.i(threadName + ":start");

        Logger.TimeCut cut = new Logger.TimeCut();
        if (CloudCtrlPolicy.isSyncAllowed(CloudCtrlApp.getAppContext())) {
            // The time is saved before the fetch, so a fetch that fails still counts as an update.
            FeatureCtrlManager.getInstance().saveLastUpdateTime(System.currentTimeMillis());
            if (CloudCtrlPolicy.isRulesCutoffReached()) {
                applyRulesFeatureCtrl();
            } else {
                applyFeatureCtrl();
            }
        } else {
            Logger.i("not allowed sync cloud ctrl");
        }
        // The next job is scheduled whether or not the sync was allowed or worked.
        CloudCtrlSyncJobService.createLifeSaverJob(CloudCtrlApp.getAppContext());
        Logger.i(threadName + ":end, use time:" + cut.end());
    }
}
