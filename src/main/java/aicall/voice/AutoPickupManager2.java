/*
 * Coordinates an in-call voice tip. For each session, init reads the ringer, do-not-disturb and
 * settings state. The tip lowers the ring stream volume, plays a 16 kHz mono PCM clip on the music
 * stream from a background thread, and later writes the saved ring volume back. The single shared
 * instance holds the session id, the saved volume and the flags read in init. resume starts
 * recording and ASR and schedules muteMusic six seconds later. destroy stops playback, clears
 * pending work, stops recording and ASR and restores the volume.
 */
package aicall.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings;
import android.telecom.CallAudioState;

import app.AppBootstrap;
import app.cta.MainHandler;
import app.cta.SystemState;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.common.util.sp.TtsPathSettings;
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AutoPickupManager2 {
    private PlayThread playThread;
    private String sessionId = null;

    private AudioManager audioManager;
    /**
     * Ring stream volume captured in init; restoreVolume and PlayThread.restoreVolumeTask write it
     * back after muteMusic lowered the ring stream.
     */
    private int originalVolume = 0;

    /**
     * Set by onKeyPressed and cleared by init and destroy; PlayThread.run checks it before opening
     * the clip, so after a press nothing is played.
     */
    private boolean keyPressed;
    /**
     * True from destroy until the next resume; postNotify schedules nothing while it is set.
     */
    private boolean destroyed = false;

    private boolean tipEnabled;

    /**
     * True when the global setting voice_report_method_phone holds any value other than 2; a
     * missing setting reads as 2, giving false. When true, both muting and restoring are skipped.
     */
    private boolean voiceReportByPhone;
    /**
     * Set in init when the ringer mode is silent or vibrate rather than normal; it blocks the tip
     * and the restore and is passed on to AsrInputController.
     */
    private boolean ringerSilent;

    /**
     * Handler on a background work thread
     */
    private Handler workHandler;

    /**
     * The holder class builds the instance on first use, and JVM class initialization guarantees
     * it is constructed once.
     */
    public static AutoPickupManager2 getInstance() {
        return InstanceHolder.get();
    }

    private abstract static class InstanceHolder {
        private static final AutoPickupManager2 instance = new AutoPickupManager2();

        static AutoPickupManager2 get() {
            return instance;
        }
    }

    private AutoPickupManager2() {
    }

    /**
     * Runs on workHandler six seconds after resume. It drops the ring volume and starts a fresh
     * PlayThread only when the tip is on, the phone is not set to report by voice, do-not-disturb
     * is off and the ringer is normal. Any previous thread is flagged to stop first.
     */
    private void muteMusic() {

        if (!voiceReportByPhone && !SystemState.isDoNotDisturb() && !ringerSilent && tipEnabled) {
            // The setting picks the lowered level: 1 gives ring volume 1, while any other value,
            // or a missing setting read as 0, gives 0.
            int muteMusicAtSilent = Settings.System.getInt(AppBootstrap.getAppContext().getContentResolver(), "mute_music_at_silent", 0);
            Logger.d("muteMusic:" + muteMusicAtSilent);
            if (muteMusicAtSilent == 1) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            }
            if (playThread != null) {
                playThread.stopPlayback();
            }
            playThread = new PlayThread();
            playThread.start();

        }
    }

    /**
     * Used as the fallback when the content-provider route call throws.
     */
    private static void restoreAudioRoute() {
        CallHornPlayer.getInstance().syncHearFreeState(true);
    }

    private void notifyCallState() {
        AsrInputController.getInstance().tryToStartAudioRecord(sessionId, ringerSilent);
    }

    /**
     * Removing the pending callbacks also drops a scheduled restoreVolumeTask, so the volume is
     * restored directly through restoreVolume at the end.
     */
    public void destroy() {
        Logger.d("destroy incall ctrl voice");
        if (playThread != null) {
            playThread.stopPlayback();
        }

        if (workHandler != null) {
            // A null token removes every pending runnable on this handler, including a delayed
            // muteMusic, notifyCallState or restoreVolumeTask.
            workHandler.removeCallbacksAndMessages(null);
        }

        destroyed = true;
        CallRecorder.getInstance().stopRecording();
        AsrInputController.getInstance().stopAudioInput2();
        restoreVolume();
        keyPressed = false;
    }

    public void resume() {
        destroyed = false;
        CallRecorder.getInstance().startRecording();
        AsrInputController.getInstance().tryToStartAudioRecord(sessionId, ringerSilent);
        // workHandler exists only after init, so init has to run before resume.
        workHandler.postDelayed(this::muteMusic, 6000);
    }

    public void init(String sessionId) {
        this.sessionId = sessionId;
        // The handler thread is created once and reused; later init calls only refresh the
        // per-session state.
        if (workHandler == null) {
            HandlerThread workThread = new HandlerThread("aicall-AsrProcessManager-workHandle", Process.THREAD_PRIORITY_BACKGROUND);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        audioManager = (AudioManager) AppBootstrap.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        tipEnabled = SettingsSp.ins().getInCallCtrlVoiceTipToggle();
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING); // 记录原始音量
        voiceReportByPhone = Settings.Global.getInt(AppBootstrap.getAppContext().getContentResolver(), "voice_report_method_phone", 2) != 2;
        keyPressed = false;
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            ringerSilent = true;
        } else {
            ringerSilent = false;
        }
    }

    /**
     * Does nothing while a headset is reported. Below API 29 it syncs the hands-free state
     * directly. From 29 on it asks the in-call content provider for ROUTE_SPEAKER, and if that
     * call throws it syncs hands-free 500 ms later on the main handler.
     */
    public void routeAudioToSpeaker() {
        if (CallHornPlayer.getInstance().isHeadsetIn2()) {
            return;
        }

        if (Build.VERSION.SDK_INT < 29) {
            CallHornPlayer.getInstance().syncHearFreeState(true);
        } else {
            // 调用tele audio的方法
             try {
                 Uri uri = Uri.parse("content://incallprovider");
                 Bundle extras = new Bundle();
                 extras.putInt("audioRoute", CallAudioState.ROUTE_SPEAKER);
                 AppBootstrap.getAppContext().getContentResolver().call(uri, "setAudioRoute", null, extras);
             } catch (Exception e) {
                 MainHandler.get().postDelayed(AutoPickupManager2::restoreAudioRoute, 500);
             }
        }
    }

    /**
     * Schedules notifyCallState 50 ms later on the work thread unless destroy has run since the
     * last resume; init must have run.
     */
    public void postNotify() {
        if (!destroyed) {
            workHandler.postDelayed(this::notifyCallState, 50);
        }
    }

    /**
     * Uses the same guards as muteMusic, so the volume is written back only where muteMusic could
     * have lowered it; audioManager stays null until init.
     */
    public void restoreVolume() {
        if (!voiceReportByPhone && !SystemState.isDoNotDisturb() && !ringerSilent) {
            if (audioManager != null && tipEnabled) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, originalVolume, 0); // 恢复铃声音量
            }
        }
    }

    /**
     * Flags the current thread to stop, and keyPressed makes any PlayThread started later skip
     * playback.
     */
    public void onKeyPressed() {
        if (playThread != null && playThread.isAlive()) {
            playThread.stopPlayback();
        }
        keyPressed = true;
        AsrInputController.getInstance().onKeyPressed();
    }

    /**
     * Plays the tip clip once; each muteMusic call builds a new one. The track is built in the
     * constructor on the caller's thread, fed chunk by chunk in run, and released in run's finally
     * block.
     */
    public class PlayThread extends Thread {
        volatile boolean stopped;
        private AudioTrack audioTrack;
        private int bufferSize;

        PlayThread() {
            if (audioTrack == null) {
                // Platform minimum buffer for 16 kHz mono 16-bit PCM, which plays 32,000 bytes per
                // second; a minimum of 1,280 bytes would hold 40 ms. A non-positive result is
                // logged and leaves audioTrack null.
                bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (bufferSize <= 0) {
                    Logger.w("Error, AudioTrack.getMinBufferSize is " + bufferSize);
                    return;
                }
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();
                AudioFormat audioFormat = new AudioFormat.Builder()
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(16000).build();
                AudioTrack.Builder builder = new AudioTrack.Builder();
                builder.setAudioAttributes(audioAttributes)
                        .setBufferSizeInBytes(bufferSize)
                        .setAudioFormat(audioFormat);
                // A build failure is only logged; audioTrack stays null and run writes nothing.
                try {
                    audioTrack = builder.build();
                    Logger.i("audioTrack: state=" + audioTrack.getState());
                } catch (Exception e) {
                    Logger.e("audioTrack create failed");
                    Logger.printException(e);
                }


            }
        }

        /**
         * Posted six seconds after run ends; unlike restoreVolume it writes originalVolume back
         * with no condition checks.
         */
        private void restoreVolumeTask() {
            Logger.d("workHandle != null post setStreamVolume");
            audioManager.setStreamVolume(AudioManager.STREAM_RING, originalVolume, 0); // 恢复铃声音量
        }

        /**
         * run's finally block closes the returned stream.
         */
        DataInputStream openAudioStream() throws IOException {
            // 读取内部存储路径，没有文件再读assets
            String ringtonePcmPath = TtsPathSettings.getRingTtsPath();
            DataInputStream dataInputStream;
            File ringtoneFile = new File(ringtonePcmPath);
            if (ringtoneFile.exists()) {
                dataInputStream = new DataInputStream(new FileInputStream(ringtoneFile));
            } else {
                dataInputStream = new DataInputStream(AppBootstrap.getAppContext().getAssets().open("helloworld.pcm"));
            }
            return dataInputStream;
        }

        /**
         * Only sets the volatile flag, which run reads on its own thread before the next chunk.
         */
        void stopPlayback() {
            Logger.d("stopPlay");
            stopped = true;
        }

        @Override
        public void run() {
            InputStream is = null;

            try {
                // Read once at start; when AsrInputController reports playing, no clip plays, yet
                // finally still schedules the volume restore.
                final boolean ringPlaying = AsrInputController.getInstance().isPlaying();

                // Nothing plays once a key was pressed or while AsrInputController reports playing.
                if (!keyPressed && !ringPlaying) {
                    DataInputStream dataStream = openAudioStream();
                    is = dataStream;
                    Logger.i("PlayThread: run");

                    int readCount;
                    byte[] buff = new byte[bufferSize];
                    while (true) {
                        // When available() reports no more bytes the track is stopped and
                        // released; a stop request or interrupt instead ends the loop before the
                        // next write.
                        if (dataStream.available() > 0) {
                            readCount = dataStream.read(buff);
                            if (readCount == AudioTrack.ERROR_INVALID_OPERATION
                                    || readCount == AudioTrack.ERROR_BAD_VALUE
                                    || readCount == 0 || readCount == AudioTrack.ERROR) {
                                Logger.d("readCount : " + readCount);
                                continue;
                            }
                            if (!stopped && !isInterrupted() && audioTrack != null) {
                                // play() is repeated before each chunk's write, and write blocks
                                // until the chunk is queued.
                                audioTrack.play();
                                audioTrack.write(buff, 0, readCount);
                            } else {
                                Logger.d("isStop : " + stopped);
                                Logger.d("isInterrupted : " + isInterrupted());
                                Logger.d("audioTrack == null : " + (audioTrack == null));
                                break;
                            }
                        } else {
                            stopPlayback();
                            if (audioTrack != null) {
                                audioTrack.stop();
                                audioTrack.release();
                                audioTrack = null;
                            }
                            break;
                        }
                    }
                } else {
                    Logger.d("mKeyPressed : " + keyPressed);
                    Logger.d("ringPlaying : " + ringPlaying);
                }

            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.printException(e);
                    }
                }
                // Covers exits that skip the stop and release inside the loop, such as a break on
                // stop or an exception.
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }
                // Posted whether or not anything played, so the ring volume is restored six
                // seconds after each PlayThread finishes unless destroy has removed the task by
                // then.
                if (workHandler != null) {
                    Logger.d("workHandle != null post");
                    workHandler.postDelayed(this::restoreVolumeTask, 6000);
                }
            }
        }
    }
}
