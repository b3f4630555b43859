/*
 * Finds a PCM recording shipped with the app for a given text and voice, so callers can skip
 * online synthesis. The first lookup deletes the cache directory and copies every top-level asset
 * into it. Later lookups list that directory for a file named after the text with a .pcm suffix.
 * Callers can give the voice as a synthesize event, as saved settings or directly, and every route
 * ends in findCachedPcm, which returns an empty string on a miss.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import files.FileDeleter;

import settings.SettingsStore;

import app.AppBootstrap;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.io.IOException;

public abstract class TtsCache {
    /**
     * Set before copying, so the copy runs once per process even if it throws, and a failed copy
     * is not retried.
     */
    private static boolean copied;

    private static void copyAssetsToCache() {
        if (copied) {
            return;
        }
        copied = true;
        Logger.i("copyToCache() delete old dir:" + FileDeleter.delete(new File(getCacheDir2())));

        Context appContext = AppBootstrap.getAppContext();
        AssetManager assetManager = appContext.getAssets();
        // 获取assets目录下的文件列表
        try {
            String[] fileList = assetManager.list("");
            if (fileList == null) {
                return;
            }
            for (String fileName : fileList) {
                FileDeleter.copyAssetFile("" + File.separator + fileName, getCacheDir2() + fileName);
            }

        } catch (IOException e) {
            Logger.printException(e);
        }
    }

    @Nullable
    public static String getCachedPath(Event ttsEvent) {
        // The event must carry a Synthesize payload, because the cast is unchecked.
        String text = ((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getText();
        TtsAudition.AuditionTtsConfig ttsConfig = new TtsAudition.AuditionTtsConfig(ttsEvent);

        return findCachedPcm(text, ttsConfig);
    }

    @Nullable
    public static String getCachedPathFor(String text) {
        String speaker = SettingsStore.INSTANCE.getSpeaker();
        String vendor = SettingsStore.INSTANCE.getVendor();
        TtsAudition.AuditionTtsConfig config = new TtsAudition.AuditionTtsConfig(vendor, speaker);
        return findCachedPcm(text, config);
    }

    /**
     * A null config or empty text is a miss and returns an empty string, not null. isCached uses
     * TextUtils.isEmpty, so it treats both as a miss.
     */
    @Nullable
    public static String findCachedPcm(String text, TtsAudition.AuditionTtsConfig ttsConfig) {
        if (null == ttsConfig) {
            return "";
        }

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String vendor = ttsConfig.getVendor2();
        if (!"".equals(vendor)) {
            return "";
        }

        copyAssetsToCache();

        String fileName = "" + text + ".pcm";
        // listFiles returns null when the directory cannot be read, and that counts as a miss.
        // With exact name matching, at most one file can match.
        File[] matchPcms = new File(getCacheDir2()).listFiles((file, name) -> matchesFileName(fileName, file, name));
        if (null != matchPcms && matchPcms.length > 0) {
            Logger.i("bingo local pcm tts:" + fileName);
            return matchPcms[0].getPath();
        }

        return "";
    }

    private static String getCacheDir2() {
        return AppBootstrap.getAppContext().getCacheDir() + File.separator + "" + File.separator;
    }

    public static boolean hasCachedPcm(Event ttsEvent) {
        // A null event is a miss here, unlike getCachedPath, which dereferences the event.
        if (null == ttsEvent) {
            return false;
        }
        String text = ((SpeechSynthesizer.Synthesize) ttsEvent.getPayload()).getText();
        TtsAudition.AuditionTtsConfig ttsConfig = new TtsAudition.AuditionTtsConfig(ttsEvent);
        return isCached(text, ttsConfig);
    }

    public static boolean hasCached(String text) {
        String speaker = SettingsStore.INSTANCE.getSpeaker();
        String vendor = SettingsStore.INSTANCE.getVendor();
        TtsAudition.AuditionTtsConfig config = new TtsAudition.AuditionTtsConfig(vendor, speaker);
        return isCached(text, config);
    }

    public static boolean isCached(String text, TtsAudition.AuditionTtsConfig ttsConfig) {
        String pcmPath = findCachedPcm(text, ttsConfig);
        return !TextUtils.isEmpty(pcmPath);
    }

    // 文件名与给定名称完全相同时匹配
    private static boolean matchesFileName(String a, File dir1, String b) {
        return a.equals(b);
    }
}
