/*
 * Records, saves, deletes and plays back a short spoken prologue as 16 kHz mono 16-bit PCM.
 * showRecordDialog opens a dialog and starts a RecordThread, which writes microphone audio to a
 * cache file and sends peak levels to a main-thread Handler. A one-second Timer counts down from
 * 30. The save button, or the countdown reaching -1, copies the cache file to the prologue path;
 * cancel, dismissal or a ringing call drop it instead. startPlayback streams the prologue file
 * through a shared AudioTrack on a PlayThread. The last call state reported by PhoneStateMonitor
 * blocks recording and playback while ringing or off-hook.
 */
package app.aicall.prologue;

import app.AppBootstrap;
import app.LayoutRes;
import app.ResourceIds;
import executor.BackgroundExecutor;
import app.cta.AppOpsUtil;
import app.cta.PhoneStateMonitor;
import app.cta.ToastUtil;

import contract.AudioController;
import contract.PrologueView;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil;
import com.xiaomi.aiasst.service.aicall.utils.AudioFocusManager;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;
import com.xiaomi.aiasst.service.aicall.view.AudioRecordGroup;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import miuix.appcompat.R;
import miuix.appcompat.app.AlertDialog;

public class PersonalizationRadioPresenter implements AudioController {
    /**
     * Idle minus 5 is -5, which matches no TelephonyManager call state. Until the first
     * phone-state callback, neither the ringing nor the off-hook check refuses recording or
     * playback.
     */
    private int state = TelephonyManager.CALL_STATE_IDLE - 5;
    private PrologueView view;
    private Prologue prologue;
    //录制页面的ui管理组件
    private AudioRecordGroup dialogView;
    private AlertDialog dialog;
    private AudioFocusManager audioFocusHelper;
    private PhoneStateMonitor toastHelper;
    private boolean playing;
    /**
     * Built once by initAudioTrack and shared by every PlayThread. If building failed it stays
     * null: startPlayback then starts no thread, and getDurationText returns null.
     */
    private AudioTrack audioTrack;
    private PlayThread playThread;
    /**
     * Minimum AudioTrack buffer size in bytes; PlayThread also uses it as the size of each chunk
     * it reads from the file.
     */
    private int bufferSize;
    private RecordThread recordThread;
    /**
     * Created for each recording dialog. It carries countdown ticks (values below 100) and
     * amplitude readings (values of 100 and up).
     */
    private Handler handler;
    private Timer timer;

    public PersonalizationRadioPresenter(PrologueView view) {
        this.view = view;
    }

    /**
     * Held in one field so the same listener instance is passed to requestFocus and to
     * abandonFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = this::onAudioFocusChange;

    private void unregisterAudioFocus() {
        initAudioFocusHelper(AppBootstrap.getAppContext());
        if (null != audioFocusHelper) {
            audioFocusHelper.abandonFocus(focusListener);
        }
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops the recorder, then calls isCached on the cache path; the prologue's own file is not
     * touched here.
     */
    private void discardRecording() {
        stopRecordThreadSync();
        PrologueFileManager.isCached(PrologueFileManager.getCachePath());
    }

    private boolean isViewAttached() {
        return view != null;
    }

    private void removeHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Example: 29 gives "00:29" and 5 gives "00:05".
     */
    private String formatTime(int time) {
        String formatTime = ((time > 9 ? (time + "") : ("0" + (time % 60))));
        return "00:" + formatTime;
    }

    private void createHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Countdown ticks run from 29 down to -1, and amplitude messages are a peak plus
                // 100, so the two kinds never share a value.
                if (msg.what < 100) {
                    if (msg.what >= 0) {
                        setDialogTitle(formatTime(msg.what));
                    } else {
                        unregisterAudioFocus();
                        dismissPrologueView();
                        setDialogTitle("00:00");

                        // Saving must come before dismissDialog, because the dismissal fires
                        // onDismissClick, which discards the cache recording.
                        savePrologueFile();

                        if (isViewAttached()) {
                            view.refreshState();
                        }

                        cancelTimer();

                        dismissDialog();
                    }
                } else {
                    // Removes the offset added in publishAmplitude, leaving the peak sample value
                    // as the volume.
                    updateProgress(msg.what - 100);

                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Only interrupts the thread. The thread sees the flag in its loop and releases the
     * AudioRecord itself before ending.
     */
    private void stopRecordThread() {
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
    }

    /**
     * A ringing call closes any open recording dialog, drops its audio and stops playback. Every
     * state is stored, so showRecordDialog and startPlayback can refuse while ringing or off-hook.
     */
    private void onPhoneStateChanged(int state, String number) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            dismissDialog();
            cancelTimer();
            removeHandlerCallbacks();
            discardRecording();
            stopPlayback();
        }
        this.state = state;

    }

    /**
     * Full and transient focus loss both stop playback; a ducking request is only logged, and
     * playback goes on.
     */
    private void onAudioFocusChange(int focus) {
        if (focus == AudioManager.AUDIOFOCUS_LOSS) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : AUDIOFOCUS_LOSS");
            if (audioTrack != null && playing) {
                stopPlayback();
            }
        } else if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : AUDIOFOCUS_LOSS_TRANSIENT");
            if (audioTrack != null && playing) {
                stopPlayback();
            }
        } else if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.d("AudioManager.OnAudioFocusChangeListener : AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        }
    }

    private static void noOpClick(DialogInterface dialog, int which) {
        // no op
    }

    /**
     * Positive action of the delete confirmation. It calls isCached on the prologue path, calls
     * setText(true) on the prologue, and tells the view to refresh with the edited flag set.
     */
    private void onInputAudioChange(DialogInterface dialog, int which) {
        if (prologue != null) {
            PrologueFileManager.isCached(prologue.getPath());
            prologue.setText(true);
        } else {
            Logger.w("prologue is null");
        }
        Logger.i("onInputAudioChange");
        if (isViewAttached()) {
            view.refreshState();
            view.setPrologueEdited(true);
        }
    }

    /**
     * Cancel button: the same teardown as dismissal, dropping the cache recording instead of
     * copying it.
     */
    private void onNegativeClick(DialogInterface dialog, int which) {
        Logger.d("NegativeButton Clicked");
        unregisterAudioFocus();
        dismissPrologueView();
        cancelTimer();
        removeHandlerCallbacks();
        discardRecording();
        dismissDialog();

    }

    /**
     * Save button: the recording is copied to the prologue path before dismissDialog, because the
     * dismiss listener that follows drops the cache file. The view is then refreshed with the
     * edited flag cleared.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        Logger.d("PositiveButton Clicked");
        unregisterAudioFocus();
        dismissPrologueView();
        cancelTimer();
        removeHandlerCallbacks();
        savePrologueFile();
        if (isViewAttached()) {
            view.refreshState();
            view.setPrologueEdited(false);
        }
        dismissDialog();
    }

    /**
     * Runs on every dismissal, including the one caused by dismissDialog in the save, cancel and
     * auto-save paths. By then those paths have already stopped the timer, handler and recorder.
     */
    private void onDismissClick(DialogInterface dialog) {
        Logger.d("DismissButton Clicked");
        unregisterAudioFocus();
        dismissPrologueView();
        cancelTimer();
        removeHandlerCallbacks();
        discardRecording();
        dismissDialog();

    }

    private void registerAudioFocus() {
        initAudioFocusHelper(AppBootstrap.getAppContext());
        if (null != audioFocusHelper) {
            audioFocusHelper.requestFocus(focusListener);
        }
    }

    /**
     * Stops the waveform and clears the record view, so updateProgress ignores any amplitude
     * messages that arrive later.
     */
    private void dismissPrologueView() {
        if (dialogView != null) {
            dialogView.pauseWave();
            dialogView.stopWave();
            dialogView = null;
        }
    }

    /**
     * Does nothing unless the dialog is showing. On each update the title view is also disabled,
     * made non-focusable and excluded from accessibility.
     */
    private void setDialogTitle(String text) {
        if (dialog != null &&
                dialog.isShowing()) {
            TextView title =
                    dialog.getWindow().getDecorView()
                            .findViewById(R.id.alertTitle);
            if (title != null) {
                title.setText(text);
                title.setEnabled(false);
                title.setFocusable(false);
                title.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                );
            }
        }
    }

    /**
     * Shares the lock with stopRecordThreadSync, so a start and a stop cannot interleave. Any
     * previous thread is interrupted first, leaving one recorder writing the cache file.
     */
    private void startRecordThread() {
        synchronized (this) {
            stopRecordThread();
            recordThread = new RecordThread();
            recordThread.start();
        }
    }

    private void startRecordThreadDelayed() {
        startRecordThread();
    }

    private void stopRecordThreadSync() {
        synchronized (this) {
            stopRecordThread();
        }
    }

    /**
     * Requires prologue to be set, since it is dereferenced. It stops recording and calls isCached
     * on an existing target file. It then makes sure the target exists and copies the cache file
     * over it. An empty path shows a toast and skips the copy.
     */
    private void savePrologueFile() {
        dismissPrologueView();
        stopRecordThreadSync();
        if (PrologueFileManager.fileExists(prologue.getPath())) {
            PrologueFileManager.isCached(prologue.getPath());
        }
        PrologueFileManager.createFileIfAbsent(prologue.getPath());
        if (TextUtils.isEmpty(prologue.getPath())) {
            Logger.w("prologue path is null " + prologue.hashCode());
            ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getResources().getString(ResourceIds.prologuePathEmptyToast));
            return;
        }
        PrologueFileManager
                .copyFile(
                        PrologueFileManager.getCachePath(),
                        prologue.getPath()
                );
    }

    private void releaseToastHelper(Context context) {
        if (null != toastHelper) {
            toastHelper.stopListening(context);
            toastHelper.setCallback(null);
        }
    }

    /**
     * Has no effect once dismissPrologueView has cleared dialogView.
     */
    protected void updateProgress(int progress) {
        if (null != dialogView) {
            dialogView.setVolume(progress);
        }
    }

    /**
     * Focus is abandoned and the helper released only when an AudioTrack exists. The timer,
     * handler, dialog and recorder are stopped in every case, and the view and phone-state
     * callback are detached.
     */
    @Override
    public void release() {
        if (null != audioTrack) {
            if (null != audioFocusHelper) {
                audioFocusHelper.abandonFocus(focusListener);
                audioFocusHelper.release();
                audioFocusHelper = null;
            }
        }
        if (null != audioTrack) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        cancelTimer();
        dismissPrologueView();
        removeHandlerCallbacks();
        dismissDialog();
        stopRecordThread();
        view = null;
        releaseToastHelper(AppBootstrap.getAppContext());
    }

    public void initAudioFocusHelper(Context context) {
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusManager(context);
        }
    }

    @Override
    public void initDialogHelper() {
        // Call-state tracking starts only here. Without this call, state keeps its initial value
        // and calls never block recording or playback.
        toastHelper = new PhoneStateMonitor();
        toastHelper.startListening(AppBootstrap.getAppContext());
        toastHelper.setCallback(this::onPhoneStateChanged);
    }

    @Override
    public void setPrologue(Prologue prologue) {
        this.prologue = prologue;
        Logger.d("PersonalizationBottomRadioPresenter prologue : " + prologue.hashCode());
    }

    @Override
    public void showDeleteConfirm(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceIds.deleteConfirmTitle);
        builder.setMessage(ResourceIds.deleteConfirmMessage);
        builder.setNegativeButton(
                ResourceIds.cancel,
                PersonalizationRadioPresenter::noOpClick
        );
        builder.setPositiveButton(
                ResourceIds.deleteConfirmButton,
                this::onInputAudioChange
        );
        builder.create();
        builder.show();
    }

    @Override
    public void showRecordDialog(Context context) {
        registerAudioFocus();
        // Closes any earlier dialog, timer, handler and wave view, so none of them keeps running
        // alongside the new dialog.
        dismissDialog();
        cancelTimer();
        removeHandlerCallbacks();
        dismissPrologueView();
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            ToastUtil.showShort(context, context.getString(ResourceIds.recordInCallToast));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Shows the 30-second limit; the countdown replaces it one second later.
        builder.setTitle("00:30");
        View customView = View.inflate(context, LayoutRes.prologueRecordDialog, null);
        dialogView = new AudioRecordGroup(customView);
        dialogView.startWave();
        builder.setView(customView);

        customView.setFocusable(false);

        customView.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        );

        builder.setNegativeButton(
                ResourceIds.cancel,
                this::onNegativeClick
        );

        builder.setPositiveButton(
                ResourceIds.saveRecordingButton,
                this::onPositiveClick
        );

        builder.setOnDismissListener(this::onDismissClick);
        builder.create();
        dialog = builder.show();

        // With TalkBack active, recording starts 3 seconds later on the main thread. It starts
        // only if the same dialog is still current, so a dialog dismissed or replaced in the
        // meantime starts no recorder.
        boolean isTalkBackActive = AccessibilityUtil.isTalkBackActive(context);
        if (isTalkBackActive) {
            final AlertDialog shownDialog = dialog;
            BackgroundExecutor.postDelayed(
                    () -> new Handler(Looper.getMainLooper()).post(() -> {
                        if (dialog == shownDialog) {
                            startRecordThreadDelayed();
                        }
                    }),
                    3000,
                    TimeUnit.MILLISECONDS
            );

        } else {
            startRecordThread();
        }

        // Created after the recorder starts; publishAmplitude sends nothing while handler is still
        // null.
        createHandler();

        timer = new Timer(true);

        // Sends 29, 28, … down to -1 at one-second intervals, and the handler treats -1 as the end
        // of recording. No message is sent once removeHandlerCallbacks has set handler to null.
        TimerTask task = new TimerTask() {
            int time = 30;

            @Override
            public void run() {
                time--;
                if (handler != null) {
                    Message msg = handler.obtainMessage(time);
                    handler.sendMessage(msg);
                }
            }
        };
        // Daemon timer: first tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public String getDurationText() {
        // Duration comes from the file size, at 2 bytes per sample and 16,000 samples per second.
        // Example: 320,000 bytes gives 10 and returns "10″". Results are clamped to 1..30.
        if (null != audioTrack && prologue != null) {
            File file = new File(prologue.getPath());
            long length = file.length();
            Logger.i("tts file length:" + length);

            int size = (int) (length * 1.0f / 2.0f / 16_000.0f);
            if (size < 1) {
                size = 1;
            }
            if (size > 30) {
                size = 30;
            }
            Logger.i("musicTime: " + size);
            return size + "″";
        }
        return null;
    }

    @Override
    public void initAudioTrack() {
        if (audioTrack == null) {

            this.bufferSize = AudioTrack.getMinBufferSize(16_000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioAttributes attribute = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            AudioFormat build1 = new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16_000)
                    .build();


            AudioTrack.Builder builder = new AudioTrack.Builder()
                    .setAudioAttributes(attribute)
                    .setBufferSizeInBytes(bufferSize).setAudioFormat(build1);

            // If building fails, audioTrack stays null, and a later call tries to build it again.
            try {
                audioTrack = builder.build();
                Logger.i("audioTrack: invalid audioTrack state=" + audioTrack.getState());
            } catch (Exception e) {
                Logger.e("audioTrack create failed");
                Logger.printException(e);
            }

        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void startPlayback() {
        // Refused while ringing or off-hook, and when no prologue is set.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.playInCallToast));
            return;
        }

        if (prologue == null) {
            Logger.w("prologue is null");
            return;
        }

        if (isViewAttached()) {
            view.onPlayStarted();
        }
        // playing is set even without an AudioTrack; in that case no thread starts.
        playing = true;
        if (audioTrack != null) {

            // The old thread is asked to stop and not to abandon focus. Because playThread is
            // replaced next, the old thread also skips its finish handling.
            if (null != playThread) {
                playThread.setHideOnFinish(false);
                playThread.requestStop();
            }
            playThread = new PlayThread(prologue.getPath());
            playThread.start();
        }
    }

    @Override
    public void stopPlayback() {
        playing = false;
        if (isViewAttached()) {
            view.onPlayStopped();
        }
        // Only sets the stop flag; the thread leaves its loop after the current chunk.
        if (audioTrack != null) {
            if (playThread != null) {
                playThread.requestStop();
            }
            audioTrack.stop();
        }

    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Streams a PCM file into the shared AudioTrack in bufferSize chunks. It stops at end of file,
     * on requestStop, on interruption, or when audioTrack becomes null.
     */
    public class PlayThread extends Thread {
        volatile boolean stopped;
        private String path;
        private boolean hideOnFinish = true;

        PlayThread(String path) {
            this.path = path;
        }

        public void setHideOnFinish(boolean hideOnFinish) {
            this.hideOnFinish = hideOnFinish;
        }

        void requestStop() {
            this.stopped = true;
        }

        @Override
        public void run() {
            try (FileInputStream fis = new FileInputStream(path);
                 DataInputStream dis = new DataInputStream(fis);
            ) {
                Logger.i("PlayThread: run");
                Logger.i("bufferSize:" + bufferSize);

                byte[] buffer = new byte[bufferSize];
                // Focus is requested from this background thread before the first chunk is
                // written.
                registerAudioFocus();

                while (dis.available() > 0) {
                    int num = dis.read(buffer);
                    if (num != AudioTrack.ERROR_INVALID_OPERATION && num != AudioTrack.ERROR_BAD_VALUE) {
                        // Reads of 0 or -1 bytes are not written, but the stop checks below still
                        // run.
                        if (num != 0 && num != -1 && audioTrack != null) {
                            audioTrack.play();
                            audioTrack.write(buffer, 0, num);
                        }
                        if (this.stopped || this.isInterrupted() ||
                                audioTrack == null) {
                            if (audioTrack == null) {
                                Logger.w("audioTrack is null");
                            }
                            break;
                        }


                    }
                }

                Logger.i("play finish");
                // Only the thread still registered as current clears playing and notifies the
                // view, so a replaced thread that finishes late leaves the newer playback alone.
                if (playThread == this) {
                    playing = false;
                    if (hideOnFinish) unregisterAudioFocus();
                    stopPlayback();
                }


            } catch (Exception e) {
                Logger.printException(e);
            }
        }

    }

    /**
     * Records microphone audio into the cache file until it is interrupted or a read fails, then
     * releases the AudioRecord.
     */
    class RecordThread extends Thread {
        AudioRecord audioRecord;

        /**
         * Sends the largest positive sample plus 100; negative samples are ignored. Example: peaks
         * of 1200 and -3000 give message 1300, shown as volume 1200.
         */
        private void publishAmplitude(short[] audioData, int result) {
            int baseValue = 0;
            int base = 100;
            for (int n = 0; n < result; ++n) {
                if (audioData[n] > baseValue) {
                    baseValue = audioData[n];
                }

            }
            baseValue += base;

            if (handler != null) {
                Message msg = handler.obtainMessage(baseValue);
                handler.sendMessage(msg);
            }
        }

        /**
         * Little-endian 16-bit PCM, low byte first: 0x1234 becomes 0x34, 0x12.
         */
        private byte[] toBytes(short[] data, int size) {
            byte[] audioData = new byte[size * 2];
            for (int j = 0; j < size; ++j) {
                audioData[j * 2 + 1] = (byte) (data[j] >> 8);
                audioData[j * 2] = (byte) data[j];
            }
            return audioData;
        }

        /**
         * Synchronized and null-checked, so a second call does nothing.
         */
        public synchronized void stopRecording() {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                AppOpsUtil.stopRecordAudioOp();
                audioRecord = null;
            }
        }

        @Override
        public void run() {
            Logger.d("AudioRecordThread: begin");

            int recordBufferSize =
                    AudioRecord.getMinBufferSize(16_000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
            if (null == audioRecord) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16_000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);
            }

            int state = audioRecord.getState();
            if (state != AudioRecord.STATE_INITIALIZED) {
                Logger.e(
                        "PrologueAudioRecordThread: invalid AudioRecord state=" + state
                );
                return;
            }

            try {
                audioRecord.startRecording();
                AppOpsUtil.startRecordAudioOp();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


            // Calls isCached on an existing cache file, then makes sure a file exists to write to.
            // If none can be created, the recorder is stopped and the thread ends.
            if (PrologueFileManager.fileExists(PrologueFileManager.getCachePath())) {
                PrologueFileManager.isCached(PrologueFileManager.getCachePath());
            }
            File file = PrologueFileManager.createFileIfAbsent(PrologueFileManager.getCachePath());
            if (null == file) {
                stopRecording();
                return;
            }

            try (FileOutputStream os = new FileOutputStream(file.getAbsoluteFile());) {
                short[] buffer = new short[recordBufferSize];
                // Thread.interrupted clears the flag, so it is checked again after each blocking
                // read to catch an interrupt that arrived during the read.
                while (!Thread.interrupted() && audioRecord != null) {
                    int result =
                            audioRecord.read(buffer, 0, recordBufferSize);
                    // A read of 0 or a negative error code ends the recording.
                    if (result <= 0) {
                        Logger.e("AudioRecordThread: read size <=0");
                        break;
                    } else if (Thread.interrupted()) {
                        break;
                    }

                    publishAmplitude(buffer, result);

                    byte[] audioData = toBytes(buffer, result);

                    os.write(audioData, 0, audioData.length);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("PrologueAudioRecordThread end");
            stopRecording();
        }

    }
}
