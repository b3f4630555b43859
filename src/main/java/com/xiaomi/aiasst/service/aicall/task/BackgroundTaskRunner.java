/*
 * Turns each SIM's stored message text into a PCM file through PreBuildTtsEngine and records its
 * path in SettingsSp. start queues the work on the work handler; run does it on the current
 * thread. Card 1 and card 2 are built independently, each with its own text, file name and stored
 * path.
 */
package com.xiaomi.aiasst.service.aicall.task;

import android.text.TextUtils;

import app.AppBootstrap;
import app.cta.WorkHandler;
import app.tts2.PreBuildTtsEngine;
import app.tts2.PreBuildTtsUtil;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;

import java.io.File;

import settings.SettingsStore;

/**
 * Builds, on the work thread, the spoken answering-machine message of each SIM from its text (the
 * record-message text of the older screens) in the chosen voice, and stores the file path that the
 * answering machine plays. A SIM without text keeps no file.
 */
public final class BackgroundTaskRunner {
    private BackgroundTaskRunner() {
    }

    public static void start() {
        // Returns at once; both builds happen later on the work handler's thread.
        WorkHandler.getWorkHandler().post(BackgroundTaskRunner::run);
    }

    /** Builds both SIMs' files on the calling thread. */
    public static void run() {
        // Both calls only start engines; the files are written and the paths stored later from the
        // engine callbacks, so run returns before they exist.
        build(false);
        build(true);
    }

    private static void build(boolean isCard2) {
        String text = SettingsSp.ins().getCallFirstDoMsgForRecordMessage(isCard2);
        if (TextUtils.isEmpty(text)) {
            // An empty text clears the stored path, so no file path is kept for that SIM.
            SettingsSp.ins().putRecordMessageMoelFilePath(isCard2, "");
            return;
        }
        String file = AppBootstrap.getAppContext().getFilesDir() + File.separator
                + (isCard2 ? "record_message_tts2.pcm" : "record_message_tts.pcm");
        SpeechSynthesizer.Synthesize synthesize = new SpeechSynthesizer.Synthesize(PreBuildTtsUtil.replaceTaPronoun(text));
        Settings.TtsConfig ttsConfig = new Settings.TtsConfig();
        TtsUtil.setTtsConfig(SettingsStore.INSTANCE.getSpeaker(), SettingsStore.INSTANCE.getVendor(), ttsConfig, false);
        synthesize.setTts(ttsConfig);
        // A one-element array lets the completion lambda reach the engine, which it releases after
        // storing the path; a plain local could not be named inside its own initializer.
        PreBuildTtsEngine[] engine = new PreBuildTtsEngine[1];
        engine[0] = new PreBuildTtsEngine(file, path -> {
            Logger.i("record message tts built, card2:" + isCard2);
            SettingsSp.ins().putRecordMessageMoelFilePath(isCard2, path);
            engine[0].releaseEngines2();
        });
        // If the engine fails to start, it is released and the stored path is left as it was.
        engine[0].setReadyCallback((readyEngine, isReady) -> {
            if (isReady) {
                readyEngine.sendTtsEvent(APIUtils.buildEvent(synthesize));
            } else {
                Logger.w("record message tts: engine start failed");
                readyEngine.releaseEngines2();
            }
        });
        engine[0].startEngine2(WorkHandler.getWorkHandler());
    }
}
