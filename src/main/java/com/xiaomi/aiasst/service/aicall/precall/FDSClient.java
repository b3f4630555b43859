/*
 * Keeps three resource files in the app's files directory and fetches any that are missing or the
 * wrong size. A file counts as ready only when it exists and its length equals a fixed byte count.
 * downloadASRResource checks each file, and for each failing one download asks a server,
 * asynchronously, for a path and hands it with the local target to DownloadService as queued work.
 * reCheckResourceReady is the follow-up: once all three files pass, it initialises
 * AsrProcessManager with the number saved by the last download request, then starts the engine. A
 * single lazily created instance holds that number.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FDSClient {

    /**
     * These paths are computed once at class load, so the application object must already exist
     * when FDSClient is first touched.
     */
    private static final String ebnfc = AiCallApp.getApplication().getFilesDir().getAbsolutePath() + File.separator + "ebnfc.aicar.1.2.0.bin";
    private static final String ebnfr = AiCallApp.getApplication().getFilesDir().getAbsolutePath() + File.separator + "ebnfr.aicar.1.2.0.bin";
    private static final String netbin = AiCallApp.getApplication().getFilesDir().getAbsolutePath() + File.separator + "local.net.bin";
    /**
     * Sizes must match exactly; an ebnfc file of 3555521 bytes fails the check and is requested
     * again.
     */
    private static final int FILE_SIZE_EBNFC = 3555522;
    private static final int FILE_SIZE_EBNFR = 3224234;
    private static final int FILE_SIZE_NETBIN = 10022;

    /**
     * Written by downloadASRResource and read by reCheckResourceReady; null until a download
     * request runs, and an empty string after checkAndDownloadResources.
     */
    private String mNumber = null;

    private FDSClient() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first ins() call, and class initialisation makes that
     * creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final FDSClient INSTANCE = new FDSClient();
    }

    public static FDSClient ins() {
        return FDSClient.SingletonHolder.INSTANCE;
    }

    public void checkAndDownloadResources() {
        // All three conditions must hold before anything is requested.
        if (Build.overMiuiTwelve() && !resoucesReady() && SettingsSp.ins().getPrivacy(false)) {
            downloadASRResource("", false);
        }

    }

    /**
     * Checks the files in order, stops at the first missing or mis-sized one, and returns true
     * only when all three match.
     */
    public boolean resoucesReady() {
        File file = new File(ebnfc);
        if (file.exists() && file.length() == FILE_SIZE_EBNFC) {
            file = new File(ebnfr);
            if (file.exists() && file.length() == FILE_SIZE_EBNFR) {
                file = new File(netbin);
                if (file.exists() && file.length() == FILE_SIZE_NETBIN) {
                    return true;
                }
            }

        }
        return false;
    }

    public void reCheckResourceReady() {
        // Does nothing while any file is still missing, so it can be called after each finished
        // download without starting the engine early.
        if (resoucesReady()) {
            Logger.d("startEngine()");
            AsrProcessManager.ins().init(mNumber);
            AsrProcessManager.ins().startEngine(success -> {
                if (success) {
                    Logger.d("startEngine() success");
                    // Recognition runs only from the callback, after startEngine reports success.
                    AsrProcessManager.ins().doAsr();
                } else {
                    Logger.w("start engine failed");
                }
            });
        }
    }

    public void downloadASRResource(String number, boolean listen) {
        mNumber = number;
        // Each file is checked on its own, so only failing ones are requested; up to three
        // requests may run at once and finish in any order.
        File file = new File(ebnfc);
        if (!file.exists() || file.length() != FILE_SIZE_EBNFC) {
            Logger.d("ebnfc.aicar.1.2.0.bin" + " size:" + file.length());
            download("ebnfc.aicar.1.2.0.bin", ebnfc, listen);
        }

        file = new File(ebnfr);
        if (!file.exists() || file.length() != FILE_SIZE_EBNFR) {
            Logger.d("ebnfr.aicar.1.2.0.bin" + " size:" + file.length());
            download("ebnfr.aicar.1.2.0.bin", ebnfr, listen);
        }
        file = new File(netbin);
        if (!file.exists() || file.length() != FILE_SIZE_NETBIN) {
            Logger.d("local.net.bin" + " size:" + file.length());
            Intent srv = new Intent(AiCallApp.getApplication(), DownloadService.class);
            download("local.net.bin", netbin, listen);
        }
    }

    private void download(String filename, String localpath, boolean listen) {
        String url = "http://api.example/aicall_getFDS/getFDSUrl?path=resource/" + filename + "&type=0";
        // A new client is built per call, with a one-second connect timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@Nullable Call call, @Nullable IOException e) {

            }

            @Override
            public void onResponse(@Nullable Call call, @Nullable Response response) {
                try {
                    if (response == null) {
                        Logger.d("response is null ");
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }

                    // The body is read before the status check, so it is consumed even when the
                    // code is not 200.
                    String serverpath = body.string();
                    if (response.code() == 200) {
                        // A non-200 status or an empty body ends the callback with no work queued.
                        if (!TextUtils.isEmpty(serverpath)) {
                            Intent intent = new Intent(AiCallApp.getApplication(), DownloadService.class);
                            intent.putExtra("serverpath", serverpath);
                            intent.putExtra("localpath", localpath);
                            intent.putExtra("action", "download");
                            intent.putExtra("listen", listen);
                            DownloadService.enqueueWork(AiCallApp.getApplication(), intent);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.d(e.toString());
                }
            }
        });
    }
}
