/*
 * Handles queued jobs whose "action" extra is "download" by passing the "serverpath" and
 * "localpath" extras to the DownloadProxy singleton. Before each download, the "listen" extra
 * decides the proxy's listener: either a callback that asks FDSClient to recheck whether resources
 * are ready, or null. Any other action is only logged.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * Job-queue service that runs "download" requests through the shared DownloadProxy.
 */
public class DownloadService extends JobIntentService {
    /**
     * One callback shared by every job that asks to listen.
     */
    private SuccessCallback listener = () -> FDSClient.ins().reCheckResourceReady();

    private void downloadFile(Intent intent) {
        String serverPath = intent.getStringExtra("serverpath");
        String localPath = intent.getStringExtra("localpath");
        boolean listen = intent.getBooleanExtra("listen", false);
        Logger.d("download file:" + localPath + ", listen:" + listen);

        if (listen) {
            DownloadProxy.get().setListener(listener);
        } else {
            // Setting null keeps a listener left by an earlier listening job from applying to this
            // download.
            DownloadProxy.get().setListener(null);
        }
        DownloadProxy.get().download(serverPath, localPath);
    }

    public static void enqueueWork(Context context, Intent work) {
        // Every job uses id 1, so all work for this service is queued under one job id.
        enqueueWork(context, DownloadService.class, 1, work);
    }


    public interface SuccessCallback {
        void onSuccess();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getStringExtra("action");
        if ("download".equals(action)) {
            downloadFile(intent);
        } else {
            Logger.d("can't handle action: " + action);
        }
    }
}
