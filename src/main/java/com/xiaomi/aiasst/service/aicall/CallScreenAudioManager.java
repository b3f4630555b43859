/*
 * Singleton that controls microphone mute, voice-call volume and audio routing parameters while a
 * call is screened. On MediaTek devices (IS_MTK) it sends vendor parameter strings through
 * AudioManager.setParameters, zeroes and restores voice-call volume, and records the RcvMux state
 * in mRcvMux. Other devices use setMicrophoneMute plus an incall_music_mute parameter. The
 * checkopen/checkclose pair gates mute and unmute so each direction applies only once until the
 * opposite one runs. Delayed steps run on a main-looper handler that doDestroy clears, and
 * subtitle mode, current or last, suppresses RcvMux switching.
 */
package com.xiaomi.aiasst.service.aicall;

import app.AppBootstrap;
import app.AudioFocusFactory;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer;
import com.xiaomi.aiasst.service.aicall.utils.SpeakerphoneManager;

import app.cta.DeviceInfo;

@KeepAnnotation
public class CallScreenAudioManager {
    private static final String TAG = "BSPSETTING";
    /**
     * Evaluated once at class load and used to pick the MTK or normal path throughout.
     */
    public static final boolean IS_MTK = DeviceInfo.isMediatek();
    private static final String SPEECH_CALL_MUTE = "Set_SpeechCall_UL_Mute=";
    private static final String RCV_MUX = "mRcvMux=";
    private static final String MICROPHONE_MUTE = "setMicrophoneMute=";
    public static final boolean IS_DEVICE_ONCE = "onc".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_SAKURA = "sakura".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_ALIOTH = "alioth".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_BEGONIA = "begonia".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_MERLIN = "merlin".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_RUBY = "ruby".equals(Build.DEVICE) || "rubypro".equals(Build.DEVICE)
            || "rubyplus".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_CEZANNE = "cezanne".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_BOMB = "bomb".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_ATOM = "atom".equals(Build.DEVICE);
    public static final boolean IS_DEVICE_CANNON = "cannon".equals(Build.DEVICE);
    /**
     * Devices in this set never get a Set_SpeechCall_DL_Mute part appended to the parameter
     * strings built below.
     */
    public static final boolean IS_DL_MUTE_CANNOTSPORT = IS_DEVICE_CEZANNE || IS_DEVICE_ATOM || IS_DEVICE_BOMB
            || IS_DEVICE_CANNON;
    private static final String SET_SPEECH_CALL_DL_MUTE_1 = ";Set_SpeechCall_DL_Mute=1";
    /**
     * Last state requested through setMicrophoneMute; setMTKBGSMic forces it to true.
     */
    private boolean isMuteMicByUs = false;
    /**
     * Set by setMTKBGSMic and cleared by setMTKUlREC and cancelBGSSetting; read through
     * isBGSSetting.
     */
    private boolean isfirstBgsMicByUs = false;
    /**
     * Only setMTKMuteMicRebuild assigns it, always to true; nothing in this class resets it.
     */
    private boolean isMuteMicByKill = false;
    /**
     * checkopen and checkclose are always assigned as opposites after their first change.
     * checkopen true lets the next mute through, checkclose true lets the next unmute through.
     * Both start true, so the first request in either direction applies.
     */
    private boolean checkopen = true;
    private boolean checkclose = true;
    /**
     * Records which RcvMux value was last sent; the hardware value is never read back.
     */
    private boolean mRcvMux = true;
    /**
     * Voice-call volume saved by getVolume and restored by resetVolume; it stays 0 until a save
     * happens.
     */
    private int mCurrentCallVolume = 0;
    /**
     * Created lazily on the main looper; doDestroy nulls it, and later calls recreate it.
     */
    private Handler saveDelayHandler;
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        Logger.i("STREAM_MUSIC onAudioFocusChange() focusChange:" + focusChange);
        // Only a permanent loss abandons focus; transient losses are just logged.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            handlerAbandonAudioFocus();
        }
    };
    /**
     * Replaced with a fresh system service in handlerRequestAudioFocus.
     */
    private AudioManager mAudioManager;

    private CallScreenAudioManager() {
        mAudioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void createSaveDelayHandler() {
        if (saveDelayHandler == null) {
            saveDelayHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static CallScreenAudioManager getIns() {
        return InstanceHolder.getInstance();
    }

    public static void handleCallScreenSpeakerChange(boolean speakerOn) {
        // On MTK, speaker on clears downlink mute. Speaker off restores the saved volume and
        // reapplies uplink mute with RcvMux recorded on. On other devices this does nothing.
        if (speakerOn) {
            if (IS_MTK) {
                getIns().openSetSpeechCallDLMute();
            }
        } else {
            if (IS_MTK) {
                getIns().resetVolume();
                getIns().setMTKReMuteSpeakerphoneOff(true);
            }
        }
    }

    private boolean isSubtitleLastMode() {
        // 如果上次字幕模式, 不在开关RcvMux
        if (lastModeIsSubtitle() || CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            Logger.w("LastMode is Subtitle");
            return true;
        }
        return false;
    }

    private void muteCheckCloseMTk() {//取消静音
        // When audio goes to the earpiece (isRcvMux false), RcvMux is switched on together with
        // uplink unmute. Outside the listed devices and RUBY this also adds downlink unmute, for
        // example "Set_SpeechCall_UL_Mute=0;mRcvMux=on;Set_SpeechCall_DL_Mute=0". With headset or
        // speaker, only uplink unmute is sent.
        mAudioManager.setMicrophoneMute(false);
        if (!isRcvMux()) {
            if (IS_DL_MUTE_CANNOTSPORT) {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 0 + ";" + RCV_MUX + "on");
                mRcvMux = true;
                Logger.w(TAG + RCV_MUX + "on");
                Logger.w(TAG + SPEECH_CALL_MUTE + 0);
            } else {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 0 + ";" + RCV_MUX + "on" + (IS_DEVICE_RUBY ? "" :
                        ";" + "Set_SpeechCall_DL_Mute=0"));
                mRcvMux = true;
                Logger.w(TAG + RCV_MUX + "on");
                Logger.w(TAG + SPEECH_CALL_MUTE + 0);
                Logger.w(TAG + "Set_SpeechCall_DL_Mute=0");
            }
        } else {
            mRcvMux = false;
            mAudioManager.setParameters(SPEECH_CALL_MUTE + 0);
            Logger.w(TAG + SPEECH_CALL_MUTE + 0);
        }
        checkclose = false;
        checkopen = true;
        // Restores the volume zeroed during ringing; resetVolume skips this when a headset or
        // speaker is active.
        resetVolume();
    }

    private void muteCheckOpenMTK() {//开始静音
        // Mirror of the unmute path, for example
        // "Set_SpeechCall_UL_Mute=1;mRcvMux=off;Set_SpeechCall_DL_Mute=1"; unlike unmute, it
        // leaves the volume alone.
        mAudioManager.setMicrophoneMute(true);
        if (!isRcvMux()) {
            if (IS_DL_MUTE_CANNOTSPORT) {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 1 + ";" + RCV_MUX + "off");
                mRcvMux = false;
                Logger.w(TAG + RCV_MUX + "off");
                Logger.w(TAG + SPEECH_CALL_MUTE + 1);
            } else {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 1 + ";" + RCV_MUX + "off" + (IS_DEVICE_RUBY ? "" :
                        ";" + "Set_SpeechCall_DL_Mute=1"));
                mRcvMux = false;
                Logger.w(TAG + RCV_MUX + "off");
                Logger.w(TAG + SPEECH_CALL_MUTE + 1);
                Logger.w(TAG + "Set_SpeechCall_DL_Mute=1");
            }
        } else {
            mRcvMux = true;
            mAudioManager.setParameters(SPEECH_CALL_MUTE + 1);
            Logger.w(TAG + SPEECH_CALL_MUTE + 1);
        }
        checkclose = true;
        checkopen = false;
    }

    private int getMuteCode(boolean isMute) {
        return isMute ? 1 : 0;
    }

    private void setNormalMicrophoneMute(boolean isMuteMicByUs) {
        // A repeated mute while the gate is already closed does nothing; the boolean is written
        // into the parameter as "true" or "false".
        if (isMuteMicByUs && checkopen) {
            mAudioManager.setMicrophoneMute(isMuteMicByUs);
            mAudioManager.setParameters("incall_music_mute=" + isMuteMicByUs);
            Logger.w("BSPSETTINGQTINCALL_incall_music_mute=" + isMuteMicByUs + " setMicrophoneMute:" + isMuteMicByUs);
            checkclose = true;
            checkopen = false;
        }

        if (!isMuteMicByUs && checkclose) {
            mAudioManager.setMicrophoneMute(isMuteMicByUs);
            mAudioManager.setParameters("incall_music_mute=" + isMuteMicByUs);
            Logger.w("BSPSETTINGQTINCALL_incall_music_mute=" + isMuteMicByUs + " setMicrophoneMute:" + isMuteMicByUs);
            checkclose = false;
            checkopen = true;
        }
    }

    public void cancelBGSSetting() {
        isfirstBgsMicByUs = false;// 切换第一次设置标志位
    }

    public void doDestroy() {
        // Drops pending delayed mute and RcvMux tasks so they cannot run after teardown.
        if (saveDelayHandler != null) {
            saveDelayHandler.removeCallbacksAndMessages(null);
            saveDelayHandler = null;
        }
    }

    public void getVolume() {
        mCurrentCallVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        Logger.i("getVolume mCurrentCallVolume:" + mCurrentCallVolume);
    }

    public void handlerAbandonAudioFocus() {
        Logger.i("abandonAudioFocus()");
        // Fetches the service afresh instead of using mAudioManager, and returns quietly when it
        // is unavailable.
        AudioManager audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(
                    AudioFocusFactory.create(AudioManager.AUDIOFOCUS_GAIN)
                            .setOnAudioFocusChangeListener(audioFocusChangeListener).build());
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    public void handlerRequestAudioFocus() {
        // Abandons first, so the request below starts from a released focus state.
        handlerAbandonAudioFocus();
        Logger.i("requestAudioFocus()");

        mAudioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAudioManager.requestAudioFocus(AudioFocusFactory.create(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener).build());
        } else {
            mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager
                    .AUDIOFOCUS_GAIN);
        }
    }

    public boolean isBGSSetting() {
        return isfirstBgsMicByUs;
    }

    public boolean isMTKMuteMicRebuild() {
        return isMuteMicByKill;
    }

    public boolean isMuteMicByUs() {
        return isMuteMicByUs;
    }

    /**
     * 耳机插入或外放开启时为true
     */
    public boolean isRcvMux() {
        // Queried live, so a delayed task may see a different routing than when it was scheduled.
        return CallHornPlayer.getInstance().isHeadsetIn2() || SpeakerphoneManager.getInstance().isSpeakerOn();
    }

    public boolean lastModeIsSubtitle() {
        // isRingingOrAnswered decides which saved mode is checked: true uses the last dialed
        // call's mode, false the last answered call's mode.
        boolean modeInLastDial = AiCallState.INSTANCE.isRingingOrAnswered() && "MODE_SUBTITLES".equals(SettingsSp.ins().getModelInLastDial());
        boolean modeInLastAnswer = !AiCallState.INSTANCE.isRingingOrAnswered() && "MODE_SUBTITLES".equals(SettingsSp.ins().getModelInLastAnswerPhone());
        return modeInLastDial || modeInLastAnswer;
    }

    /**
     * 不支持DL 静音的不用设置
     */
    public void openSetSpeechCallDLMute() {
        // Applies only with headset or speaker active and on devices outside the no-DL-mute set.
        if (isRcvMux() && !IS_DL_MUTE_CANNOTSPORT) {
            mAudioManager.setParameters("Set_SpeechCall_DL_Mute=0");
            Logger.w(TAG + "Set_SpeechCall_DL_Mute=0");
        }
    }

    public void resetVolume() {
        // Skipped with headset or speaker; if getVolume never ran, this sets the volume to 0.
        if (!isRcvMux()) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mCurrentCallVolume, 0);
            Logger.i("resetVolume mCurrentCallVolume:" + mCurrentCallVolume);
        }
    }

    /**
     * 这是在Ring中就开启
     */
    public void ringCallMute(String showInCallScreenMode) {
        if (IS_MTK) {
            // The volume is saved only when nonzero, so a volume already zeroed by setVolume keeps
            // the earlier level. For example, with a volume of 5 it saves 5 and sets 0; a second
            // ring then sees 0 and keeps 5.
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) != 0) {
                getVolume();
            }
            setVolume();
        }
        // 字幕模式这里不需要静音
        if (TextUtils.equals(showInCallScreenMode, "MODE_SUBTITLES")) {
            return;
        }
        // Clears earlier pending tasks so repeated ringing calls do not stack mutes.
        if (saveDelayHandler == null) {
            saveDelayHandler = new Handler(Looper.getMainLooper());
        } else {
            saveDelayHandler.removeCallbacksAndMessages(null);
        }

        // At 200 ms only the raw microphone is muted; at 500 ms the full mute path runs, then MTK
        // BGS bookkeeping.
        saveDelayHandler.postDelayed(() -> {
            mAudioManager.setMicrophoneMute(true);
            Logger.i(TAG + " acceptRingingCall() setMicrophoneMute");
        }, 200);

        saveDelayHandler.postDelayed(() -> {
            setMicrophoneMute(true);
            if (IS_MTK) {
                getIns().setMTKBGSMic();
            }
        }, 500);
    }

    /**
     * 跟进通话情况配置mRcvMux
     */
    public void setMTKBGSMic() {
        // Sends no parameters and only sets state. Its gates let the next unmute apply and block
        // another mute, because the mic is treated as already muted.
        mRcvMux = true;
        Logger.w(TAG + "mRcvMux=true");
        // 通话接起时mic是静音的
        isfirstBgsMicByUs = true;// 切换到BGS 设置一次, 便以后在设置mic true之前判断使用
        isMuteMicByUs = true;// 默认mic静音(BGS)
        checkclose = true;
        checkopen = false;
        TtsManager.ins().init();
    }

    public void setMTKHeadset() {
        mRcvMux = true;
        Logger.w(TAG + "mRcvMux=true");
        // Cancels pending tasks first, so an earlier delayed RcvMux switch cannot override this
        // one.
        if (saveDelayHandler != null) {
            saveDelayHandler.removeCallbacksAndMessages(null);
        }
        createSaveDelayHandler();
        saveDelayHandler.postDelayed(() -> {
            // After 200 ms RcvMux is switched off only if audio is on the earpiece and subtitle
            // mode is off.
            if (!isRcvMux()) {
                if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
                    Logger.w("Mode is Subtitle");
                    return;
                }
                mAudioManager.setParameters("mRcvMux=off");
                mRcvMux = false;
                Logger.w(TAG + RCV_MUX + "off");
            }
        }, 200);
    }

    public void setMTKMuteMicRebuild() {
        isMuteMicByKill = true;
    }

    public void setMTKReMuteSpeakerphoneOff(boolean value) {
        // Nothing changes when the current or last mode is subtitles.
        if (isSubtitleLastMode()) {
            return;
        }
        // Refreshes the speaker state before the routing checks below.
        SpeakerphoneManager.getInstance().updateSpeakerState();
        mRcvMux = value;
        Logger.w(TAG + "mRcvMux=" + value);
        if (IS_DL_MUTE_CANNOTSPORT) {
            mAudioManager.setParameters(SPEECH_CALL_MUTE + getMuteCode(value));
            Logger.w(TAG + SPEECH_CALL_MUTE + getMuteCode(value));
        } else {
            // For example, value true on a device outside both sets with no headset sends
            // "Set_SpeechCall_UL_Mute=1;Set_SpeechCall_DL_Mute=1". RUBY or a headset drops the
            // downlink part.
            mAudioManager.setParameters(SPEECH_CALL_MUTE + getMuteCode(value) + (
                            (IS_DEVICE_RUBY || CallHornPlayer.getInstance().isHeadsetIn2()) ? "" : SET_SPEECH_CALL_DL_MUTE_1));
            Logger.w(TAG + SPEECH_CALL_MUTE + getMuteCode(value));
            Logger.w(TAG + "Set_SpeechCall_DL_Mute=1");
        }
        createSaveDelayHandler();
        // Unlike setMTKHeadset, pending tasks are not cancelled here before this one is queued.
        saveDelayHandler.postDelayed(() -> {
            if (!isRcvMux()) {
                // 字幕模式下不开关RcvMux
                if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
                    Logger.w("Mode is Subtitle");
                    return;
                }
                mAudioManager.setParameters("mRcvMux=off");
                mRcvMux = false;
                Logger.w(TAG + RCV_MUX + "off");
            }
        }, 200);
    }

    public void setMTKUlREC() {
        if (lastModeIsSubtitle()) {
            Logger.w("LastMode is Subtitle");
            return;
        }
        // On the earpiece with RcvMux recorded on, it is switched off along with uplink mute;
        // otherwise only uplink mute is sent and RcvMux is recorded on.
        if (!isRcvMux() && mRcvMux) {
            if (IS_DL_MUTE_CANNOTSPORT) {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 1 + ";" + RCV_MUX + "off");
                mRcvMux = false;
                Logger.w(TAG + SPEECH_CALL_MUTE + 1);
                Logger.w(TAG + RCV_MUX + "off");
            } else {
                mAudioManager.setParameters(SPEECH_CALL_MUTE + 1 + ";" + RCV_MUX + "off" + (IS_DEVICE_RUBY ? "" :
                        ";" + "Set_SpeechCall_DL_Mute=1"));
                mRcvMux = false;
                Logger.w(TAG + SPEECH_CALL_MUTE + 1);
                Logger.w(TAG + "Set_SpeechCall_DL_Mute=1");
                Logger.w(TAG + RCV_MUX + "off");
            }
        } else {
            mAudioManager.setParameters(SPEECH_CALL_MUTE + 1);
            Logger.w(TAG + SPEECH_CALL_MUTE + 1);
            mRcvMux = true;
        }
        // Ends with the mic muted and the gates set so the next unmute applies, and clears the
        // first-BGS flag.
        mAudioManager.setMicrophoneMute(true);
        Logger.w(TAG + MICROPHONE_MUTE + "true");
        checkclose = true;
        checkopen = false;

        isfirstBgsMicByUs = false;
    }

    public void setMicUnMute() {
        // Sends only the uplink unmute parameter and leaves the gates and microphone mute
        // untouched.
        if (mAudioManager != null) {
            mAudioManager.setParameters("Set_SpeechCall_UL_Mute=0");
            Logger.w("BSPSETTINGSet_SpeechCall_UL_Mute=0");
        }
    }

    public void setMicrophoneMute(boolean isMuteMicByUs) {
        Logger.printCaller("^_^");

        // Dispatches by chipset, then records the request even when a closed gate made it a no-op.
        if (IS_MTK) {
            setMTKMicrophoneMute(isMuteMicByUs);
        } else {
            setNormalMicrophoneMute(isMuteMicByUs);
        }

        this.isMuteMicByUs = isMuteMicByUs;
    }

    private void setMTKMicrophoneMute(boolean isMuteMicByUs) {
        // Refreshes the speaker state so isRcvMux inside the mute helpers sees the current
        // routing.
        SpeakerphoneManager.getInstance().updateSpeakerState();
        Logger.w(TAG + MICROPHONE_MUTE + isMuteMicByUs);
        // 静音
        if (isMuteMicByUs && checkopen) {
            muteCheckOpenMTK();
        }

        // 去静音
        if (!isMuteMicByUs && checkclose) {
            muteCheckCloseMTk();
        }
    }

    public void setVolume() {
        // 上次字幕模式不在执行序列设置
        if (lastModeIsSubtitle() || isRcvMux()) {
            return;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        Logger.i("setVolume Volume:" + "0");
    }

    /**
     * The holder class is initialized on the first getIns call, and the JVM's class-initialization
     * rules make that creation happen once.
     */
    private abstract static class InstanceHolder {
        private final static CallScreenAudioManager INSTANCE = new CallScreenAudioManager();

        static CallScreenAudioManager getInstance() {
            return INSTANCE;
        }
    }
}
