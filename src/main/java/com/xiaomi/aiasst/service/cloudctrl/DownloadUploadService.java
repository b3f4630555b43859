/*
 * Runs file upload and download requests queued as Intents on a JobIntentService worker.
 * enqueueWork queues the intent under JOB_ID, and onHandleWork picks uploadFile or downloadFile
 * from the "action" extra. The local and server paths come from the extras and are passed to
 * FdsClient.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.xiaomi.aiassistant.common.util.Logger;

import annotation.KeepAnnotation;

@KeepAnnotation
public class DownloadUploadService extends JobIntentService {

    public static final String FILE_LOCAL_PATH = "localpath";
    public static final String FILE_SERVER_PATH = "serverpath";
    public static final String ACTION = "action";
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_DOWNLOAD = "download";

    public static final int JOB_ID = 2;

    /**
     * Every queued intent, upload or download, uses the same JOB_ID of 2.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, DownloadUploadService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getStringExtra(ACTION);
        if (ACTION_UPLOAD.equals(action)) {
            uploadFile(intent);
        } else if (ACTION_DOWNLOAD.equals(action)) {
            downloadFile(intent);
        } else {
            Logger.d("can't handle action: " + action);
        }
    }

    /**
     * Unlike downloadFile, any exception from the upload is caught and printed. Paths are passed
     * on as read, even when an extra is absent.
     */
    private void uploadFile(Intent intent) {
        String serverPath = intent.getStringExtra(FILE_SERVER_PATH);
        String localPath = intent.getStringExtra(FILE_LOCAL_PATH);
        Logger.d("upload file: " + localPath);
        try {
            FdsClient.getInstance().uploadFile(localPath, serverPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments go to FdsClient server path first, the reverse of uploadFile's order.
     */
    private void downloadFile(Intent intent) {
        String serverPath = intent.getStringExtra(FILE_SERVER_PATH);
        String localPath = intent.getStringExtra(FILE_LOCAL_PATH);
        Logger.d("download file:" + localPath);
        FdsClient.getInstance().downloadToFile(serverPath, localPath);
    }
}
