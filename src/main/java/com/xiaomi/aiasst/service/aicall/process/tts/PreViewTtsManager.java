/*
 * Provides a lazily created singleton that builds speech synthesis events for preview text and can
 * release an audio track. buildTtsEvent removes asterisks from the text, wraps it in a Synthesize
 * payload and applies the voice saved in settings for the given SIM slot when both vendor and
 * speaker are set. The IInstruction methods return null or do nothing. The constructor computes a
 * minimum buffer size for 16 kHz 16-bit PCM, stereo only on two device flags, and shows a toast
 * when that size is invalid.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.bean.UseAIVoiceBean;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;

import java.util.List;

public class PreViewTtsManager implements IInstruction {
    /**
     * Used for both the minimum buffer size and the output format.
     */
    static final int SAMPLE_RATE_IN_HZ = 16000;
    private AudioTrack audioTrack;
    private int bufferSize;

    /**
     * The holder class is initialised on first call, so the instance is created once and
     * thread-safely by class loading.
     */
    public static PreViewTtsManager ins() {
        return SingletonHolder.INSTANCE;
    }

    public Event<SpeechSynthesizer.Synthesize> buildTtsEvent(String text, boolean isSecondCard) {
        Logger.i("buildTtsEvent:" + text);
        // Example: "Hello *world*" becomes "Hello world"; null or empty text skips this and goes
        // into the payload unchanged.
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("*")) {
                text = text.replaceAll("\\*", "");
            }
        }
        Logger.i("doTts finally:" + text);
        SpeechSynthesizer.Synthesize payload = new SpeechSynthesizer.Synthesize(text);
        Settings.TtsConfig ttsConfig = new Settings.TtsConfig();
        UseAIVoiceBean useAIVoice = SettingsSp.ins().getUserAICallVoice(isSecondCard);
        // If either vendor or speaker is empty, the config is left at its defaults and the service
        // voice is used.
        if (!TextUtils.isEmpty(useAIVoice.getVendor()) && !TextUtils.isEmpty(useAIVoice.getSpeaker())) {
            TtsUtil.setTtsConfig(useAIVoice.getSpeaker(), useAIVoice.getVendor(), ttsConfig, false);
        }
        payload.setTts(ttsConfig);
        return APIUtils.buildEvent(payload);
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

    /**
     * Shares the instance lock with destroyAudioTrack so concurrent calls release the track only
     * once.
     */
    public synchronized void destroy() {
        destroyAudioTrack();
    }

    public synchronized void destroyAudioTrack() {
        if (audioTrack != null) {
            // stop is attempted only on an initialised track, while release is always attempted;
            // both catch exceptions so the field is still nulled.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    audioTrack.stop();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }

            try {
                audioTrack.release();
            } catch (Exception e) {
                Logger.printException(e);
            }
            Logger.i("audioTrack:release");
            audioTrack = null;
        }
    }

    private static class SingletonHolder {
        private static final PreViewTtsManager INSTANCE = new PreViewTtsManager();

    }

    /**
     * Returns the first output device of telephony type, or null when none is present.
     */
    private AudioDeviceInfo getTelephonyDevice() {
        final AudioManager audioManager = (AudioManager) AppContextProvider.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_TELEPHONY) {
                return device;
            }
        }
        return null;
    }


    private PreViewTtsManager() {
        // Two device flags get stereo output; every other device gets mono.
        int channelConfig = (CallScreenAudioManager.IS_DEVICE_ONCE || CallScreenAudioManager.IS_DEVICE_SAKURA)
                ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;

        bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported parameters, in which case
        // the constructor shows a toast and stops here.
        if (bufferSize < 0) {
            ToastUtil.showShortToast(AppContextProvider.getContext(), AppContextProvider.getContext().getString(StringRes.no_network_no_erro));
            return;
        }

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();

        AudioFormat format = new AudioFormat.Builder()
                .setChannelMask(channelConfig)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SAMPLE_RATE_IN_HZ)
                .build();

    }
}
