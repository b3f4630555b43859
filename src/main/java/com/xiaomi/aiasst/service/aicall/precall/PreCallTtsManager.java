/*
 * Builds speech synthesis events from a text and the configured TTS voice, through one shared
 * instance. buildTtsEvent cleans the text, fills a TtsConfig from the vendor setting and wraps
 * both into an Event. The IInstruction methods return null or do nothing.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.text.TextUtils;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;

import java.util.List;

/**
 *
 * 根据文案和声线 构建speak Event
 */

public class PreCallTtsManager implements IInstruction {
    private PreCallTtsManager() {
    }

    /**
     * The holder class delays creating the instance until ins is first called, and JVM class
     * initialization makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final PreCallTtsManager INSTANCE = new PreCallTtsManager();
    }

    public static PreCallTtsManager ins() {
        return SingletonHolder.INSTANCE;
    }


    private int bufferSize;

    /**
     *构建tts合成事件
     * @param trans 合成文案
     * @return tts事件 包含合成文案  合成声线
     */
    public Event<SpeechSynthesizer.Synthesize> buildTtsEvent(String trans) {
        // The emptiness check keeps contains from running on null text; every asterisk is removed,
        // so "Hi *there*" becomes "Hi there".
        if (!TextUtils.isEmpty(trans) && trans.contains("*")) {
            trans = trans.replaceAll("\\*", "");
        }
        Logger.d("doTts finally:" + trans);
        SpeechSynthesizer.Synthesize synthesize = new SpeechSynthesizer.Synthesize(trans);
        Settings.TtsConfig ttsConfig = new Settings.TtsConfig();
        String tts = TTSVendorSettings.getTtsVendorSettings();
        if (!TextUtils.isEmpty(tts)) {
            // This one combined value is split into speaker xinran and vendor XiaoMi. Any other
            // non-empty value is passed whole as the vendor, and an empty value leaves the config
            // without a vendor.
            if (TextUtils.equals(tts, "XiaoMi&ttsOutput.speaker:xinran")) {
                ttsConfig.setSpeaker("xinran");
                ttsConfig.setVendor("XiaoMi");
            } else {
                ttsConfig.setVendor(tts);
            }
        }
        synthesize.setTts(ttsConfig);

        return APIUtils.buildEvent(synthesize);
    }

    @Override
    public String getEventId() {
        return null;
    }

    @Override
    public List<String> getCachedEventId() {
        return null;
    }

    @Override
    public void sendInstruction(Instruction instruction) {

    }

    @Override
    public void cleanVars() {
    }
}
