/*
 * Caches synthesized TTS audio files on disk so repeated phrases can be played without asking the
 * engine again. One static DiskLruCache under cacheDir/ttsCache holds one file per entry and is
 * capped at 50 MB. openDiskLruCache must run before lookups or saves do anything, and
 * closeDiskLruCache releases the cache. Keys are the MD5 of the text, configured speed, vendor and
 * speaker, so the same text in another voice or speed gets its own entry. sendTtsData plays a
 * cached file through the static capability or else posts the synthesize event to the engine.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

import app.AppBootstrap;

import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.capability.CachedSpeechSynthesizerCapability;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;

import app.cta.Md5Util;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import com.xiaomi.aiassistant.common.util.file.FileUtils;

public class TtsCacheManager {
    /**
     * 52428800 = 50 × 1024 × 1024 bytes. The cache evicts least recently used entries once this
     * total is exceeded.
     */
    private static final long DISK_MAX_SIZE = 52428800;//50M
    private static final String TAG = "TtsDataIsCached:";
    private static DiskLruCache diskLruCache;
    static CachedSpeechSynthesizerCapability capability;

    private TtsCacheManager() {
    }

    /**
     * The field is set to null only after a successful close, which lets openDiskLruCache open a
     * new instance later.
     */
    public static void closeDiskLruCache() {
        if (diskLruCache != null) {
            try {
                Logger.i(TAG + " closeDiskLruCache " + " diskLruCache size :" + diskLruCache.size());
                diskLruCache.close();
                diskLruCache = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.i("closeDiskLruCache TtsDataIsCached is null");
        }
    }

    /**
     * An entry counts only if its file exists and is over 1000 bytes, so an empty or truncated
     * copy is a miss. A null or empty key, or a cache that is not open, is also a miss.
     */
    private static boolean existsTtsCache(Event<SpeechSynthesizer.Synthesize> speechSynthesizerSynthesizeEvent) {
        String key = getCacheHashKey(speechSynthesizerSynthesizeEvent);
        if (TextUtils.isEmpty(key)) {
            Logger.e("TtsDataIsCached key is null");
            return false;
        }
        if (diskLruCache != null) {
            try {
                DiskLruCache.Value snapShot = diskLruCache.get(key);
                if (snapShot != null) {
                    File file = snapShot.getFile(0);
                    Logger.i(TAG + " existsTtsCache" + file.length());
                    return file.exists() && file.length() > 1000;
                } else {
                    Logger.i(TAG + " DiskLruCache.Value is null");
                }
            } catch (IOException e) {
                Logger.i(TAG + e);
                e.printStackTrace();
            }
        } else {
            Logger.i("existsTtsCache TtsDataIsCached is null");
        }
        return false;
    }


    /**
     * Returns null when the engine config is unavailable, which the callers here treat as no
     * cache. A missing vendor or speaker adds "". For example, text "hi", speed 5, no vendor and
     * speaker "s" hash "hi5s".
     */
    public static String getCacheHashKey(Event<SpeechSynthesizer.Synthesize> speechSynthesize) {
        String text = speechSynthesize.getPayload().getText();
        AivsConfig aivsConfig = AivsEngineManager.getInstance().getAivsConfig2();
        if (aivsConfig == null) {
            Logger.i(TAG + " getAivsConfig is null");
            return null;
        }
        int speed = aivsConfig.getInt("tts.speed");

        boolean present = speechSynthesize.getPayload().getTts().get().getVendor().isPresent();
        String vendor = "";
        if (!present) {
            Logger.i(TAG + " getVendor is null");
        } else {
            vendor = speechSynthesize.getPayload().getTts().get().getVendor().get();
        }
        boolean present2 = speechSynthesize.getPayload().getTts().get().getSpeaker().isPresent();
        String speaker = "";
        if (!present2) {
            Logger.i(TAG + " getSpeaker is null");
        } else {
            speaker = speechSynthesize.getPayload().getTts().get().getSpeaker().get();
        }
        String md5;
        md5 = Md5Util.md5(text + speed + vendor + speaker);
        Logger.i(TAG + md5 + " md5");
        return md5;
    }

    /**
     * Returns the bytes currently stored, or 0 when the cache is not open.
     */
    public static long getDiskLruCacheSize() {
        if (diskLruCache != null) {
            Logger.i(TAG + " getDiskLruCacheSize" + diskLruCache.size());
            return diskLruCache.size();
        } else {
            Logger.i("getDiskLruCacheSize TtsDataIsCached is null");
        }
        return 0;
    }

    /**
     * Unlike isCached, this returns the path without the 1000-byte check, so call isCached first
     * to apply that rule. It returns null on a miss, an I/O error or an unopened cache.
     */
    public static String getTtsCachePath(Event<SpeechSynthesizer.Synthesize> speechSynthesize) {
        String key = getCacheHashKey(speechSynthesize);
        if (diskLruCache != null && !TextUtils.isEmpty(key)) {
            try {
                DiskLruCache.Value snapShot = diskLruCache.get(key);
                if (snapShot != null) {
                    File file = snapShot.getFile(0);
                    Logger.i_secret(TAG + " getTtsCachePath" + file.getPath());
                    return file.getPath();
                } else {
                    Logger.i("TtsDataIsCached getTtsCachePath is null");
                }

            } catch (IOException e) {
                Logger.i(TAG + e);
                e.printStackTrace();
            }
        } else {
            Logger.i("getTtsCachePath TtsDataIsCached is null");
        }
        return null;
    }

    public static boolean isCached(Event<SpeechSynthesizer.Synthesize> speechSynthesizerSynthesizeEvent) {
        return existsTtsCache(speechSynthesizerSynthesizeEvent);
    }

    /**
     * Does nothing if a cache is already open. If opening fails, the field stays null and every
     * later lookup or save behaves as if no cache exists.
     */
    public static void openDiskLruCache() {
        if (diskLruCache != null) return;
        try {
            String path = AppBootstrap.getAppContext().getCacheDir().getPath();
            File parentFile = new File(path + File.separator + "ttsCache");
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Passing the app version 1 and one value per entry means each key maps to a single
            // file read back with getFile(0).
            diskLruCache = DiskLruCache.open(parentFile, 1, 1, DISK_MAX_SIZE);
            Logger.i(TAG + "openDiskLruCache" + " diskLruCache size :" + diskLruCache.size());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * edit returns null while another edit of the same key is open, in which case nothing is
     * saved. The copy result is only logged before commit, so a failed copy leaves a small file
     * that the size check in isCached then rejects.
     */
    public static void saveTtsCache(String key, String pcmPath) throws IOException {
        if (TextUtils.isEmpty(key)) {
            Logger.e("TtsDataIsCached key is null");
            return;
        }
        if (diskLruCache != null) {
            DiskLruCache.Editor editor = diskLruCache.edit(key);
            if (editor != null) {
                File file = editor.getFile(0);

                Logger.i(TAG + "copyFile : " + FileUtils.copyFile(pcmPath, file.getPath()));

                editor.commit();
                Logger.i(TAG + "saveTtsCacheEditorCommit" + " diskLruCache.size(): " + diskLruCache.size());

                // Flushing writes the journal at once, so the new entry survives if the process
                // ends before close.
                diskLruCache.flush();
                Logger.i_secret(TAG + "saveTtsCache for path" + file.getPath());
            } else {
                Logger.w(TAG + "Had two simultaneous puts for: " + key);
            }
        } else {
            Logger.i("saveTtsCache TtsDataIsCached is null");
        }
    }

    /**
     * An empty path, or one that is not an existing regular file, sends the event to the engine
     * instead; if the engine is null, the event is dropped. On a hit, playback start and finish
     * are reported to capability right away, and the response and end timing are recorded for the
     * event id.
     */
    public static void sendTtsData(String ttsCachePath, Event<SpeechSynthesizer.Synthesize> event) {
        Logger.i(TAG + "sendTtsData()");
        if (!TextUtils.isEmpty(ttsCachePath)) {
            File file = new File(ttsCachePath);
            if (!file.isFile() || !file.exists()) {
                Engine engine = ProcessManage.ins().getEngine();
                if (engine != null) {
                    engine.postEvent(event);
                }
            } else {
                capability.onPlayStart(true, 0, ttsCachePath);
                capability.onPlayFinish(true);

                ProcessMonitor.onTtsResp(event.getId());
                PerformanceRecorder.getInstance().markTtsEnd(event.getId());
            }
        } else {
            Engine engine = ProcessManage.ins().getEngine();
            if (engine != null) {
                engine.postEvent(event);
            }
        }
    }

    /**
     * Must be called before the cache branch of sendTtsData, setEvent or
     * setFinishSpeakStreamEvent, each of which uses capability directly.
     */
    public static void setCapability(CachedSpeechSynthesizerCapability cachedSpeechSynthesizerCapability) {
        TtsCacheManager.capability = cachedSpeechSynthesizerCapability;
    }

    public static void setEvent(Event<SpeechSynthesizer.Synthesize> event) {
        capability.setEvent(event);
    }

    public static void setFinishSpeakStreamEvent(String path) {
        capability.setFinishSpeakStreamEvent(path);
    }
}
