/*
 * Backs an in-call settings screen. It drives the speech-recognition optimization switch, seeding
 * it from a privacy query through SettingInCallModel and asking for confirmation before turning it
 * off. It also plays raw audio resources through one reused MediaPlayer. It records microphone
 * audio on a background thread into a cache file, sending each buffer's peak to mOffHandler. A
 * phone-state receiver and destroy() share the same teardown of dialogs, timer, handler and
 * recording state, so these fields are nulled after use and checked for null before each touch.
 */
package com.xiaomi.aiasst.service.aicall.impl.presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.eagleeye.receiver.PhoneReceiver;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.impl.SettingInCallPresenterImpl;
import com.xiaomi.aiasst.service.aicall.impl.SettingInCallView;
import com.xiaomi.aiasst.service.aicall.impl.callback.PrivacyCallBack;
import com.xiaomi.aiasst.service.aicall.impl.model.SettingInCallModel;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.utils.RecordUtil;
import com.xiaomi.aiasst.service.aicall.view.AudioRecordGroup;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import miuix.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingInCallPresenter implements SettingInCallPresenterImpl {
    private SettingInCallView mView;
    private SettingInCallModel mModel;
    /**
     * Timer that is cancelled and nulled both in destroy() and when the phone starts ringing.
     */
    private Timer mOffTime;
    private AudioRecordGroup mAudioRecordGroup;
    private AudioTrack audioTrack;
    private PhoneReceiver phoneReceiver;
    /**
     * Current recording thread; it is replaced or cleared only while holding the lock on this
     * presenter.
     */
    private PrologueAudioRecordThread mAudioRecordthread;
    /**
     * Receives one message per recorded buffer from the recording thread, which checks it for null
     * before every send because ringing and destroy() clear it.
     */
    private Handler mOffHandler;
    private MediaPlayer mMediaPlayer;
    private AlertDialog voiceOptDialog;
    /**
     * Recording format is 16 kHz, mono, 16-bit PCM.
     */
    private static final int SAMPLE_RATE_IN_HZ = 16000;
    /**
     * Dialog dismissed on ringing and in destroy().
     */
    private AlertDialog ad;

    /**
     * Releases playback, timer, wave view, both dialogs, handler and recording thread, then drops
     * the view so checkView() turns later async callbacks into no-ops. It unregisters with the
     * application context, which is the same context addPhoneListener registers with.
     */
    @Override
    public void destroy(){
        if (null != audioTrack) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        if(mOffTime != null){
            mOffTime.cancel();
            mOffTime = null;
        }
        if (null != mAudioRecordGroup) {
            mAudioRecordGroup.stopWaveAnim();
            mAudioRecordGroup.reset();
            mAudioRecordGroup = null;
        }

        if (voiceOptDialog != null) {
            voiceOptDialog.dismiss();
            voiceOptDialog = null;
        }

        if (mOffHandler != null) {
            mOffHandler.removeCallbacksAndMessages(null);
            mOffHandler = null;
        }

        if (ad != null) {
            ad.dismiss();
            ad = null;
        }

        // Interrupt only signals the thread; its run() notices the flag and its finally block
        // closes the cache file and releases the AudioRecord.
        if (mAudioRecordthread != null) {
            mAudioRecordthread.interrupt();
            mAudioRecordthread = null;
        }
        if (null != mMediaPlayer) {
            try{
                // An IllegalStateException from release is logged and teardown continues.
                mMediaPlayer.release();
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mView = null;
        unregisterPhoneReceiver(AiCallApp.getApplication());
    }

    /**
     * The click statistic is recorded before the view check, so a toggle is counted even after
     * destroy(). Turning the switch on saves and posts at once. Turning it off persists nothing
     * yet and only shows a confirmation dialog.
     */
    @Override
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener(Context context) {
        return (compoundButton, isChecked) -> {
            StatsManager.getStat().AiCallClickSpeechRecognitionOptimization(isChecked);
            if (!checkView()) return;
            if (isChecked) {
                Logger.d("aiVoiceSlideSwitch is opened");
                SettingsSp.ins().putAiVoice(true);
                postIsChecked(context, true);
            } else {
                Logger.d("aiVoiceSlideSwitch is closed");
                // Any earlier confirmation dialog is dismissed first, so at most one is tracked in
                // voiceOptDialog.
                if (null != voiceOptDialog && voiceOptDialog.isShowing()) {
                    voiceOptDialog.dismiss();
                    voiceOptDialog = null;
                }
                // The dialog cannot be cancelled, so the preference ends up written: Cancel
                // restores the switch to on and re-posts true, while Determine saves false and
                // posts false.
                voiceOptDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.aicall_ai_voice_dialog_title)
                        .setMessage(R.string.aicall_ai_voice_dialog_message)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            SettingsSp.ins().putAiVoice(true);
                            mView.aiVoiceSlideSwitchSetChecked(true);
                            postIsChecked(context, true);
                        })
                        .setPositiveButton(R.string.determine, (dialog, which) -> {
                            SettingsSp.ins().putAiVoice(false);
                            mView.aiVoiceSlideSwitchSetChecked(false);
                            postIsChecked(context, false);
                        })
                        .create();
                ScreenUtil.setEdgeSuppression(voiceOptDialog);
                voiceOptDialog.show();
                ScreenUtil.setDialogPadding(voiceOptDialog);
            }
        };
    }

    @Override
    public void postIsChecked(Context context, boolean isChecked) {
        // Delegates the post to the model.
        mModel.postIsChecked(context, isChecked);
    }

    public SettingInCallPresenter(SettingInCallView view) {
        mView = view;

        mModel = new SettingInCallModel();
    }

    private boolean checkView() {
        return mView != null;
    }

    /**
     * A null context returns without touching the switch.
     */
    @Override
    public void getSpeechRecognitionPrivacy(Context context) {
        if (context == null) {
            return;
        }
        mModel.getPrivacy(context, new PrivacyCallBack() {
            @Override
            public void success(String str) {
                Logger.d("callBack String : " + str);
                try {
                    JSONObject object = new JSONObject(str);
                    // Reads data.privacy_set.speechRecognition from the response; a missing key or
                    // malformed JSON lands in the catch, leaving the switch unchanged.
                    boolean speechRecognition = object.getJSONObject("data").getJSONObject("privacy_set").getBoolean("speechRecognition");
                    Logger.d("speechRecognition : " + speechRecognition);
                    // The switch is on if the server flag or the local preference is true, and the
                    // preference defaults to true. For example, a server value of false with no
                    // stored preference still gives on.
                    boolean isChecked = speechRecognition || SettingsSp.ins().getAiVoice(true);
                    if (checkView()) {
                        mView.aiVoiceSlideSwitchSetChecked(isChecked);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail() {
                if (checkView()) {
                    mView.aiVoiceSlideSwitchSetChecked(SettingsSp.ins().getAiVoice(true));
                }
            }
        });
    }

    /**
     * True when either anti-harassment or ring-without-hook is enabled.
     */
    @Override
    public boolean checkSmartChecked() {
        SettingsSp sharedInstance = SettingsSp.ins();
        return sharedInstance.getAntiHarassment() || sharedInstance.getRingWithoutHook();
    }

    /**
     * Forwards a peak amplitude to the wave view, if one is present.
     */
    protected void updateMaxAmplitude(int maxAmplitude) {
        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.updateWave(maxAmplitude);
        }
    }

    @Override
    public void playDataSource(Context context , int resId) {
        // Plays nothing while the call-screening service is running.
        if (CallScreenState.INSTANCE.isServiceRunning()) {
            Logger.i_secret(CallScreenService.CallScreenServiceName);
            Logger.d("service isAlive");
            return;
        }

        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset() returns the reused player to the idle state, so setDataSource may be called
            // again on each play.
            mMediaPlayer.reset();
            mMediaPlayer.setVolume(1, 1);
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(resId);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor()
                    , fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor is closed once the data source is set; playback starts only when the
            // asynchronous prepare completes.
            fileDescriptor.close();
            mMediaPlayer.setOnPreparedListener(mp -> mp.start());
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        startAudioInput();
    }

    private void stopRecord() {
        if (mAudioRecordGroup != null) {
            mAudioRecordGroup.stopWaveAnim();
            mAudioRecordGroup.reset();
            mAudioRecordGroup = null;
        }
        stopAudioInput();
        if (RecordUtil.fileIsExists(RecordUtil.getpcmpath())) {
            RecordUtil.deleteFile(RecordUtil.getpcmpath());
        }
        RecordUtil.createFile(RecordUtil.getpcmpath());
        RecordUtil.pcmTosave(RecordUtil.getcachepath(), RecordUtil.getpcmpath());
    }

    private void cancelRecord() {
        // Stops the recording thread and deletes the cache file it writes to.
        stopAudioInput();
        //Delete the buffer file
        RecordUtil.deleteFile(RecordUtil.getcachepath());
    }

    private String FormatMiss(int time) {
        return "00:" + (time / 10 > 0 ? time + "" : "0" + (time % 60));
    }

    private void startAudioInput() {
        // Under the presenter lock, any running thread is interrupted before a new one starts, so
        // only one thread is ever referenced; the old one winds down on its own.
        synchronized (this) {
            if (mAudioRecordthread != null) {
                mAudioRecordthread.interrupt();
                mAudioRecordthread = null;
            }
            mAudioRecordthread = new SettingInCallPresenter.PrologueAudioRecordThread();
            mAudioRecordthread.start();
        }
    }

    private void stopAudioInput() {
        synchronized (this) {
            if (mAudioRecordthread != null) {
                mAudioRecordthread.interrupt();
                mAudioRecordthread = null;
            }
        }
    }

    /**
     * Records microphone audio into the cache file as raw little-endian 16-bit PCM and reports
     * each buffer's positive peak through mOffHandler.
     */
    class PrologueAudioRecordThread extends Thread {
        AudioRecord mAudioRecord;

        public PrologueAudioRecordThread() {
        }

        /**
         * Synchronized on the thread object and called from run()'s finally, so the AudioRecord is
         * stopped and released once, whatever path ends the run.
         */
        public synchronized void release() {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                Logger.d("AudioRecordThread: begin");
                int bufferRead = 0;
                // getMinBufferSize returns a size in bytes; it sizes the AudioRecord and is also
                // reused as the length of the short buffer below.
                int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                if (mAudioRecord == null) {
                    mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                }
                // If the recorder failed to initialize, the thread returns at once; the finally
                // block still runs release().
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Logger.e("PrologueAudioRecordThread: invalid AudioRecord state="
                            + mAudioRecord.getState());
                    return;
                }

                try {
                    // A start failure is only logged; the first read then returns a non-positive
                    // value and ends the loop.
                    mAudioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                //Create temporary files, and delete the previous cache
                if (RecordUtil.fileIsExists(RecordUtil.getcachepath())) {
                    RecordUtil.deleteFile(RecordUtil.getcachepath());
                }
                File mCurrentFile = RecordUtil.createFile(RecordUtil.getcachepath());

                // If the file could not be created, the thread returns and finally releases the
                // recorder.
                if (mCurrentFile != null) {
                    fos = new FileOutputStream(mCurrentFile.getAbsoluteFile());
                } else {
                    return;
                }
                short[] buffer = new short[bufferSize];
                // interrupted() clears the flag as it tests it; each pass blocks in read() for up
                // to buffer.length samples.
                while (!interrupted() && mAudioRecord != null) {
                    bufferRead = mAudioRecord.read(buffer, 0, buffer.length);
                    // read() returns zero or a negative error code when it fails, which ends
                    // recording.
                    if (bufferRead <= 0) {
                        Logger.e("AudioRecordThread: read size <=0");
                        break;
                    }
                    // Checked again after the blocking read, so a buffer read while an interrupt
                    // arrived is dropped and never written.
                    if (interrupted()) {
                        break;
                    }

                    //Receive data and obtain the maximum value
                    int v = 0;
                    for (int i = 0; i < bufferRead; i++) {
                        if (buffer[i] > v) {
                            v = buffer[i];
                        }
                    }

                    Message msg = new Message();
                    //Send the maximum data to the animation handler
                    msg.what = v + 100;
                    if (mOffHandler != null) {
                        mOffHandler.sendMessage(msg);
                    }

                    // Convert the read samples to little-endian bytes before writing
                    byte[] bytes_pack = toByteArray(buffer, bufferRead);
                    try {
                        // A failed write is logged and recording continues with the next buffer.
                        fos.write(bytes_pack, 0, bytes_pack.length);
                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                release();
                Logger.d("PrologueAudioRecordThread end");
            }
        }

        private byte[] calculateDecibel(byte[] dataBuffer) {
            for (int i = 0; i < dataBuffer.length; i++) {
                dataBuffer[i] = intToByte(Math.abs((int) dataBuffer[i]) / 2);
            }
            return dataBuffer;
        }

        /**
         * Writes the count samples actually read, low byte first. For example, 0x1234 becomes
         * {0x34, 0x12} and -2 becomes {0xFE, 0xFF}; count << 1 gives two bytes per sample.
         */
        private byte[] toByteArray(short[] src, int count) {
            byte[] dest = new byte[count << 1];
            for (int i = 0; i < count; i++) {
                dest[i * 2 + 1] = (byte) (src[i] >> 8);
                dest[i * 2] = (byte) (src[i]);
            }
            return dest;
        }

        private byte intToByte(int number) {
            return (byte) (number);
        }
    }

    //Phone monitoring
    @Override
    public void addPhoneListener() {
        // Registers with the application context, matching unregisterPhoneReceiver in destroy().
        // On ringing it dismisses the dialog, cancels the timer, clears the handler so the
        // recording thread stops posting, and cancels recording.
        phoneReceiver = new PhoneReceiver();
        phoneReceiver.registerReceiver(AiCallApp.getApplication());
        phoneReceiver.setOnPhoneStateListener((state, incomingNumber) -> {
            //When ringing, dismiss the dialog, stop the timers and cancel recording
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
            }
        });
    }

    private void unregisterPhoneReceiver(Context context) {
        // Does nothing if no listener was added; otherwise it unregisters and detaches the state
        // callback.
        if (null != phoneReceiver) {
            phoneReceiver.unRegisterReceiver(context);
            phoneReceiver.setOnPhoneStateListener(null);
        }
    }
}
