/*
 * Runs the pre-call voice session through one shared instance from ins(). init stores the number,
 * creates the background Handler thread on first use, and reads the ring volume, ringer mode and
 * toggle settings. startEngine brings up the engines, and doAsr starts recording and, after a
 * delay, lowers the ring volume and may play a PCM prompt on a PlayThread. destroy stops
 * everything and restores the volume. init must run before startEngine, doAsr or reDoAsr, because
 * those use the wrapper and the handler it creates.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.Utils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.utils.HeadSetUtils;
import com.xiaomi.aiasst.service.aicall.utils.SpeakerphoneUtils;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;
import com.xiaomi.aiasst.service.aicall.utils.UIUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class AsrProcessManager {
    private String mNumber = null;
    private AiEngineWrapper aiEngineWrapper;
    private AudioManager mAudioManager;
    /**
     * Ring volume read at init; every restore path sets the ring stream back to this value.
     */
    private int mCurrentRingVolume = 0;
    /**
     * Half the ring volume range, used as the lowered ring level when the prompt toggle is off.
     */
    private int mMiddleRingVolume;
    /**
     * Set only in init, when the ring is louder than the middle level; it gates lowering and
     * restoring when the toggle is off, and resetFlag clears it.
     */
    private boolean mRingVolumeReset;
    /**
     * Cleared by doAsr and set by asrFinished and destroy; reDoAsr retries only while it is false.
     */
    private boolean mAsrFinished = false;
    /**
     * When true, doAsr and resetVolume leave the ring volume alone.
     */
    private boolean mReportPhone;
    /**
     * needToRegenerateTTS is raised by startEngine when the cached prompt file is missing, and
     * generateNoNetworkTTS turns it into isRegeneratingTTS once.
     */
    private boolean needToRegenerateTTS, isRegeneratingTTS;
    private PlayThread playThread;
    private volatile boolean willDoTts;
    private Handler workHandle;
    private String lastUserChoiceIndex;
    /**
     * Set by stopRingPlay; a PlayThread whose run begins afterwards plays nothing until init or
     * destroy clears it.
     */
    private boolean mKeyPressed;
    /**
     * True when the ringer mode is not normal; then doAsr changes no volume and plays no prompt.
     */
    private boolean mRingSilent;
    /**
     * Prompt toggle read at init; it chooses between playing the prompt on a muted ring and only
     * lowering the ring.
     */
    private boolean mAIopen;

    private AsrProcessManager() {
    }

    /**
     * Can run for each call; the handler thread is created once and kept, while the engine wrapper
     * and audio readings are replaced each time.
     */
    public void init(String number) {
        mNumber = number;
        if (workHandle == null) {
            HandlerThread workThread = new HandlerThread("aicall-AsrProcessManager-workHandle", Process.THREAD_PRIORITY_BACKGROUND);
            workThread.start();
            workHandle = new Handler(workThread.getLooper());
        }

        aiEngineWrapper = new AiEngineWrapper();
        mAudioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        mAIopen = SettingsSp.ins().getInCallCtrlVoiceTipToggle();
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int minVolume = mAudioManager.getStreamMinVolume(AudioManager.STREAM_RING);

        // Half the range, not offset by the minimum: max 15 and min 1 give 7, and a current volume
        // of 10 exceeds it and sets mRingVolumeReset.
        mMiddleRingVolume = (maxVolume - minVolume) / 2;
        mCurrentRingVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        Logger.d("maxVolume:" + maxVolume + ", minVolume:" + minVolume + ", mCurrentRingVolume:" + mCurrentRingVolume);
        if (mCurrentRingVolume > mMiddleRingVolume) {
            mRingVolumeReset = true;
        }

        // A missing setting reads as 2, so mReportPhone defaults to false.
        mReportPhone = Settings.Global.getInt(AiCallApp.getApplication().getContentResolver(), "voice_report_method_phone", 2) != 2;
        needToRegenerateTTS = false;
        isRegeneratingTTS = false;
        mKeyPressed = false;
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mRingSilent = true;
        } else {
            mRingSilent = false;
        }
    }

    public static AsrProcessManager ins() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AsrProcessManager INSTANCE = new AsrProcessManager();
    }

    /**
     * The cache file name is the vendor setting plus helloworld.pcm; when a vendor is set but that
     * file is absent, the engine is started on the work handler and needToRegenerateTTS is raised
     * so generateNoNetworkTTS can act later.
     */
    public void startEngine(AiEngineWrapper.EngineStartListener listener) {
        aiEngineWrapper.initEngine();
        String defaultVonderSnapshot = TTSVendorSettings.getTtsVendorSettings();
        if (defaultVonderSnapshot != null && !TextUtils.isEmpty(defaultVonderSnapshot)) {
            File toneFile = new File(AiCallApp.getApplication().getCacheDir(), defaultVonderSnapshot + "helloworld.pcm");
            Logger.d("defaultVonderSnapshot:" + defaultVonderSnapshot);
            if (!toneFile.exists()) {
                Logger.d("!toneFile.exists()");
                aiEngineWrapper.startEngine(workHandle);
                needToRegenerateTTS = true;
            }
        }
        SiBiChiProxy.getSiBiChiInstance().initEngine(listener, mNumber, mRingSilent);
    }

    /**
     * Stops the local prompt by flag and sets mKeyPressed, so a prompt thread whose run has not
     * begun yet skips playback.
     */
    public void stopRingPlay() {
        if (playThread != null && playThread.isAlive()) {
            playThread.stopPlay();
        }
        mKeyPressed = true;
        SiBiChiProxy.getSiBiChiInstance().stopRingPlay();
    }

    public boolean isRingPlaying() {
        return playThread != null && playThread.isAlive();
    }

    /**
     * Acts at most once per startEngine request: clearing the flag makes a second call do nothing.
     */
    public void generateNoNetworkTTS() {
        if (needToRegenerateTTS) {
            aiEngineWrapper.generateNoNetworkTTS();
            needToRegenerateTTS = false;
            isRegeneratingTTS = true;
        }
    }

    public boolean isGeneratingNoNetworkTTS() {
        return isRegeneratingTTS;
    }

    /**
     * Checks once now and once more 5 s later on the work handler; the second check is skipped if
     * init never created the handler.
     */
    public void schechduleResourceDownload() {
        FDSClient.ins().checkAndDownloadResources();
        if (workHandle != null) {
            workHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FDSClient.ins().checkAndDownloadResources();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Restores the saved volume only under the conditions in which doAsr may have lowered it: not
     * reporting, not in zen mode, ringer normal, and either the toggle on or the ring originally
     * above middle.
     */
    public void resetVolume() {
        if (!mReportPhone && !Utils.isZenMode() && !mRingSilent) {
            if (mAudioManager != null) {
                if (mAIopen) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mCurrentRingVolume, 0);
                } else if (mRingVolumeReset) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mCurrentRingVolume, 0);
                }
            }
        }
    }

    /**
     * Clearing pending handler tasks first drops any delayed lowering or restore from doAsr and
     * PlayThread, so resetVolume below restores the volume directly. The handler thread stays
     * alive for the next init.
     */
    public void destroy() {
        if (playThread != null) {
            playThread.stopPlay();
        }

        if (aiEngineWrapper != null) {
            aiEngineWrapper.destroy(false);
        }
        if (workHandle != null) {
            workHandle.removeCallbacksAndMessages(null);
        }

        lastUserChoiceIndex = null;
        willDoTts = false;
        mAsrFinished = true;
        VCRecorder.ins().stopRecord();
        LocalAsrManager.ins().stopAudioInput();
        resetVolume();
        needToRegenerateTTS = false;
        isRegeneratingTTS = false;
        mKeyPressed = false;
        SiBiChiProxy.getSiBiChiInstance().stopRecording();
        SiBiChiProxy.getSiBiChiInstance().destroyEngine();
    }

    /**
     * Afterwards, doAsr with the toggle off no longer lowers or restores the ring.
     */
    public void resetFlag() {
        mRingVolumeReset = false;
    }

    public AivsConfig getAivsConfig() {
        return aiEngineWrapper.getAivsConfig();
    }

    /**
     * Recording starts at once, and the volume change waits 4 s. With the toggle on, the ring
     * drops to 1 or 0 and the prompt plays. With it off and the ring above middle, the ring drops
     * to middle and returns to the saved level 6 s later, which is 10 s after doAsr.
     */
    public void doAsr() {
        this.mAsrFinished = false;
        VCRecorder.ins().startRecord();
        workHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mReportPhone && !Utils.isZenMode() && !mRingSilent) {
                    if (mAIopen) {
                        // A stored value of 1 leaves the ring at 1 instead of 0; a missing setting
                        // reads as 0.
                        int muteMusic = Settings.System.getIntForUser(AiCallApp.getApplication().getContentResolver(), "mute_music_at_silent", 0, -3);
                        Logger.d("muteMusic:" + muteMusic);
                        if (muteMusic == 1) {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
                        } else {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                        }
                        // An earlier thread is only flagged to stop and is not joined, so its loop
                        // ends after its current chunk while the new thread starts.
                        if (playThread == null) {
                            playThread = new PlayThread();
                            playThread.start();
                        } else {
                            playThread.stopPlay();
                            playThread = new PlayThread();
                            playThread.start();
                        }
                    } else {
                        if (mRingVolumeReset) {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mMiddleRingVolume, 0);
                        }
                        if (workHandle != null) {
                            workHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRingVolumeReset) {
                                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mCurrentRingVolume, 0);
                                    }
                                }
                            }, 6 * 1000);
                        }
                    }
                }
            }
        }, 4 * 1000);

        SiBiChiProxy.getSiBiChiInstance().startRecording(mNumber);
        LocalAsrManager.ins().tryToStartAudioRecord();
    }

    /**
     * Retries local audio recording 50 ms later, but only while neither asrFinished nor destroy
     * has marked the session done.
     */
    public void reDoAsr() {
        if (!this.mAsrFinished) {
            workHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalAsrManager.ins().tryToStartAudioRecord();
                }
            }, 50);
        }
    }

    public void asrFinished() {
        this.mAsrFinished = true;
    }

    /**
     * Switches the audio mode to normal only when no headset is in; the check runs at once except
     * on SDK 29.
     */
    public void postDelayedOpenSpeaker() {
        if (Build.VERSION.SDK_INT != 29) {
            if (!HeadSetUtils.ins().isHeadsetIn()) {
                SpeakerphoneUtils.switchAudioModeNormal();
            }
        } else {// Android 10
            // The headset check runs inside the delayed task, so it sees the state 500 ms later on
            // the UI thread.
            UIUtil.runOnUIThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!HeadSetUtils.ins().isHeadsetIn()) {
                        SpeakerphoneUtils.switchAudioModeNormal();
                    }
                }
            }, 500);
        }
    }

    /**
     * Plays one 16 kHz mono 16-bit PCM prompt through a track on the music stream; the minimum
     * buffer size taken in the constructor also sets the read chunk size.
     */
    public class PlayThread extends Thread {
        private static final int SAMPLE_RATE_IN_HZ = 16000;
        private AudioTrack audioTrack;
        private int bufferSize;
        volatile boolean isStop;

        PlayThread() {
            if (audioTrack == null) {
                bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                AudioAttributes.Builder builder = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC);
                AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder().
                        setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE_IN_HZ);

                AudioTrack.Builder trackBuilder = new AudioTrack.Builder()
                        .setAudioAttributes(builder.build())
                        .setBufferSizeInBytes(bufferSize)
                        .setAudioFormat(audioFormatBuilder.build());

                try {
                    audioTrack = trackBuilder.build();
                    Logger.i("audioTrack: invalid audioTrack state=" + audioTrack.getState());
                } catch (Exception e) {
                    Logger.e("audioTrack create failed");
                    Logger.printException(e);
                }
            }
        }

        /**
         * Only raises the flag; the play loop checks it after each chunk it writes, so playback
         * ends after at most one more buffer.
         */
        void stopPlay() {
            isStop = true;
        }

        @Override
        public void run() {
            try {
                // Nothing plays if a key was pressed or the SiBiChiProxy instance reports a ring
                // playing, but the finally block still schedules the volume restore.
                if (!mKeyPressed && !SiBiChiProxy.getSiBiChiInstance().isRingPlaying()) {
                    DataInputStream dis;
                    String defaultVonderSnapshot = TTSVendorSettings.getTtsVendorSettings();

                    // Prefers the vendor-specific file in the cache directory, the same one
                    // startEngine checks for, and falls back to the bundled helloworld.pcm asset.
                    if (defaultVonderSnapshot != null && !TextUtils.isEmpty(defaultVonderSnapshot)) {
                        final File toneFile = new File(AiCallApp.getApplication().getCacheDir(), defaultVonderSnapshot + "helloworld.pcm");
                        if (toneFile.exists()) {
                            dis = new DataInputStream(new FileInputStream(toneFile));
                        } else {
                            dis = new DataInputStream(AiCallApp.getApplication().getAssets().open("helloworld.pcm"));
                        }
                    } else {
                        dis = new DataInputStream(AiCallApp.getApplication().getAssets().open("helloworld.pcm"));
                    }

                    Logger.i("PlayThread: run");
                    byte[] bytes_pkg = new byte[bufferSize];
                    // Reads up to bufferSize bytes per pass while the stream reports available
                    // data, so the stop flag is checked between chunks.
                    while (dis.available() > 0) {
                        int readSize = dis.read(bytes_pkg);
                        if (readSize == AudioTrack.ERROR_INVALID_OPERATION ||
                                readSize == AudioTrack.ERROR_BAD_VALUE) {
                            continue;
                        }

                        if (readSize != 0 && readSize != -1 && audioTrack != null) {
                            audioTrack.play();
                            audioTrack.write(bytes_pkg, 0, readSize);
                        }

                        if (isStop || isInterrupted() || audioTrack == null) {
                            if (audioTrack == null) Logger.w("audioTrack is null");
                            break;
                        }
                    }
                    // The track is stopped and released after the loop, so each thread uses its
                    // track only once.
                    stopPlay();
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                }
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                // restore the ring volume once playback has ended
                if (workHandle != null) {
                    // Restores the saved ring volume 6 s after run ends, whether playback
                    // completed, was stopped, was skipped or threw; destroy cancels it if it is
                    // still pending.
                    workHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mCurrentRingVolume, 0);
                        }
                    }, 6 * 1000);
                }
            }
        }
    }
}
