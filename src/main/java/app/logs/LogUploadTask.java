/*
 * Zips the app's .log files together with the log writer's file and passes the archive to
 * LogShareHelper on a background thread, then reports the outcome on the main thread.
 * doInBackground delegates to zipLogs, and zipLogs returns the archive name, or null.
 * onPostExecute hands that value to notifyResult, which treats any non-empty name as success.
 * Nothing is zipped when no account id is known, unless forceUpload was set. After the zip and
 * share step has run, including when it fails with IOException, the upload directory and the log
 * file's directory are emptied.
 */
package app.logs;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import diagnostics.DeviceInfo;
import diagnostics.LogDirectories;

import sharing.LogShareHelper;

import util.FileUtils2;
import util.LocaleUtils;
import util.LogFileWriter;
import util.ZipUtils;

// ============================================================
// Class: LogUploadTask
// Super:   android.os.AsyncTask
//
// Description:
//   后台任务：把日志打成 zip 交给 LogShareHelper，最后在主线程
//   回调结果。
//
// Fields:
//   private final UploadCallback callback       // 结果回调
//   private final boolean forceUpload            // 强制上传标志
//   private Random random                        // 生成随机数包名前缀
//
// Logic:
//   doInBackground:
//     1. 拿到 accountId，为空且未强制上传时直接返回
//     2. 取日志文件 + 日志目录里所有 *.log
//     3. 拼出 随机数-版本-机型-地区-时间戳 作为包名
//     4. 调 {@code ZipUtils.zip(File[], File)} 压缩
//     5. 调 {@code LogShareHelper.share(File, String)}
//     6. 清理临时文件
//   onPostExecute: 回调结果
// ============================================================
public class LogUploadTask extends AsyncTask<Void, Void, String> {

    private final UploadCallback callback;
    private final boolean forceUpload;
    /**
     * Only use is the archive-name prefix, a value from 0 to 999999 that keeps two archives made
     * in the same second apart.
     */
    private Random random = new Random();

    public LogUploadTask(UploadCallback callback, boolean forceUpload) {
        this.callback = callback;
        this.forceUpload = forceUpload;
    }

    protected String zipLogs(Void... params) {
        String accountId = DeviceInfo.getInstance().getAccountId();
        // Returning null here makes notifyResult report failure with a null name; with forceUpload
        // set, the run goes on and share receives the empty or null id.
        if (TextUtils.isEmpty(accountId) && !forceUpload) {
            return null;
        }
        File fatalLog = LogFileWriter.getLogFile();
        File logDir = LogDirectories.getLogDir();
        ArrayList<File> logFiles = new ArrayList<File>();
        File[] logs = logDir.listFiles();
        for (File file : logs) {
            if (file.isFile() && file.getName().endsWith(".log")) {
                logFiles.add(file);
            }
        }
        // The writer's log file is added after the directory scan, so it is the last entry passed
        // to the zip.
        logFiles.add(fatalLog);
        // Parts are joined with "-", e.g. prefix 4821, timestamp 1234567 ms → "1234" gives
        // "4821-<version>-<model>-<locale>-1234.zip".
        String archiveName = String.valueOf(random.nextInt(1000000));
        String appVersion = DeviceInfo.getAppVersion();
        String encodedDevice = Base64.encodeToString(Build.MODEL.getBytes(), 10);
        String encodedRegion = LocaleUtils.getLocaleTag(Locale.getDefault());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        File outZip = new File(
                LogDirectories.getUploadDir(),
                archiveName + "-" + appVersion + "-" + encodedDevice + "-" + encodedRegion + "-" + timestamp + ".zip");
        // The upload directory is created if absent so ZipUtils can write outZip into it.
        File parent = outZip.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String result = null;
        try {
            ZipUtils.zip(logFiles.toArray(new File[0]), outZip);
            LogShareHelper.share(outZip, accountId);
            // result is set only when both zip and share return without IOException; otherwise it
            // stays null.
            result = outZip.getName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Removes every file in the upload directory, this archive included, and then the
            // contents of the fatal log's directory; an IOException here is only printed and
            // leaves result unchanged.
            FileUtils2.cleanDirectory(outZip.getParentFile());
            FileUtils2.cleanDirectory(fatalLog.getParentFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void notifyResult(String result) {
        // A null or empty name gives false, so a skipped run and a failed run look the same to the
        // callback.
        boolean success = !TextUtils.isEmpty(result);
        callback.onResult(success, result);
    }

    @Override
    protected String doInBackground(Void... params) {
        return zipLogs(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    /**
     * Called on the main thread with the success flag and the archive name, which is null when
     * nothing was shared.
     */
    public interface UploadCallback {
        void onResult(boolean success, String result);
    }
}
