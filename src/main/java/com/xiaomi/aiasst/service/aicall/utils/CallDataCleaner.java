/*
 * Wipes this app's local data: cache, external cache and files directories, named directories,
 * preference files, databases, recordings tagged "AICall", AI tags in the system call log, and the
 * shortcut. Directory wipes empty a directory's contents but keep the directory itself.
 * logoutAndExit finishes the app's tasks and then runs runLogoutTask on a background executor.
 * That task performs every wipe in sequence, sets the logout flag and kills the process.
 * deleteCommonScenes is a separate, synchronous server request.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.CommonRespResult;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import miuix.os.Environment;

import retrofit2.Call;
import retrofit2.Response;

import app.AppBootstrap;
import executor.BackgroundExecutor;
import files.FileDeleter;
import app.cta.CtaHelper;
import app.recording.Mp3Recorder;

public abstract class CallDataCleaner {

    /**
     * 清除cache、外部cache及files目录，并清除"_fieldName"目录下的所有文件（不会删除目录）
     *
     * @param _fieldName 需要清除文件的文件夹
     */
    public static void clearAllData(String... _fieldName) {
        // 清楚cache目录
        clearCacheDir();
        // 清楚外部cache目录
        clearExternalCache();
        // 清楚files目录
        clearFilesDir();

        // A call with no arguments passes an empty array, not null, so the loop is simply skipped;
        // null arrives only when a caller passes it explicitly.
        if (_fieldName == null) {
            return;
        }

        // 清除指定文件夹
        for (String fieldName : _fieldName) {
            // Each argument is treated as a directory path whose contents are emptied, keeping the
            // directory.
            deleteFile(fieldName);
        }
    }

    public static void clearAllInCache() {
        // Only direct children of the cache directory whose names match isCacheFile are deleted;
        // other cache files stay.
        File[] cacheFiles = AppBootstrap.getAppContext().getCacheDir().listFiles(file -> isCacheFile(file));
        for (File cacheFile : cacheFiles) {
            FileDeleter.delete(cacheFile);
        }
    }

    private static boolean isCacheFile(File file) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // For example, "mix_cache_1.pcm" matches, but "old_mix_cache_1.pcm" does not, because the
        // check is on the start of the name.
        return fileName.startsWith("mix_cache_") || fileName.startsWith("downlink_record_cache_") || fileName.startsWith("uplink_record_cache_");

    }

    /**
     * 清除通话记录、通话录音文件或数据库
     */
    public static void clearCallLogs() {
        // Removes the AI tags from system call log entries first, then deletes the recordings and
        // the databases.
        SystemCallLogUtil.clearAllAiTag(AppBootstrap.getAppContext());
        // 通话录音文件
        clearRecordFiles();
        // 数据库
        clearDatabases();
    }

    /**
     * 清除Files目录
     */
    public static void clearFilesDir() {
        deleteDirContents(AppBootstrap.getAppContext().getFilesDir());
    }

    /**
     * 清除外部Cache目录
     */
    public static void clearExternalCache() {
        // The external cache is touched only while external storage reports MEDIA_MOUNTED.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            deleteDirContents(AppBootstrap.getAppContext().getExternalCacheDir());
        }
    }

    /**
     * 清除Cache目录
     */
    public static void clearCacheDir() {
        deleteDirContents(AppBootstrap.getAppContext().getCacheDir());
    }

    /**
     * 删除目录中的所有内容（保留目录本身）
     *
     * @param dir 文件夹
     */
    private static void deleteDirContents(File dir) {
        // A null path, a missing path or a plain file is ignored; only the children of an existing
        // directory are handed to FileDeleter.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                FileDeleter.delete(child);
            }
        }
    }

    /**
     * 清除sp目录
     */
    public static void clearSharedPrefs() {
        // The path is built as /data/data/<package>/shared_prefs rather than taken from a Context
        // directory API.
        deleteDirContents(new File("/data/data/" + AppBootstrap.getAppContext().getPackageName() + "/shared_prefs"));
    }

    /**
     * 清除数据库
     */
    public static void clearDatabases() {
        // The database delete is queued on the background executor and returns immediately, while
        // the databases directory is emptied on the calling thread, so the two may run in either
        // order.
        BackgroundExecutor.execute(CallDataCleaner::deleteDb);

        deleteFile("/data/data/" + AppBootstrap.getAppContext().getPackageName() + "/databases");
    }

    /**
     * Every task of this app is finished and removed first; the data wipe and the process kill
     * then happen off the calling thread.
     */
    public static void logoutAndExit() {

        ActivityManager am = (ActivityManager) AppBootstrap.getAppContext().getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = am.getAppTasks();

        for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
        }

        BackgroundExecutor.execute(CallDataCleaner::runLogoutTask);
    }

    /**
     * 删除AICall相关数据
     */
    private static void runLogoutTask() {
        //删除通知
        ((NotificationManager) AppBootstrap.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // If the thread is interrupted, the interrupt flag is restored and the cleanup still
        // continues.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Logger.printException(e);
            Thread.currentThread().interrupt();
        }

        //清除通话记录、通话录音文件或数据库
        clearCallLogs();

        //清除SharedPreferences文件
        clearPreferences();

        //清除cache、外部cache及files目录
        clearAllData();

        //清除快捷方式
        clearAccountData();

        // Written only after every wipe step above has run, so none of the clearing calls runs
        // after the flag is set.
        SettingsSp.ins().putLogoutService(true);

        // Kills this process last; work that is still queued elsewhere, such as the database
        // delete, is not awaited.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void deleteDb() {
        DBAICallDao.deleteDB(AppBootstrap.getAppContext());
    }

    /**
     * 清除录音文件
     */
    public static void clearRecordFiles() {
        // Only files whose embedded record tag reads "AICall" are deleted. Other recordings in the
        // same folder are kept.
        File root = Environment.getExternalStorageMiuiDirectory();
        File file = new File(root, "sound_recorder/call_rec");
        // listFiles gives null when the folder is missing or unreadable, which is treated the same
        // as an empty folder.
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            Logger.w("没有录音文件");
            return;
        }
        for (File item : files) {
            if (item == null || item.getName() == null) {
                continue;
            }
            try {
                String fileName = item.getName().trim();
                String[] fileNames = fileName.split("/");
                // Names need an underscore, and the text after the first underscore must contain a
                // dot. For example, "abc_123.mp3" yields "123.mp3" and passes, while
                // "abc_def_x.mp3" yields "def" and is skipped.
                if (!fileNames[fileNames.length - 1].contains("_")) {
                    Logger.w("path not contains _");
                    continue;
                }
                String name = fileNames[fileNames.length - 1].split("_")[1];
                if (!name.contains(".")) {
                    Logger.w("path not contains .");
                    continue;
                }

                Logger.i_secret("filePath:::" + item.getPath());
                // A failure on one file is caught below, logged, and the loop moves on to the next
                // file.
                if ("AICall".equals(Mp3Recorder.readRecordTag(item)) && item.exists()) {
                    if (FileDeleter.delete(item)) {
                        Logger.i_secret("file Path delete:" + item.getPath());
                    }
                }

            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Empties the directory at path and keeps the directory itself; a plain file or missing path
     * is left untouched.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        deleteDirContents(file);
    }

    public static boolean hasCallPermissions() {
        return CtaHelper.sendCtaStatus(false, DeviceIdUtils.getSystemDeviceId(AppBootstrap.getAppContext()), DeviceIdUtils.getDeviceId(AppBootstrap.getAppContext()));
    }

    /**
     * 清除所有Preferences文件
     */
    public static void clearPreferences() {
        // The nine named files are cleared through their editors before the directory wipe.
        // Clearing through the editor also empties the in-memory copy each SharedPreferences
        // instance holds, which deleting the files alone would not do.
        ArrayList<String> preferencesLists = new ArrayList<>();
        preferencesLists.add("aiasst_stats");
        preferencesLists.add("setting");
        preferencesLists.add("miui_settings");
        preferencesLists.add("common_words_sp");
        preferencesLists.add("httpSp");
        preferencesLists.add("com.xiaomi.aiasst_preferences");
        preferencesLists.add("feature_ctrl");
        preferencesLists.add("custom_mode_reply_sp");
        preferencesLists.add("sp");
        // commit writes synchronously, so each file is cleared on disk before clearSharedPrefs
        // deletes the directory contents.
        for (String preferencesName : preferencesLists) {
            //得到SharedPreferences文件对象
            SharedPreferences sp = AppBootstrap.getAppContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            //得到编辑器
            SharedPreferences.Editor editor = sp.edit();
            //清除其中的数据
            editor.clear();
            //提交更改
            editor.commit();
        }
        //清除shared_prefs目录中的所有文件
        clearSharedPrefs();

    }

    /**
     * 清除快捷方式
     */
    public static void clearAccountData() {
        // The shortcut is removed only when one exists.
        if (ShortcutHelper.hasShortcut(AppBootstrap.getAppContext())) {
            ShortcutHelper.removeShortcut(AppBootstrap.getAppContext());
        }
    }

    /**
     * 删除常用场景记录
     */
    public static boolean deleteCommonScenes() {
        // execute is a blocking network call, so this method must run off the main thread.
        Call<CommonRespResult> loadPro = HttpConstant.getInstance().deleteCommonScene();
        Response<CommonRespResult> response = null;
        try {
            // An IOException is logged and leaves response null, which returns false.
            response = loadPro.execute();
        } catch (IOException e) {
            Logger.printException(e);
        }
        // Returns true only when a body is present and its code is 200; a null body or any other
        // code gives false.
        if (response == null) {
            return false;
        }
        CommonRespResult bean = response.body();
        boolean result = false;
        if (bean != null) {
            Logger.i("deleteCommonScene() result:" + bean);
            if (bean.getCode() == 200) {
                result = true;
            }
        }
        return result;
    }

}
