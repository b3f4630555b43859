/*
 * A settings row for recording, replaying and deleting the answering-machine greeting of one SIM,
 * driven by an AudioRecorder that reports back through RecordViewCallback. Each bind prepares the
 * recorder, looks up the row's views, wires the record, play and delete buttons and refreshes the
 * row from the recording file on disk. The recorder's start and stop events hand small tasks to
 * BackgroundExecutor, and those tasks post the visible change onto the row's own view.
 * setSecondAnswering picks which SIM's file refreshRecordState checks, and releaseRecorder
 * destroys the recorder.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.utils.ScreenUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.audio.recorder.AudioRecorder;
import com.xiaomi.aiasst.service.aicall.audio.RecordViewCallback;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import executor.BackgroundExecutor;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.view.ExpandAnimator;

import miuix.preference.TextPreference;

public class MessageRecordRecordPreference extends TextPreference implements RecordViewCallback{
    ImageView recorderView;
    private LinearLayout itemLayout;
    ExpandAnimator recorderDrawable;
    /**
     * Created with this preference as its callback, so the recorder's RecordViewCallback events
     * arrive at the overriding methods here.
     */
    AudioRecorder audioRecorder = new AudioRecorder(this);

    private TextView startRecordView;

    private View recordLayout;
    private TextView recordTimeView;
    private ImageView deleteIcon;
    /**
     * Set by the host through setRecordActionCallback; notifyBound forwards to it.
     */
    private RecordActionCallback recordActionCallback;

    public interface RecordActionCallback {
        void onRecordAction();
    }

    public interface BindCallback {
        void onBound();
    }

    /**
     * Called at the end of onBindViewHolder, once every view reference and listener is in place.
     */
    BindCallback bindCallback;

    @Override
    public void notifyBound() {
        if (recordActionCallback != null) {
            recordActionCallback.onRecordAction();
        }
    }

    @Override
    public void onRecordingStarted() {
        // Hands the label change to RecordStartTask on BackgroundExecutor; the task then posts it
        // onto the view.
        BackgroundExecutor.execute(new RecordStartTask(this));
    }

    @Override
    public void onRecordingStopped() {
        BackgroundExecutor.execute(new RecordStopTask(this));
    }

    public void releaseRecorder() {
        if (audioRecorder != null) {
            audioRecorder.destroy();
        }
    }

    public MessageRecordRecordPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessageRecordRecordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRecordRecordPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Init and prepare run on every bind, before any view is looked up or any button is wired.
        audioRecorder.init(getContext());
        audioRecorder.prepare();

        // The row's root view must be a LinearLayout. The five children found below are used
        // without null checks by refreshRecordState and the listeners, so the layout must contain
        // them.
        itemLayout = (LinearLayout) holder.itemView;
        startRecordView = itemLayout.findViewById(IdRes.start_record);
        recorderView = itemLayout.findViewById(IdRes.recorder_view);
        recordLayout = itemLayout.findViewById(IdRes.ll_record);
        recordTimeView = itemLayout.findViewById(IdRes.tv_record_time);
        deleteIcon = itemLayout.findViewById(IdRes.ic_delete);

        //设置录音播放时间
        refreshRecordState();
        //删除录制好的录音
        deleteIcon.setOnClickListener(v -> {
            // Playback is stopped before the file is deleted, so the file is not removed while it
            // is being played.
            audioRecorder.stopPlay();
            audioRecorder.deleteRecord(getContext());
        });

        recorderView.setOnClickListener(v -> {
            // The same icon toggles playback: it starts when idle and stops when playing.
            if (!audioRecorder.isPlaying()) {
                audioRecorder.startPlay();
            } else {
                audioRecorder.stopPlay();
            }
        });

        startRecordView.setOnClickListener(v -> {
            // While the call-screening service is alive and the phone rings or is in a call,
            // recording is refused with a toast. Otherwise playback stops first and then a new
            // recording starts.
            if (CallStateTracker.INSTANCE.isServiceAlive() && (audioRecorder.getState() == AudioManager.MODE_RINGTONE || audioRecorder.getState() == AudioManager.MODE_IN_CALL)) {
                Logger.i_secret(CallScreenService.class.getSimpleName());
                Logger.d("service isAlive");
                ToastUtil.showShortToast(getContext(),
                        getContext().getString(StringRes.using_ai_call_can_not_record_voice));
                return;
            }
            audioRecorder.stopPlay();
            audioRecorder.startRecord(getContext());
        });
        // A new animator drawable is made on each bind. On the first bind refreshRecordState ran
        // before this point, so its reset was skipped because recorderDrawable was still null.
        recorderDrawable = new ExpandAnimator(getContext());
        recorderView.setImageDrawable(recorderDrawable);

        if (bindCallback != null) {
            bindCallback.onBound();
        }
    }

    /**
     * 适配大屏手机
     */
    public void adjustLayoutForScreen() {
        // Before the first bind deleteIcon is null, so the call only logs and returns.
        if(deleteIcon ==  null){
            Logger.e("ic_delete is null");
            return;
        }
        boolean isSmallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);

        // Only flip devices whose resources are not marked small-screen get the wider margins.
        // Elsewhere the layout is left unchanged, including margins set by an earlier call.
        if (ScreenUtils.isFlipDevice() && !isSmallScreen) {
            // 动态修改 ic_delete 的结束边距
            LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) deleteIcon.getLayoutParams();
            deleteParams.setMarginEnd(getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_80)); // 使用 setMarginEnd() 确保适配 RTL
            deleteIcon.setLayoutParams(deleteParams);
            if (LayoutDirectionUtil.isRtlLayout()) {
                // The item must be a direct child of the RecyclerView for this cast to hold. In
                // RTL it also gets a start margin of the same px_80 size as the delete icon's end
                // margin.
                RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
                params1.setMarginStart(getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_80)); // 使用 setMarginStart() 确保适配 RTL
                itemLayout.setLayoutParams(params1);
            }
        }
    }

    @Override
    public void refreshRecordState() {
        // The recording for the current SIM is checked first. If it exists, the button offers to
        // record again and the replay row shows the loaded file's duration.
        if (CardTypeUtils.exists(CardTypeUtils.getRecordPath(inSecondAnswering))) {
            startRecordView.setText(StringRes.restart_record);
            recordLayout.setVisibility(View.VISIBLE);

            Logger.i("音频文件路径已获取");
            audioRecorder.loadRecordFile();
            recordTimeView.setText(audioRecorder.getDurationText());
        } else if (inSecondAnswering && CardTypeUtils.exists(
                CardTypeUtils.getRecordPath(false))) {
            // On the second SIM with no file of its own, the first SIM's recording is shown only
            // when the stored flag equals "first_enter_isSecond_answeringMachine". Any other
            // stored value hides the replay row.
            String firstSet = SettingsSp.ins().getFirstEnterIsSecondAnsweringMachine();
            if (firstSet.equals("first_enter_isSecond_answeringMachine")) {
                startRecordView.setText(StringRes.restart_record);
                recordLayout.setVisibility(View.VISIBLE);

                Logger.i("音频文件路径已获取");
                audioRecorder.loadRecordFile();
                recordTimeView.setText(audioRecorder.getDurationText());
            } else {
                startRecordView.setText(StringRes.start_record);
                recordLayout.setVisibility(View.GONE);
            }
        } else {
            // No usable recording: plain start label and hidden replay row.
            startRecordView.setText(StringRes.start_record);
            recordLayout.setVisibility(View.GONE);
        }
        // Returns the play animation to its start and redraws the icon, on rebinds and on later
        // refreshes.
        if (recorderDrawable != null && recorderView != null) {
            recorderDrawable.reset();
            recorderView.invalidate();
        }
    }

    private boolean inSecondAnswering;

    public void setSecondAnswering(boolean secondAnswering) {
        // refreshRecordState reads this flag on every call, and the recorder is kept in step with
        // it.
        inSecondAnswering = secondAnswering;
        if (audioRecorder != null) {
            audioRecorder.setSecondAnswering(inSecondAnswering);
        }
    }

    public void setRecordActionCallback(RecordActionCallback recordActionCallback) {
        this.recordActionCallback = recordActionCallback;
    }

    public void setBindCallback(BindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    /**
     * While recording, the start label offers to stop and the replay row is hidden.
     */
    static class RecordStartTask implements Runnable {
        private final MessageRecordRecordPreference preference;

        RecordStartTask(MessageRecordRecordPreference preference) {
            this.preference = preference;
        }

        @Override
        public void run() {
            // The view is read when the task runs. It is null until the first bind, and then
            // nothing is posted.
            TextView startView = preference.startRecordView;
            if (startView != null) {
                // post runs the change on the view's UI thread, because this task runs on
                // BackgroundExecutor.
                startView.post(() -> {
                    startView.setText(R.string.stop_record);
                    preference.recordLayout.setVisibility(View.GONE);
                });
            }
        }
    }

    /**
     * Once recording has stopped the row shows the new recording, if one was saved.
     */
    static class RecordStopTask implements Runnable {
        private final MessageRecordRecordPreference preference;

        RecordStopTask(MessageRecordRecordPreference preference) {
            this.preference = preference;
        }

        @Override
        public void run() {
            if (preference.startRecordView != null) {
                // refreshRecordState then runs on the UI thread and checks the file again: a saved
                // recording shows its duration, and a missing one hides the row.
                preference.startRecordView.post(preference::refreshRecordState);
            }
        }
    }
}
