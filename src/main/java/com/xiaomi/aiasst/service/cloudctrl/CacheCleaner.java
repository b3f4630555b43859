/*
 * Deletes two kinds of files from the app's cache directory: those whose names start with
 * "localasr_record_cache_", and ".pcm" files whose names start with "upload" or
 * "precall_record_cache". clearCache lists the directory once for each filter and passes every
 * match to FileDeleter. The one instance is reached through getInstance.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import files.FileDeleter;

import java.io.File;

public class CacheCleaner {
    private static void deleteFiles(File[] files) {
        for (File f : files) {
            FileDeleter.delete(f);
        }
    }

    private static boolean isLocalAsrCacheFile(File dir, String name) {
        return name.startsWith("localasr_record_cache_");
    }

    private static boolean isPrecallRecordFile(File dir, String name) {
        return name.endsWith(".pcm")
            && (name.startsWith("upload") || name.startsWith("precall_record_cache"));
    }

    public void clearCache() {
        File cacheDir = new File(CloudCtrlApp.getAppContext().getCacheDir().getAbsolutePath());
        File[] files = cacheDir.listFiles(CacheCleaner::isLocalAsrCacheFile);
        // listFiles returns null when the directory is missing or cannot be read, so that case is
        // skipped.
        if (files != null) {
            deleteFiles(files);
        }
        files = cacheDir.listFiles(CacheCleaner::isPrecallRecordFile);
        if (files == null) {
            return;
        }
        deleteFiles(files);
    }

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, which is when the instance
     * gets built.
     */
    private static abstract class InstanceHolder {
        private static final CacheCleaner INSTANCE = new CacheCleaner();
    }

}
