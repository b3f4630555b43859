/*
 * Drives a settings row for recording, replaying and deleting a voice greeting through an
 * AudioRecorder that calls back into this row's RecordViewCallback methods. onBindViewHolder
 * prepares the recorder and points it at a file whose path depends on whether the second card type
 * is 3. It then looks up the row's views, wires their clicks and shows the current state through
 * refreshRecordState. Recording start and stop callbacks are handed to BackgroundExecutor tasks,
 * which post their view changes back through the start label's View.post. The view fields are set
 * only by onBindViewHolder, and each bind replaces them.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import app.cta.ScreenUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.audio.recorder.AudioRecorder;
import com.xiaomi.aiasst.service.aicall.audio.RecordViewCallback;
import executor.BackgroundExecutor;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.view.ExpandAnimator;
import java.io.File;

import miuix.preference.TextPreference;

public class PersonalizationRecordPreference extends TextPreference implements RecordViewCallback {
    /**
     * Passes this row, which implements RecordViewCallback, so the recorder can call back into it.
     */
    AudioRecorder recordController = new AudioRecorder(this);
    ImageView recorderView;
    /**
     * Set as the recorder view's image on each bind and reset by refreshRecordState.
     */
    ExpandAnimator waveDrawable;
    private TextView startRecordView;
    private LinearLayout itemLayout;
    private ImageView deleteIcon;
    private View recordLayout;
    private TextView recordTimeView;
    /**
     * Told through notifyBound; bindListener is told at the end of every onBindViewHolder.
     */
    private RecordStopListener stateListener;
    RecordBindListener bindListener;

    @Override
    public void onRecordingStarted() {
        // The task reads the start label when it runs and posts the label change to it, so nothing
        // changes if the row was never bound.
        BackgroundExecutor.execute(new RecordStartTask2(this));
    }

    @Override
    public void onRecordingStopped() {
        // Same hand-off as onRecordingStarted: RecordStopTask2 posts the refresh to the start
        // label's thread.
        BackgroundExecutor.execute(new RecordStopTask2(this));
    }

    @Override
    public void refreshRecordState() {
        // The card type is picked by whether the second card type is 3, the same test that chose
        // the record file in onBindViewHolder. When CardTypeUtils accepts it, the row offers to
        // record again and shows the replay row with the duration.
        if (CardTypeUtils.isValidCardType(CardTypeUtils.getCardType(SettingsSp.ins().getSecondCardType() == 3))) {
            startRecordView.setText(StringRes.restart_record);
            recordLayout.setVisibility(View.VISIBLE);
            Logger.i("音频文件路径已获取");
            // The file is reloaded first so getDurationText reports the file set by the last bind.
            recordController.loadRecordFile();
            recordTimeView.setText(recordController.getDurationText());
        } else {
            startRecordView.setText(StringRes.start_record);
            recordLayout.setVisibility(View.GONE);
        }
        // Both exist only after a bind; resetting the drawable and invalidating the view redraws
        // the wave in its resting state.
        if (null != waveDrawable && null != recorderView) {
            waveDrawable.reset();
            recorderView.invalidate();
        }
    }

    @Override
    public void notifyBound() {
        // Forwards the recorder's notifyBound callback to the stop listener, if one is set.
        if (stateListener != null) {
            stateListener.onStop();
        }
    }

    public void release() {
        // Nothing here recreates the recorder; the next onBindViewHolder calls init and prepare on
        // the same instance.
        if (null != recordController) {
            recordController.destroy();
        }
    }

    public void applyButtonMargins() {
        if (deleteIcon == null) {
            Logger.e("ic_delete is null");
            return;
        }
        boolean isSmallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);
        // Margins change only on a pad screen not flagged as small. The delete icon gets an end
        // margin of px_80, and in right-to-left layout the whole row also gets a start margin of
        // px_80.
        if (ScreenUtil.isPadScreen() && !isSmallScreen) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deleteIcon.getLayoutParams();
            layoutParams.setMarginEnd(getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_80));
            deleteIcon.setLayoutParams(layoutParams);

            if (LayoutDirectionUtil.isRtlLayout()) {
                // The row's params are cast as RecyclerView.LayoutParams because the row is an
                // item of the preference list.
                ViewGroup.MarginLayoutParams layoutParams2 = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
                layoutParams2.setMarginStart(getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_80));
                itemLayout.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // init, prepare and setRecordFile run before refreshRecordState below, which loads that
        // file.
        recordController.init(getContext());
        recordController.prepare();
        recordController.setRecordFile(new File(CardTypeUtils.getVoiceFilePath(SettingsSp.ins().getSecondCardType() == 3)));
        itemLayout = (LinearLayout) holder.itemView;
        startRecordView = itemLayout.findViewById(IdRes.start_record);
        recorderView = itemLayout.findViewById(IdRes.recorder_view);
        recordLayout = itemLayout.findViewById(IdRes.ll_record);
        recordTimeView = itemLayout.findViewById(IdRes.tv_record_time);
        deleteIcon = itemLayout.findViewById(IdRes.ic_delete);

        // Runs once the views are found, since it writes to the label, the replay row and the
        // duration text.
        refreshRecordState();

        // Playback is stopped before the file is deleted.
        deleteIcon.setOnClickListener(v -> {
            recordController.stopPlay();
            recordController.deleteRecord(getContext());
        });

        recorderView.setOnClickListener(v -> {
            // Toggles playback of the saved recording.
            if (!recordController.isPlaying()) {
                recordController.startPlay();
            } else {
                recordController.stopPlay();
            }
        });

        startRecordView.setOnClickListener(v -> {
            // During a call, the ringtone and in-call audio modes block a new recording and show a
            // toast. Outside a call the click always goes ahead.
            if (AiCallState.INSTANCE.isCalling()) {
                if (recordController.getState() == AudioManager.MODE_RINGTONE
                        || recordController.getState() == AudioManager.MODE_IN_CALL) {
                    Logger.i_secret(CallScreenService.class.getSimpleName());
                    Logger.d("service isAlive");
                    ToastUtil.showShortToast(getContext(), getContext().getString(StringRes.using_ai_call_can_not_record_voice));
                    return;
                }
            }
            // Any playback is stopped before a new recording starts.
            recordController.stopPlay();
            recordController.startRecord(getContext());
        });

        // Each bind replaces the wave drawable, so refreshRecordState updates the latest one.
        waveDrawable = new ExpandAnimator(getContext());
        recorderView.setImageDrawable(waveDrawable);

        // Fired last, once the views, clicks and drawable of this bind are in place.
        if (bindListener != null) {
            bindListener.onBind();
        }
    }

    public void setStateListener(RecordStopListener listener) {
        stateListener = listener;
    }

    public void setBindListener(RecordBindListener listener) {
        bindListener = listener;
    }

    public interface RecordStopListener {
        void onStop();
    }

    public interface RecordBindListener {
        void onBind();
    }

    /**
     * While recording, the start label offers to stop and the replay row is hidden.
     */
    static class RecordStartTask2 implements Runnable {
        private final PersonalizationRecordPreference preference;

        RecordStartTask2(PersonalizationRecordPreference preference) {
            this.preference = preference;
        }

        @Override
        public void run() {
            // Read at run time on the background thread; the label change itself runs through
            // View.post.
            TextView startView = preference.startRecordView;
            if (startView != null) {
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
    static class RecordStopTask2 implements Runnable {
        private final PersonalizationRecordPreference preference;

        RecordStopTask2(PersonalizationRecordPreference preference) {
            this.preference = preference;
        }

        @Override
        public void run() {
            // Posted through the label so refreshRecordState touches the views on their own
            // thread; skipped if the row was never bound.
            if (preference.startRecordView != null) {
                preference.startRecordView.post(preference::refreshRecordState);
            }
        }
    }

    /**
     * Each constructor only passes its arguments to TextPreference.
     */
    public PersonalizationRecordPreference(Context context) {
        super(context);
    }

    public PersonalizationRecordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationRecordPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
