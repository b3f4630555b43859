/*
 * Manages playback of the mixed call audio to a headset or the receiver during a screened call,
 * through a single instance. listenHeadSetStatus registers a HeadSetReceiver whose callback starts
 * playback when a headset is plugged in. On unplug it either stops playback or switches to
 * hands-free, depending on the speakerphone status. startPlay either hands playback to
 * TtsVoicePlayer (IS_MTK) or checks the mode, may turn on Bluetooth SCO and launches a PlayThread.
 * That thread streams 16-bit PCM from the VoiceMixer file into the static AudioTrack. stopPlay
 * interrupts that thread, and unInit stops SCO and releases the track.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.WakeLockSensorHelper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.model.CallScreenMode;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;

import java.io.BufferedInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeadSetUtils {
    private HeadSetReceiver mHeadSetReceiver;
    /**
     * The track is static and shared by every PlayThread. The first thread run creates it, and
     * only unInit releases it, so it survives stopPlay/startPlay cycles.
     */
    private static AudioTrack audioTrack;
    public PlayThread playThread;
    private HeadInListener headInListener;
    private WakeLockSensorHelper wakeLockSensorHelper;
    private int bufferSize;
    /**
     * The flag is set on headset plug-in and cleared on unplug or unregister, so the IS_MTK
     * headset reset runs at most once per plug/unplug cycle.
     */
    private volatile boolean isHeadset = false;

    private HeadSetUtils() {
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialisation makes
     * that thread-safe.
     */
    public static HeadSetUtils ins() {
        return SingletonHolder.INSTANCE;
    }

    public void listenHeadSetStatus() {
        Logger.i("callHorn listenHeadSetStatus()");
        // This guard makes repeated calls register only one receiver.
        if (mHeadSetReceiver == null) {
            mHeadSetReceiver = new HeadSetReceiver();
            mHeadSetReceiver.setHeadSetStatusListener(isHeadSetStatusIn -> {
                Logger.i("listenHeadSetStatus :" + isHeadSetStatusIn);
                if (isHeadSetStatusIn) {
                    isHeadset = true;
                    // Playback is started before headInListener hears of the plug-in.
                    startPlay();
                    Logger.i("耳机 插入 getSpeakerphoneOnStatus:" + SpeakerphoneUtils.ins().getSpeakerphoneOnStatus());
                    if (headInListener != null) {
                        headInListener.headInListener(true);
                    }
                } else {
                    Logger.i("耳机 拔出 SpeakerphoneUtils.ins().getSpeakerphoneOnStatus():" + SpeakerphoneUtils.ins().getSpeakerphoneOnStatus());
                    if (headInListener != null) {
                        headInListener.headInListener(false);
                    }
                    // With the speakerphone off, playback stops. With it on, the status is checked
                    // again 50 ms later, and if it has turned off by then the audio is switched to
                    // the normal (hands-free) mode.
                    if (!SpeakerphoneUtils.ins().getSpeakerphoneOnStatus()) {
                        Logger.i("耳机拔出 关闭");
                        stopPlay();
                    } else {
                        Logger.i("耳机拔出 不关闭");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!SpeakerphoneUtils.ins().getSpeakerphoneOnStatus()) {
                                    switchVoiceOut2HearFree(true);
                                }
                            }
                        }, 50);
                    }
                    if (isHeadset) {
                        if (CallScreenAudioManager.IS_MTK) {
                            CallScreenAudioManager.getIns().setMTKHeadset();
                        }
                        isHeadset = false;
                    }
                    // The cached speakerphone status is refreshed after the unplug has been
                    // handled.
                    SpeakerphoneUtils.ins().updateSpeakerphoneOnstatus();
                }
            });
            mHeadSetReceiver.register(AiCallApp.getApplication());
        }
    }

    public void unListenHeadSetStatus() {
        Logger.i("callHornunListenHeadSetStatus()");
        if (mHeadSetReceiver != null) {
            // The listener is cleared before unregistering, so a late broadcast does nothing.
            mHeadSetReceiver.setHeadSetStatusListener(null);
            mHeadSetReceiver.unregister(AiCallApp.getApplication());
            mHeadSetReceiver = null;
            isHeadset = false;
        }
    }

    public void unInit() {
        // SCO is stopped only when a Bluetooth headset still appears connected: either SCO is on
        // or the HEADSET profile is CONNECTED.
        if (isBluetoothHeadsetConnected()) {
            Logger.i("is bluetooth headset connected");
            AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                Logger.i("audioManager stopBluetoothSco and setBluetoothScoOn ");
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
        } else {
            Logger.i("is not bluetooth headset connected");
        }
        Logger.i("callHornunInit()");
        // The shared track is released and nulled, so the next PlayThread builds a new one.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        TtsVoicePlayer.getInstance().stopPlaying();
    }

    public void audioTrackRelease() {
        Logger.i("audioTrackRelease " );
        TtsVoicePlayer.getInstance().releaseAudioTrack();
    }

    public void startPlay() {
        Logger.i("callHorn startPlay()");
        boolean headsetIn = isHeadsetIn();
        // The saved out-voice mode is treated as receiver mode: when true, playback goes on even
        // without a headset.
        boolean RecevierMode = SettingsSp.ins().getOutVoiceMode();
        if (CallScreenAudioManager.IS_MTK) {
            Logger.w("mtkCallPlayer playThread is alive" + SpeakerphoneUtils.ins().getSpeakerphoneOnStatus());
            // On the IS_MTK path, TtsVoicePlayer plays only with receiver mux or receiver mode. No
            // PlayThread or SCO is used, and otherwise nothing happens.
            if (CallScreenAudioManager.getIns().isRcvMux() || RecevierMode) {
                Logger.w("mtkCallPlayer playThread is alive");
                TtsVoicePlayer.getInstance().startPlaying();
            }
        } else {
            // Subtitles mode returns without stopping current playback. With no headset and no
            // receiver mode, any running playback is stopped.
            if (CallScreenMode.INSTANCE.isSubtitlesMode()) {
                Logger.w("Mode is Subtitle");
                return;
            } else if (headsetIn || RecevierMode) {
                Logger.w("startPlay playThread will start");
            } else {
                stopPlay();
                Logger.w("callHorn-Play-Thread not play");
                return;
            }

            // SCO is started only for a connected Bluetooth headset with the speakerphone off.
            // This runs even when a PlayThread is already alive.
            if (isBluetoothHeadsetConnected() && !SpeakerphoneUtils.ins().getSpeakerphoneOnStatus()) {
                Logger.i("is bluetooth headset connected and not in HearFreeMode");
                AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    Logger.i("audioManager startBluetoothSco and setBluetoothScoOn true");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                }
            } else {
                Logger.i("is not bluetooth headset connected");
            }
            // At most one play thread runs; a live one is kept and no second one starts.
            if (playThread != null && playThread.isAlive()) {
                Logger.w("callHorn playThread is alive");
                return;
            }

            // The chunk size comes from the minimum input buffer for 16 kHz mono 16-bit audio,
            // whatever output format createAudioTrack later picks.
            bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Full duplex is passed as forceHalf, which makes the track use 8 kHz stereo.
            boolean isFullDuplex = FullDuplexManage.isFullDuplex();
            playThread = new PlayThread(isFullDuplex, bufferSize);
            playThread.start();
        }
    }

    @SuppressLint("MissingPermission")
    public boolean isHeadsetIn() {
        AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        boolean isBTConnected;
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            int bluetoothState = mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
            Logger.i("isHeadsetIn() bluetoothState:" + bluetoothState);
            // A CONNECTING headset also counts here, unlike isBluetoothHeadsetConnected, which
            // needs CONNECTED.
            isBTConnected = BluetoothHeadset.STATE_CONNECTED == bluetoothState || BluetoothHeadset.STATE_CONNECTING == bluetoothState;
        } else {
            isBTConnected = false;
        }
        Logger.i(" audioManager.isBluetoothScoOn():%s, audioManager.isWiredHeadsetOn():%s, haveBluetoothHeadset:%s",
                audioManager.isBluetoothScoOn(), audioManager.isWiredHeadsetOn(), isBTConnected);
        // Any one of SCO on, a wired headset or the Bluetooth headset state is enough.
        return audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn() || isBTConnected;
    }

    @SuppressLint("MissingPermission")
    public boolean isBluetoothHeadsetConnected() {
        AudioManager audioManager = (AudioManager) AiCallApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        boolean haveBluetoothHeadset;
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        haveBluetoothHeadset = mAdapter != null && BluetoothProfile.STATE_CONNECTED == mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        Logger.i("isBluetoothHeadsetConnected audioManager.isBluetoothScoOn():%s, haveBluetoothHeadset:%s", audioManager.isBluetoothScoOn(), haveBluetoothHeadset);
        return audioManager.isBluetoothScoOn() || haveBluetoothHeadset;
    }

    /**
     * true switches to the normal audio mode only while the speakerphone is off, and false
     * switches to in-call mode only while it is on; in every other case nothing changes.
     */
    public void switchVoiceOut2HearFree(boolean isHearFree) {
        Logger.w("SYNC_URI send :" + isHearFree);
        if (isHearFree) {
            if (!SpeakerphoneUtils.ins().getSpeakerphoneOnStatus()) {
                SpeakerphoneUtils.switchAudioModeNormal();
            }
        } else {
            if (SpeakerphoneUtils.ins().getSpeakerphoneOnStatus()) {
                SpeakerphoneUtils.switchAudioModeInCall();
            }
        }
    }

    public void stopPlay() {
        Logger.i("callHorn stopPlay()");
        if (playThread != null && playThread.isAlive()) {
            // The interrupt ends the loop either at an isInterrupted check or through
            // InterruptedException during the sleep. Nulling the field lets the next startPlay
            // create a new thread.
            playThread.interrupt();
            playThread = null;
        }
        TtsVoicePlayer.getInstance().stopPlaying();
    }

    static class PlayThread extends Thread {
        private final boolean forceHalf;
        private int bufferSize;

        public PlayThread(boolean forceHalf, int bufferSize) {
            super("callHorn-Play-Thread");
            this.forceHalf = forceHalf;
            this.bufferSize = bufferSize;
        }

        @Override
        public void run() {
            Logger.i(getName() + ":start");
            // The shared track is reused if present. If it can't be built,
            // HEADSET_AUDIO_TRACK_CREATE_FAILED is reported and the thread ends.
            if (audioTrack == null) {
                audioTrack = createAudioTrack(forceHalf);
            }
            if (audioTrack == null) {
                ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.HEADSET_AUDIO_TRACK_CREATE_FAILED);
                return;
            }
            // try-with-resources closes the mix stream on every exit path, including the early
            // returns.
            try (BufferedInputStream mixedVoiceData = VoiceMixer.ins().getMixFileStream()) {
                if (mixedVoiceData == null) {
                    Logger.w("callHorn mixedVoiceData is null");
                    return;
                }
                // Skipping the bytes already recorded starts playback near the live position
                // instead of the start of the file. skip may skip fewer bytes, and the count is
                // only logged.
                long skip = mixedVoiceData.skip(VoiceMixer.ins().getRecordedBytes());
                Logger.i("callHorn skip success:" + skip);
                byte[] readBuff = new byte[bufferSize];

                boolean exitThread = false;
                // The inner loop polls every 10 ms until a full chunk is available, then reads it;
                // the outer loop converts and plays each chunk. For example, a 1280-byte
                // bufferSize waits for 1280 available bytes and plays 640 samples.
                while (!isInterrupted()) {
                    while (!isInterrupted()) {
                        if (mixedVoiceData.available() >= readBuff.length) {
                            int read = mixedVoiceData.read(readBuff);
                            // Only a non-positive read ends the thread.
                            if (read <= 0) {
                                Logger.e(getName() + ":read size <=0");
                                return;
                            }
                            break;
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                // Catching InterruptedException clears the thread's interrupt
                                // flag, so exitThread is what makes the outer loop stop.
                                exitThread = true;
                                Logger.i(getName() + "callHorn:Interrupted when sleep");
                                break;
                            }
                        }
                    }
                    if (exitThread) {
                        Logger.i(getName() + "callHorn:exitThread");
                        break;
                    }
                    // The bytes are read as little-endian 16-bit samples, two bytes per short.
                    short[] outData = new short[readBuff.length / 2];
                    ByteBuffer.wrap(readBuff).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(outData);
                    // play() is called before every write. In stream mode the write blocks until
                    // the data is queued, which paces the loop.
                    audioTrack.play();
                    audioTrack.write(outData, 0, outData.length);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
            Logger.i(getName() + "callHorn:end");
        }
    }

    @Nullable
    private static AudioTrack createAudioTrack(boolean forceHalf) {
        // The two named Build.DEVICE values get 8 kHz stereo; other devices get 16 kHz mono.
        // forceHalf turns 16000 into 8000 and mono into stereo, so every forced track is 8 kHz
        // stereo.
        boolean isOnc = "onc".equals(Build.DEVICE);
        boolean isSakura = "sakura".equals(Build.DEVICE);
        int sampleRateInHz = (isOnc || isSakura) ? 8000 : 16000;
        int channels = (isOnc || isSakura) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        if (forceHalf) {
            if (sampleRateInHz == 16000) {
                sampleRateInHz = 8000;
            }
            if (channels == AudioFormat.CHANNEL_OUT_MONO) {
                channels = AudioFormat.CHANNEL_OUT_STEREO;
            }
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channels, encoding);
        // A zero or negative result from getMinBufferSize means the format is unsupported or the
        // query failed, so no track is built.
        if (minBufferSize <= 0) {
            Logger.w("Error, AudioTrack.getMinBufferSize is " + minBufferSize);
            return null;
        }
        // The legacy STREAM_VOICE_CALL type routes the track as call audio.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                .build();
        AudioFormat audioFormat = new AudioFormat.Builder().setChannelMask(channels).setEncoding(encoding)
                .setSampleRate(sampleRateInHz).build();
        AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder().setAudioAttributes(audioAttributes)
                .setBufferSizeInBytes(minBufferSize).setTransferMode(AudioTrack.MODE_STREAM)
                .setAudioFormat(audioFormat);
        Logger.i("callHornreadyPlay()");
        try {
            // Build errors are logged and null is returned, which PlayThread reports as a creation
            // failure.
            return audioTrackBuilder.build();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return null;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null is allowed because
     * every use checks for null.
     */
    public void setHeadInListener(HeadInListener headInListener) {
        this.headInListener = headInListener;
    }

    public interface HeadInListener {
        void headInListener(boolean headStatusIn);
    }

    private static class SingletonHolder {
        private static final HeadSetUtils INSTANCE = new HeadSetUtils();
    }
}
