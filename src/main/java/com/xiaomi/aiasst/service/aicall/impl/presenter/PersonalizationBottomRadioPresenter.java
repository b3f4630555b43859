/*
 * Records, saves, plays back and deletes a short spoken clip as raw 16 kHz mono 16-bit PCM for a
 * personalization screen. A record dialog starts a background thread that reads the microphone
 * into a cache file. A one-second timer and that thread both post to one handler: values below 100
 * drive the countdown title, values from 100 up carry the peak level for the wave view. Finishing
 * copies the cache into a saved file and cancelling deletes it; a settings value picks which saved
 * path is used. Playback streams the saved file through a shared AudioTrack on its own thread, and
 * audio focus loss or an incoming call stops it.
 */
package com.xiaomi.aiasst.service.aicall.impl.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.eagleeye.receiver.PhoneReceiver;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.impl.PersonalizationBottomRadioPresenterImpl;
import com.xiaomi.aiasst.service.aicall.impl.PersonalizationBottomRadioView;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;
import com.xiaomi.aiasst.service.aicall.utils.AudioFocusUtil;
import com.xiaomi.aiasst.service.aicall.utils.RecordUtil;
import com.xiaomi.aiasst.service.aicall.view.AudioRecordGroup;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import miuix.appcompat.app.AlertDialog;

import org.jetbrains.annotations.NotNull;

public class PersonalizationBottomRadioPresenter implements PersonalizationBottomRadioPresenterImpl {

    /**
     * Current microphone thread; only replaced or cleared inside the presenter lock in
     * startAudioInput and stopAudioInput.
     */
    private PrologueAudioRecordThread mAudioRecordthread;
    /**
     * The open record dialog; every teardown path dismisses and nulls it, so null means no record
     * dialog is showing.
     */
    private AlertDialog ad;
    private MediaPlayer mMediaPlayer;
    /**
     * Receives countdown and amplitude messages; it is null outside a recording, and both senders
     * null-check it, so their messages are dropped then.
     */
    private Handler mOffHandler;
    private AlertDialog voiceOptDialog;

    private static final int maximum_rrecording_time = 30;
    private PersonalizationBottomRadioView mView;
    private AudioRecordGroup mAudioRecordGroup;
    /**
     * Countdown timer for the record dialog; cancelled and nulled by every path that ends a
     * recording.
     */
    private Timer mOffTime;
    private static final int SAMPLE_RATE_IN_HZ = 16000;
    private AudioTrack audioTrack;
    /**
     * Minimum track buffer size from initPlayer, also used by PlayThread as its read chunk size;
     * zero until initPlayer has run.
     */
    private int bufferSize;
    private AudioFocusUtil audioFocusUtil;
    /**
     * Set by play and cleared by stopPlayRecorder and by the play thread that is current when it
     * finishes.
     */
    private boolean isPlaying;

    /**
     * Last call state reported by the phone receiver; the initial -5 matches neither ringing nor
     * off-hook, so play and record are allowed until a state arrives.
     */
    private int phoneState = -5;
    private PhoneReceiver phoneReceiver;

    /**
     * Loss and transient loss stop playback, but only while a track exists and playback is
     * running; a duck request is only logged.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChange = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : ", "AUDIOFOCUS_LOSS");
            if (audioTrack == null || !isPlaying) {
                return;
            }
            stopPlayRecorder();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : ", "AUDIOFOCUS_LOSS_TRANSIENT");
            if (audioTrack == null || !isPlaying) {
                return;
            }
            stopPlayRecorder();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : ", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        }
    };

    /**
     * The view gets playStart/playStop, initData and checkToText callbacks until destroy clears
     * it.
     */
    public PersonalizationBottomRadioPresenter(PersonalizationBottomRadioView callback) {
        mView = callback;
    }

    /**
     * Releases audio focus, the track, timer, wave view, dialogs, handler and recorder thread,
     * then detaches the view and the phone receiver.
     */
    @Override
    public void destroy() {
        if (audioTrack != null) {
            if (audioFocusUtil != null) {
                audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
                audioFocusUtil.cancel();
                audioFocusUtil = null;
            }

        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        if (mOffTime != null) {
            mOffTime.cancel();
            mOffTime = null;
        }

        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.stopWaveAnim();
            mAudioRecordGroup.reset();
            mAudioRecordGroup = null;
        }
        if (voiceOptDialog != null) {
            voiceOptDialog.dismiss();
            voiceOptDialog = null;
        }
        if (mOffHandler != null) {
            // Removing pending messages first stops queued countdown or amplitude messages from
            // reaching a torn-down dialog.
            mOffHandler.removeCallbacksAndMessages(null);
            mOffHandler = null;
        }
        if (ad != null) {
            ad.dismiss();
            ad = null;
        }
        if (mAudioRecordthread != null) {
            // Interrupting ends the recorder loop; the thread releases its AudioRecord in its own
            // finally block.
            mAudioRecordthread.interrupt();
            mAudioRecordthread = null;
        }

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // With the view cleared, later callbacks from a finishing play thread or a dialog button
        // skip view updates through checkView.
        mView = null;
        unregisterPhoneReceiver(AiCallApp.getApplication());
    }

    @Override
    public void dismissDialog() {
        if (ad != null) {
            ad.dismiss();
            ad = null;
        }
    }

    /**
     * Guards every view call, because destroy nulls mView while threads and dialogs can still call
     * back afterwards.
     */
    private boolean checkView() {
        return mView != null;
    }

    /**
     * Must run before play and the record dialog for focus to be requested; the helper is created
     * once and reused.
     */
    @Override
    public void initAudioManager(Context context) {
        if (audioFocusUtil == null) {
            audioFocusUtil = new AudioFocusUtil();
        }

        audioFocusUtil.initAudioManager(context);
    }

    /**
     * Builds the shared track once; later calls do nothing while it exists.
     */
    @Override
    public void initPlayer() {
        if (audioTrack == null) {
            // Size in bytes for 16 kHz mono 16-bit output; the same value sizes the track and each
            // PlayThread read.
            bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();

            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_RATE_IN_HZ)
                    .build();

            AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setBufferSizeInBytes(bufferSize)
                    .setAudioFormat(audioFormat);

            // If building throws, audioTrack stays null, so play starts no thread and getMusicTime
            // returns null.
            try {
                audioTrack = audioTrackBuilder.build();
                Logger.i("audioTrack: invalid audioTrack state=" + audioTrack.getState());
            } catch (Exception e) {
                Logger.e("audioTrack create failed");
                Logger.printException(e);
            }
        }
    }

    /**
     * Called from the handler with the peak sample once the 100 offset is removed; ignored when no
     * wave view is showing.
     */
    protected void updateMaxAmplitude(int nVolumeIndex) {
        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.updateWave(nVolumeIndex);
        }
    }

    /**
     * Starts a new PlayThread on the saved clip, replacing any earlier one, and takes audio focus.
     */
    @Override
    public void play() {
        // Playback is refused while a call rings or is active, going by the last state the phone
        // receiver reported.
        if (phoneState == TelephonyManager.CALL_STATE_RINGING || phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getString(R.string.can_not_play_audio_if_phone_coming));
            return;
        }
        if (checkView()) {
            mView.playStart();
        }
        isPlaying = true;
        if (audioTrack != null) {
            // The same settings test as in recording and deletion, so playback reads the file that
            // was saved for the current setting.
            if (SettingsSp.ins().getSecondCardType() == 3) {
                if (playThread == null) {
                    playThread = new PlayThread(RecordUtil.getSecondCardPcmPath());
                    playThread.start();
                } else {
                    // The old thread is only flagged and not joined; it stops after its current
                    // chunk, and because playThread no longer points to it, it will not reset the
                    // playing state.
                    playThread.stopPlay();
                    playThread = new PlayThread(RecordUtil.getSecondCardPcmPath());
                    playThread.start();
                }
            } else {
                if (playThread == null) {
                    playThread = new PlayThread(RecordUtil.getpcmpath());
                    playThread.start();
                } else {
                    playThread.stopPlay();
                    playThread = new PlayThread(RecordUtil.getpcmpath());
                    playThread.start();
                }

            }

            // Focus is requested only when a track exists, matching stopPlayRecorder, which
            // abandons it under the same condition.
            if (audioFocusUtil != null) {
                audioFocusUtil.requestAudioFocus(mAudioFocusChange);
            }
        }
    }

    /**
     * The play thread compares itself with this field to tell whether it is still the current one
     * when it ends.
     */
    private PlayThread playThread;

    /**
     * Shared stop path for the user, focus loss, an incoming call and the end of the file; it is
     * safe to call when nothing plays.
     */
    @Override
    public void stopPlayRecorder() {
        isPlaying = false;
        if (checkView()) {
            mView.playStop();
        }

        if (audioTrack != null) {
            if (playThread != null) {
                playThread.stopPlay();
            }

            // Stopping here does not wait for the play thread, which sees its flag only after the
            // chunk it is writing.
            audioTrack.stop();
            if (audioFocusUtil != null) {
                audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
            }
        }

    }

    /**
     * On confirm, deletes the saved clip for the current setting, then resets the view and
     * switches it to text mode.
     */
    @Override
    public void showAudioDeleteDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_prologue_setting_delete_title);
        builder.setMessage(R.string.dialog_prologue_setting_delete_message);
        builder.setNegativeButton(R.string.cancel
                , (dialog, which) -> {
                });
        builder.setPositiveButton(R.string.determine
                , (dialog, which) -> {
                    if (SettingsSp.ins().getSecondCardType() == 3) {
                        RecordUtil.deleteFile(RecordUtil.getSecondCardPcmPath());
                    } else {
                        RecordUtil.deleteFile(RecordUtil.getpcmpath());
                    }
                    Logger.i("onInputAudioChange");
                    if (checkView()) {
                        mView.initData();
                        mView.checkToText();
                        // The text setting is stored only when a view is attached, so after
                        // destroy the file is deleted but the choice is not saved.
                        SettingsSp.ins().putIsText(true);
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Opens a 30-second record dialog, starts the microphone thread and wires the countdown timer
     * and message handler to it.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void showRecordDialog(Context context) {

        if (audioFocusUtil != null) {
            audioFocusUtil.requestAudioFocus(mAudioFocusChange);
        }

        // Clears any dialog, timer, handler and wave view from an earlier recording so only one
        // timer and handler drive the new dialog.
        if (ad != null) {
            ad.dismiss();
            ad = null;
        }
        if (mOffTime != null) {
            mOffTime.cancel();
            mOffTime = null;
        }
        if (mOffHandler != null) {
            mOffHandler.removeCallbacksAndMessages(null);
            mOffHandler = null;
        }
        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.stopWaveAnim();
            mAudioRecordGroup.reset();
            mAudioRecordGroup = null;
        }
        // During a call no dialog is opened, after the earlier state has been cleared.
        if (phoneState == TelephonyManager.CALL_STATE_RINGING || phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            ToastUtil.showShortToast(context, context.getString(R.string.using_ai_call_can_not_record_voice));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Starts at the full 30 seconds; the first timer tick one second later shows 00:29.
        builder.setTitle("00:30");
        View view = View.inflate(context, R.layout.dialog_cust_layout, null);
        mAudioRecordGroup = new AudioRecordGroup(context, view);
        mAudioRecordGroup.startWaveAnim();
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d("NegativeButton Clicked");
                        if (audioFocusUtil != null) {
                            audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
                        }

                        if (mAudioRecordGroup != null) {
                            mAudioRecordGroup.stopWaveAnim();
                            mAudioRecordGroup.reset();
                            mAudioRecordGroup = null;
                        }
                        if (mOffTime != null) {
                            mOffTime.cancel();
                            mOffTime = null;
                        }
                        if (mOffHandler != null) {
                            mOffHandler.removeCallbacksAndMessages(null);
                            mOffHandler = null;
                        }
                        // Cancel discards the cache file instead of saving it.
                        cancelRecord();
                        if (ad != null) {
                            ad.dismiss();
                            ad = null;
                        }
                    }
                });

        builder.setPositiveButton(R.string.dialog_prologue_setting_finish
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d("PositiveButton Clicked");
                        if (audioFocusUtil != null) {
                            audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
                        }

                        if (mAudioRecordGroup != null) {
                            mAudioRecordGroup.stopWaveAnim();
                            mAudioRecordGroup.reset();
                            mAudioRecordGroup = null;
                        }
                        if (mOffTime != null) {
                            mOffTime.cancel();
                            mOffTime = null;
                        }
                        if (mOffHandler != null) {
                            mOffHandler.removeCallbacksAndMessages(null);
                            mOffHandler = null;
                        }
                        // Finish saves the cache into the clip file before the dialog is
                        // dismissed.
                        stopRecord();
                        if (checkView()) {
                            mView.initData();
                        }
                        if (ad != null) {
                            ad.dismiss();
                            ad = null;
                        }
                    }
                });
        // Runs whenever the dialog closes, including after a button handler or the timer has
        // already torn down, so each field is null-checked.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d("DismissButton Clicked");
                if (audioFocusUtil != null) {
                    audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
                }

                if (mAudioRecordGroup != null) {
                    mAudioRecordGroup.stopWaveAnim();
                    mAudioRecordGroup.reset();
                    mAudioRecordGroup = null;
                }
                if (mOffTime != null) {
                    mOffTime.cancel();
                    mOffTime = null;
                }
                if (mOffHandler != null) {
                    mOffHandler.removeCallbacksAndMessages(null);
                    mOffHandler = null;
                }
                cancelRecord();
                if (ad != null) {
                    ad.dismiss();
                    ad = null;
                }
            }
        });
        builder.create();
        ad = builder.show();
        // Recording starts before mOffHandler is assigned, so the first amplitude messages may be
        // dropped by the thread's null check.
        startRecord();
        // The default constructor binds to the looper of the thread calling showRecordDialog, so
        // timer and recorder messages are handled there.
        mOffHandler = new Handler() {
            @Override
            public void handleMessage(@NotNull Message msg) {
                int time = msg.what;
                // values of 100 and above carry the amplitude, lower ones the remaining seconds
                if (time < 100) {
                    // Values 29 down to 0 update the title; the tick after 0 sends -1, which ends
                    // the recording.
                    if (time >= 0) {
                        if (ad != null && ad.isShowing()) {
                            String showTime = FormatMiss(msg.what);
                            ad.setTitle(showTime);
                        }

                    } else {
                        // Time is up: the same save path as the finish button runs here, showing
                        // 00:00 before the dialog closes.
                        if (audioFocusUtil != null) {
                            audioFocusUtil.abandonAudioFocus(mAudioFocusChange);
                        }

                        if (mAudioRecordGroup != null) {
                            mAudioRecordGroup.stopWaveAnim();
                            mAudioRecordGroup.reset();
                            mAudioRecordGroup = null;
                        }
                        if (ad != null && ad.isShowing()) {
                            ad.setTitle("00:00");
                        }
                        stopRecord();
                        if (checkView()) {
                            mView.initData();
                        }

                        if (mOffTime != null) {
                            mOffTime.cancel();
                            mOffTime = null;
                        }
                        if (ad != null) {
                            ad.dismiss();
                            ad = null;
                        }
                    }
                } else {
                    // Example: a peak sample of 3000 arrives as 3100 and reaches the wave view as
                    // 3000.
                    updateMaxAmplitude(msg.what - 100);
                }
                super.handleMessage(msg);
            }
        };
        // A daemon timer, so its thread does not keep the process alive.
        mOffTime = new Timer(true);
        TimerTask tt = new TimerTask() {
            // Decremented before sending: ticks send 29, 28, … 0, then -1 after about 31 seconds,
            // which triggers the automatic stop.
            int countTime = 30;

            @Override
            public void run() {
                countTime--;
                Message message = new Message();
                message.what = countTime;
                if (mOffHandler != null) {
                    mOffHandler.sendMessage(message);
                }
            }
        };
        // The first tick comes after one second, then one per second.
        mOffTime.schedule(tt, 1000, 1000);
    }

    private void startRecord() {
        startAudioInput();
    }

    /**
     * Stops the microphone thread and replaces the saved clip with the cache content.
     */
    private void stopRecord() {
        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.stopWaveAnim();
            mAudioRecordGroup.reset();
            mAudioRecordGroup = null;
        }
        stopAudioInput();
        // The saved file is deleted and recreated before copying, so a new recording never mixes
        // with the old clip.
        if (SettingsSp.ins().getSecondCardType() == 3) {
            if (RecordUtil.fileIsExists(RecordUtil.getSecondCardPcmPath())) {
                RecordUtil.deleteFile(RecordUtil.getSecondCardPcmPath());
            }
            RecordUtil.createFile(RecordUtil.getSecondCardPcmPath());
            RecordUtil.pcmTosave(RecordUtil.getcachepath(), RecordUtil.getSecondCardPcmPath());

        } else {
            if (RecordUtil.fileIsExists(RecordUtil.getpcmpath())) {
                RecordUtil.deleteFile(RecordUtil.getpcmpath());
            }
            RecordUtil.createFile(RecordUtil.getpcmpath());
            RecordUtil.pcmTosave(RecordUtil.getcachepath(), RecordUtil.getpcmpath());

        }
    }

    /**
     * Both branches delete the same cache file; the saved clip is left unchanged.
     */
    private void cancelRecord() {
        stopAudioInput();
        if (SettingsSp.ins().getSecondCardType() == 3) {
            RecordUtil.deleteFile(RecordUtil.getcachepath());
        } else {
            RecordUtil.deleteFile(RecordUtil.getcachepath());
        }
    }

    /**
     * Example: 29 gives "00:29" and 5 gives "00:05"; countdown values stay between 0 and 29, so
     * the modulo does not change them.
     */
    private String FormatMiss(int time) {
        return "00:" + (time > 9 ? time + "" : ("0" + time % 60));

    }

    /**
     * Locked on the presenter so starting and stopping cannot interleave; any running thread is
     * interrupted before a new one starts.
     */
    private void startAudioInput() {
        synchronized (this) {
            if (mAudioRecordthread != null) {
                mAudioRecordthread.interrupt();
                mAudioRecordthread = null;
            }
            mAudioRecordthread = new PrologueAudioRecordThread();
            mAudioRecordthread.start();
        }
    }

    /**
     * Only interrupts; the thread finishes its current read, closes the file and releases the
     * recorder on its own.
     */
    private void stopAudioInput() {
        synchronized (this) {
            if (mAudioRecordthread != null) {
                mAudioRecordthread.interrupt();
                mAudioRecordthread = null;
            }
        }
    }

    /**
     * 录音录制线程
     */
    class PrologueAudioRecordThread extends Thread {
        /**
         * Owned by the thread; created in run and freed by release in the finally block.
         */
        AudioRecord audioRecord;

        /**
         * Synchronized on the thread object, so stop and release run at most once and the field is
         * null afterwards.
         */
        public synchronized void release() {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }

        /**
         * Reads microphone chunks until interrupted or a read fails, reports each chunk's peak,
         * and appends the converted bytes to a new cache file.
         */
        @Override
        public void run() {
            Logger.d("AudioRecordThread: begin");
            FileOutputStream out = null;
            // This byte count is also used as the number of shorts per read.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            try {
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                }
                // Returning here still runs the finally block, which releases the recorder.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Logger.e("PrologueAudioRecordThread: invalid AudioRecord state=" + audioRecord.getState());
                    return;
                }
                // A failed start is only logged; the following read then returns an error size and
                // ends the loop.
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Any old cache is deleted first, so each recording starts from an empty file.
                File cache;
                if (SettingsSp.ins().getSecondCardType() == 3) {
                    if (RecordUtil.fileIsExists(RecordUtil.getcachepath())) {
                        RecordUtil.deleteFile(RecordUtil.getcachepath());
                    }
                    cache = RecordUtil.createFile(RecordUtil.getcachepath());

                } else {
                    if (RecordUtil.fileIsExists(RecordUtil.getcachepath())) {
                        RecordUtil.deleteFile(RecordUtil.getcachepath());
                    }
                    cache = RecordUtil.createFile(RecordUtil.getcachepath());
                }
                // Without a cache file nothing can be written, so the thread ends and the finally
                // block releases the recorder.
                if (cache == null) {
                    return;
                }
                out = new FileOutputStream(cache.getAbsoluteFile());
                short[] buffer = new short[bufferSize];
                // interrupted() clears the flag, so the check is repeated after the blocking read
                // to catch an interrupt that came during it.
                while (!interrupted() && audioRecord != null) {
                    int size = audioRecord.read(buffer, 0, bufferSize);
                    // Zero or a negative error code from read ends recording.
                    if (size <= 0) {
                        Logger.e("AudioRecordThread: read size <=0");
                        break;
                    }
                    if (interrupted()) {
                        break;
                    }
                    // Peak of the positive samples only; a chunk of only negative samples reports
                    // 0, still sent as 100 so it never reads as a countdown value.
                    int nVolumeIndex = 0;
                    for (int i = 0; i < size; i++) {
                        if (buffer[i] > nVolumeIndex) {
                            nVolumeIndex = buffer[i];
                        }
                    }
                    Message message = new Message();
                    message.what = nVolumeIndex + 100;
                    if (mOffHandler != null) {
                        mOffHandler.sendMessage(message);
                    }
                    // Chunk bytes are passed through TtsUtil.trans with argument 5 before being
                    // written; the output may differ in length from the input.
                    byte[] output = TtsUtil.trans(5, toByteArray(buffer, size));
                    try {
                        out.write(output, 0, output.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every exit path, including the early returns above.
                release();
                Logger.d("PrologueAudioRecordThread end");
            }
        }

        private byte[] calculateDecibel(byte[] ba) {
            for (int i = 0; i < ba.length; i++) {
                ba[i] = intToByte(Math.abs(ba[i]) / 2);
            }
            return ba;
        }

        /**
         * Little-endian 16-bit conversion, e.g. the sample 0x1234 becomes bytes 0x34, 0x12; only
         * the first size samples are used.
         */
        private byte[] toByteArray(short[] array, int size) {
            byte[] byteArray = new byte[size * 2];
            for (int i = 0; i < size; i++) {
                byteArray[2 * i + 1] = (byte) (array[i] >> 8);
                byteArray[2 * i] = (byte) (array[i]);

            }
            return byteArray;
        }

        private byte intToByte(int input) {
            return (byte) input;
        }

    }

    /**
     * Registers for phone state changes; a ringing call closes the record dialog, discards the
     * recording and stops playback.
     */
    @Override
    public void addPhoneListener() {
        phoneReceiver = new PhoneReceiver();
        phoneReceiver.registerReceiver(AiCallApp.getApplication());
        phoneReceiver.setOnPhoneStateListener((state, incomingNumber) -> {
            // The dialog is dismissed before the timer and handler are cleared, so the dismiss
            // listener also runs its teardown and cancels the recording.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (ad != null) {
                    ad.dismiss();
                    ad = null;
                }
                if (mOffTime != null) {
                    mOffTime.cancel();
                    mOffTime = null;
                }
                if (mOffHandler != null) {
                    mOffHandler.removeCallbacksAndMessages(null);
                    mOffHandler = null;
                }
                cancelRecord();
                stopPlayRecorder();
            }

            // Stored for every state, so play and showRecordDialog can refuse while a call rings
            // or is off-hook.
            phoneState = state;
        });
    }

    /**
     * Unregisters and drops the listener so a late broadcast cannot reach a destroyed presenter.
     */
    private void unregisterPhoneReceiver(Context context) {
        if (phoneReceiver != null) {
            phoneReceiver.unRegisterReceiver(context);
            phoneReceiver.setOnPhoneStateListener(null);
        }
    }

    /**
     * 根据资源文件获取音频时长
     *
     * @return 时长值，单位秒
     */
    @Override
    public String getMusicTime() {
        // Returns null when no track exists, so initPlayer must run first.
        String musicTime = null;
        if (audioTrack != null) {
            File file;
            if (SettingsSp.ins().getSecondCardType() == 3) {
                file = new File(RecordUtil.getSecondCardPcmPath());
            } else {
                file = new File(RecordUtil.getpcmpath());
            }
            long ms = file.length();
            Logger.i("tts file length:" + ms);
            // Example: a 320000-byte file is 160000 two-byte samples, which at 16000 samples per
            // second is 10 seconds.
            int read = (int) (((ms * 1.0f) / 2) / 16000);//[采样率×采样位数×声道数×时间]bit/8 = [16000*16*1*x]/8
            // The displayed length is clamped to 1–30 seconds, so an empty or missing file still
            // shows 1.
            if (read < 1) {
                read = 1;
            }
            if (read > 30) {
                read = 30;
            }
            Logger.i("musicTime: " + read);
            musicTime = read + "\u2033";
        }

        return musicTime;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Returns -5 until the phone receiver reports a first state.
     */
    @Override
    public int getCallState() {
        return phoneState;
    }

    /**
     * Streams one PCM file into the shared track in bufferSize chunks on its own thread.
     */
    public class PlayThread extends Thread {
        private String filePath;
        /**
         * Volatile because stopPlay is called from another thread while run polls the flag.
         */
        volatile boolean isStop;

        PlayThread(String filePath) {
            this.filePath = filePath;
        }

        void stopPlay() {
            this.isStop = true;
        }

        @Override
        public void run() {
            int read;
            byte[] data;
            // The stream is closed by try-with-resources whether the loop ends normally or throws.
            try (DataInputStream dis = new DataInputStream(new FileInputStream(filePath))) {
                Logger.i("PlayThread: run");
                Logger.i("bufferSize:" + bufferSize);
                data = new byte[bufferSize];
                while (dis.available() > 0) {
                    read = dis.read(data);
                    if (read == AudioTrack.ERROR_INVALID_OPERATION || read == AudioTrack.ERROR_BAD_VALUE) {
                        continue;
                    }
                    // Only a positive count is written; play() is called before each write so the
                    // track is playing while data is fed.
                    if (read != 0 && read != -1) {
                        if (audioTrack != null) {
                            audioTrack.play();
                            audioTrack.write(data, 0, read);
                        }

                    }
                    // Checked after each chunk, so a stop request or a released track ends
                    // playback within one buffer.
                    if (isStop || isInterrupted() || audioTrack == null) {
                        if (audioTrack == null) {
                            Logger.w("audioTrack is null");
                        }
                        break;
                    }
                }
                Logger.i("play finish");
                // The flag is cleared before stopPlayRecorder(), which clears it again and
                // notifies the view. A thread that has been replaced leaves the state alone.
                if (playThread == this) {
                    isPlaying = false;

                    stopPlayRecorder();
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }

    }


}
