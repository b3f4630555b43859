/*
 * Shows the detail of one call log entry: a main recording played by mediaPlayer with a seek bar
 * and mm:ss labels, a transcript list whose rows are highlighted while the playback position falls
 * inside their time range, and a list of separate recordings played by segmentPlayer. Loading goes
 * through CallDetailIntentHelper, and its results come back through the CallDetailView callbacks
 * (onDetailLoaded, onShowMediaViews, onListLoaded, onRecordsLoaded and the share callbacks). Two
 * Timers poll the players every 500 ms on a background thread and post label updates to the UI
 * thread. Both players share one audio focus listener, and starting either player pauses or stops
 * the other. viewsReady gates every method that touches views inflated in initMediaViews.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.R;

import app.calldetail.CallDetailIntentHelper;
import app.calldetail.CallDetailView;

import aicall.state.StatsReporterHolder;

import device.TelecomPushHelper;

import permission.CallLogPermission;

import files.FileDeleter;

import app.cta.ScreenUtil;
import app.cta.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.cardview.widget.CardView;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.mvp.CallDetailBeans;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil;
import com.xiaomi.aiasst.service.aicall.utils.AudioFocusManager;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.utils.RecyclerViewUtil;
import com.xiaomi.aiasst.service.aicall.view.CenterLayoutManager;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallAiDetailAdapter;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallAiDetalVoiceAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Acts as the CallDetailView that receives loading and sharing results, and holds all playback
 * state for both players.
 */
public class CallLogDetailActivity extends BaseActivity implements CallDetailView, View.OnClickListener {
    /**
     * Number passed to the permission request when the click layout is tapped; set in
     * onDetailLoaded.
     */
    private String phoneNumber;
    /**
     * Path of the main recording, taken from the intent helper and opened by initPlayer.
     */
    private String filePath;

    private int phoneCallType;
    private int aiCallType;

    private int bindSlotId;
    private int simId;
    private int sourceType;

    /**
     * Player for the main recording; stays null when there is no usable file, and is released and
     * nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Player for the separate recordings list. It is created only inside the voice adapter's
     * playback listener, so voiceAdapter is non-null whenever this field is non-null.
     */
    private MediaPlayer segmentPlayer;

    private int slotId;

    /**
     * Main playback position in milliseconds. The progress timer and the seek bar listener write
     * it, and collectSegmentIds matches it against the transcript ranges.
     */
    private int currentPosition;
    /**
     * Filled from the loaded call details and used only to build call summary text, not for the
     * seek bar range.
     */
    private int duration;
    /**
     * True only while a finger is moving on the seek bar; the change listener seeks the player
     * only in that state.
     */
    private boolean isSeekTouching;
    /**
     * Re-entry guard for onMainCompleted. It is volatile because the flag is read outside a lock.
     */
    private volatile boolean isCompleting;
    /**
     * True after startPlayback starts the main player. It is cleared by pauseAndShowIcon and by
     * the segment-end runnable, and refreshPlayingState highlights rows only while it is true.
     */
    private boolean isSegmentPlaying;
    /**
     * Expanded state of the header title, passed to detailAdapter.setCollapsed on each toggle and
     * again in onResume.
     */
    private boolean isTitleExpanded;
    /**
     * Set from onDetailLoaded. When true, initPlayer plays the bundled sample resource and
     * initMediaViews hides the recordings list.
     */
    private boolean isSampleData;

    private AudioFocusManager audioFocusHelper;
    private CallDetailIntentHelper intentHelper;
    /**
     * Accepts an optional sign followed by any number of digits. A lone sign also matches, but
     * Integer.parseInt then throws, and parseSubsections catches that.
     */
    private final Pattern timePattern = Pattern.compile("^[-+]?[\\d]*$");
    /**
     * Main-looper handler that carries the delayed stop at the end of a chosen transcript segment;
     * onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pairs of (start ms, end ms) kept index-aligned with subsectionIds. An end of 0 marks a
     * segment with no recorded end.
     */
    private List subsectionTimes;
    /**
     * Row ids added in the same step as their time pair, so subsectionIds.indexOf(id) yields the
     * matching index into subsectionTimes.
     */
    private List subsectionIds;
    /**
     * Same list object that backs detailAdapter; refreshPlayingState flips the playing flags on
     * its items in place.
     */
    private ArrayList dataList;
    private CallAiDetailAdapter detailAdapter;

    private RecyclerViewUtil listView;
    private RecyclerView voiceRecyclerView;
    private RelativeLayout containerLayout;
    private View headerView;
    private View detailView;
    private TextView summaryText;
    private TextView headerTitleText;
    private RelativeLayout helpLayout;

    private CallAiDetalVoiceAdapter voiceAdapter;
    /**
     * Background timer that polls the main player; startProgressTimer replaces it and onDestroy
     * cancels it.
     */
    private Timer progressTimer;

    private ImageView playButton;

    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private RelativeLayout clickLayout;

    /**
     * Formats a millisecond count as a duration: 75,000 ms gives "01:15". The minutes field only
     * covers 0–59, so 3,675,000 ms also prints "01:15".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        // UTC keeps the device time zone offset from being added to the formatted duration.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Background timer that polls segmentPlayer while a recording plays; cancelSegmentTimerTask
     * stops it.
     */
    private Timer segmentTimer;

    /**
     * Set true only at the end of initMediaViews. Before that, seekBar, playButton, the time
     * labels, headerView and detailView are all null.
     */
    private boolean viewsReady = false;
    private TextView titleText;
    private LinearLayout titleLayout;
    private CenterLayoutManager centerLayoutManager;
    private TelephonyManager telephonyManager;

    /**
     * Registered only when the privacy setting is on. An incoming ring pauses the main recording
     * and stops any playing recording; the other states are only logged.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Logger.d("phone State "+state);
            switch( state){
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    // Reads the field through the static accessor twice, so the second read sees
                    // the current player.
                    if(getMainPlayer(CallLogDetailActivity.this)!=null&&getMainPlayer(CallLogDetailActivity.this).isPlaying()) {
                        Logger.d("TelephonyManager.CALL_STATE_RINGING");
                        pauseAndShowIcon();
                    }
                    // voiceAdapter is non-null here because segmentPlayer exists only once the
                    // voice adapter has been created.
                    if(getSegmentPlayer()!=null && getSegmentPlayer().isPlaying()){
                        Logger.d("TelephonyManager.CALL_STATE_RINGING");
                        voiceAdapter.stopAllPlaying();
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d("TelephonyManager.CALL_STATE_OFFHOOK");
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d("TelephonyManager.CALL_STATE_IDLE");
                    break;
            }
        }
    };

    /**
     * Runs when a recording finishes. Focus is kept if the main player is still playing. The
     * bean's progress is pushed to twice the seek bar max and its start label is set to its end
     * label, so the row reads as finished before all playback indicators are cleared.
     */
    private void onSegmentCompleted(CallAiDetalVoiceAdapter.DetailBean bean, SeekBar seekBar, MediaPlayer mediaPlayer) {

        cancelSegmentTimerTask();
        if(this.mediaPlayer==null || !this.mediaPlayer.isPlaying()){
            audioFocusHelper.abandonFocus(focusListener);
        }
        voiceAdapter.setResetProgress(true);
        bean.realPlayProcess = seekBar.getMax() * 2L;
        bean.startTime = bean.endTime;
        voiceAdapter.stopAllPlaying();
    }

    /**
     * Runs once the async prepare finishes. It resumes at the bean's saved offset, so a paused
     * recording continues where it stopped. It then takes focus, pauses the main recording, and
     * starts a fresh 500 ms poll.
     */
    private void onSegmentPrepared(CallAiDetalVoiceAdapter.DetailBean bean, MediaPlayer mp) {
        segmentPlayer.seekTo((int)    bean.realPlayProcess);
        segmentPlayer.start();
        audioFocusHelper.requestFocus(focusListener);
        voiceAdapter.setResetProgress(false);

        // Starting a recording pauses the main one. pauseAndShowIcon needs a non-null player,
        // hence the check.
        if (mediaPlayer != null) pauseAndShowIcon();

        // Cancels any previous poll so two timers never write to the same bean.
        cancelSegmentTimerTask();
        segmentTimer = new Timer();

        segmentTimer.schedule(new TimerTask() {
                                  final Runnable playRunnable = () -> {
                                      updateStartTime(bean);
                                  };

                                  private void updateStartTime(CallAiDetalVoiceAdapter.DetailBean bean) {
                                      if(segmentPlayer==null){
                                          return;
                                      }
                                      // Shows the live position on the row. For example, 8,500 ms
                                      // reads "00:08".
                                      bean.startTime = "" + timeFormat.format(bean.realPlayProcess);
                                      voiceAdapter.notifyDataSetChanged();
                                  }

                                  @Override
                                  public void run() {
                                      // The timer runs on its own thread, so the player may
                                      // already be released and nulled by onDestroy on the main
                                      // thread.
                                      if(segmentPlayer==null){
                                          return;
                                      }
                                      try {
                                          // The position is read on the timer thread, and only the
                                          // label update is posted to the UI thread. A failure
                                          // between the null check and this call is caught and
                                          // logged.
                                          bean.realPlayProcess = segmentPlayer.getCurrentPosition();
                                          runOnUiThread(playRunnable);
                                      } catch (Exception pE) {
                                          Logger.e("CallLogDetailActivity", pE.getMessage());
                                      }
                                  }
                              }
                , 0, 500);
    }

    /**
     * Returning true marks the error as handled. Under the MediaPlayer contract, this stops the
     * completion listener from being called for the same error.
     */
    private static boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.e("mediaPlayer onError() what=" + what + " extra=" + extra);
        return true;
    }

    /**
     * Runs when the main recording reaches its end. It clears the row highlights and parks the
     * seek bar and the player at the end, so onPlayButtonClick sees equal labels and restarts from
     * zero. Focus is released here only if a segment player exists and is idle.
     */
    private void onMainCompleted(MediaPlayer mediaPlayer) {
        if (isCompleting) return;
        isCompleting = true;
        Logger.i("mediaPlayer onCompletion()");
        if (segmentPlayer!=null && !segmentPlayer.isPlaying()) {
            audioFocusHelper.abandonFocus(focusListener);
        }
        // Runs before the viewsReady check because it only touches list data and the adapter.
        refreshPlayingState();
        // Without the views there is no seek bar to park, so the guard resets and returns.
        if (!viewsReady) {
            isCompleting = false;
            return;
        }

        seekBar.setProgress(seekBar.getMax());

        try {
            // The seek bar max equals the duration, so this seeks to the last millisecond. It can
            // throw if the player is in an invalid state, which is only logged.
            this.mediaPlayer.seekTo(seekBar.getProgress());
        } catch (IllegalStateException e) {
            Logger.e("mediaPlayer seekTo failed: " + e.getMessage());
        }
        pauseAndShowIcon();
        isCompleting = false;
    }

    /**
     * Sets the seek bar max to the duration in ms, so seek bar progress, player position and
     * currentPosition all share one unit.
     */
    private void onMainPrepared(MediaPlayer mp) {
        if (!viewsReady) return;
        seekBar.setMax(this.mediaPlayer.getDuration());
        totalTimeText.setText("" + timeFormat.format(this.mediaPlayer.getDuration()));
        currentTimeText.setText("00:00");
        // Restarts the poll now that the duration is known; the timer started in initPlayer is
        // replaced.
        startProgressTimer();
    }

    // The player only follows the seek bar while the user drags it
    private boolean onSeekTouch(View view, android.view.MotionEvent motionEvent) {
        // Down and up events clear the flag, so a tap alone never moves the player through
        // onProgressChanged. Returning false lets the SeekBar still handle the event.
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            isSeekTouching = true;
        } else {
            isSeekTouching = false;
        }
        return false;
    }

    /**
     * Recomputes which transcript rows are playing and counts how many flags changed, so the
     * adapter is refreshed only when something changed. For example, with ranges (0,5000) and
     * (5000,9000) at position 6,200 ms, only the second row's id matches; the first row is cleared
     * and the second is set.
     */
    private void refreshPlayingState() {
        ArrayList matchingIds = new ArrayList();

        // Stays a no-op until setupDetailList has created the lists.
        if (subsectionTimes == null) return;
        collectSegmentIds(matchingIds);

        if (dataList == null) return;

        int changedCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ListData data = (ListData) dataList.get(i);
            boolean currentPlaying = data.isCallLogPlaying();
            // While the main player runs, matching rows are set and all other rows are cleared.
            // When it is not running, every highlighted row is cleared.
            if (isSegmentPlaying) {
                  if(matchingIds.contains(data.getId())) {
                      changedCount += currentPlaying ? 0 : 1;
                      data.setCallLogPlaying(true);
                  }else{
                      if(currentPlaying){
                          changedCount += 1;
                          data.setCallLogPlaying(false);
                      }
                  }
            } else {
                if(currentPlaying) {
                    data.setCallLogPlaying(false);
                    changedCount += 1;
                }
            }
        }
        if (changedCount != 0 && detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the recordings list before starting the main recording. stop() leaves segmentPlayer
     * needing reset and prepare, which the adapter listener always does before the next use.
     */
    private void startPlayback() {
        Logger.i("play()");
        if (segmentPlayer!=null) {
            segmentPlayer.stop();
            voiceAdapter.stopAllPlaying();
        }
        mediaPlayer.start();
        audioFocusHelper.requestFocus(focusListener);
        isSegmentPlaying = true;
    }

    /**
     * Cancels any existing timer first so only one poll updates the seek bar. Each tick reads the
     * position on the timer thread and posts highlight and label updates to the UI thread.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

                                   final Runnable uiRunnable = () -> {
                                       updateTimeText();
                                   };

                                   private void updateTimeText() {
                                       refreshPlayingState();
                                       if (mediaPlayer != null && currentTimeText != null) {
                                           // The position formats as mm:ss, for example 62,000 ms
                                           // gives "01:02".
                                           String timeString = "" + timeFormat.format(getCurrentPosition2());
                                           // Skips setText when the text would not change.
                                           if (!("" + currentTimeText.getText()).equals(timeString)) {
                                               currentTimeText.setText(timeString);
                                           }
                                       }
                                   }

                                   @Override
                                   public void run() {
                                       // Nothing is polled until the views exist, which also keeps
                                       // getSeekBar from returning null.
                                       if (mediaPlayer != null && isViewsReady()) {
                                           try {
                                               setCurrentPosition(mediaPlayer.getCurrentPosition());
                                               // The progress is not pushed while TalkBack is
                                               // active.
                                               if(!AccessibilityUtil.isTalkBackActive(CallLogDetailActivity.this)) {
                                                   getSeekBar().setProgress(getCurrentPosition2());
                                               }
                                               runOnUiThread(uiRunnable);
                                           } catch (Exception e) {
                                               Logger.printException(e);
                                           }
                                       }
                                   }
                               }
                , 0, 500);
    }


    /**
     *
     *
     * =====================================系统==================

     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: initViews finds summaryText, which initIntentData fills;
        // initIntentData sets filePath, which initPlayer opens; setClickListeners only works if
        // the media views are already inflated.
        super.onCreate(savedInstanceState);

        telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The call-state listener is registered only with the privacy flag on, and onDestroy
        // checks the same flag before unregistering.
        if (SettingsSp.ins().getPrivacy(false)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        audioFocusHelper = new AudioFocusManager(this);
        setContentView(R.layout.activity_call_log_detail);
        AiCallState.INSTANCE.setProcessed(true);
        StatsReporterHolder.getInstance().reportOpen();
        // A stored value of 0 means the menu dot was never dismissed; onMenuRedPointClick stores
        // 2.
        if (SettingsSp.ins().getCallLogMenuRedPoint() == 0) {
            ScreenUtil.showDot(this);
        }
        checkPolicyUpdate();
        initViews();
        initIntentData();
        initPlayer();
        setClickListeners();
        Logger.i("getIntentData() Nid:%s", getIntent().getIntExtra("notificationId", -1));
        Logger.i_secret("getIntentData() number:%s", getIntent().getStringExtra("aiCallPushNumber"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated share menu visible.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        StatsReporterHolder.getInstance().reportMenuShow();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases focus before the player is stopped and nulled, because the check depends on the
        // field still being set.
        super.onDestroy();
        if (mediaPlayer != null) {
            audioFocusHelper.abandonFocus(focusListener);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (segmentPlayer != null) {
            segmentPlayer.stop();
            segmentPlayer.release();
            segmentPlayer = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (telephonyManager != null) {
            // Unregisters under the same condition used for registration in onCreate.
            if (SettingsSp.ins().getPrivacy(false)) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
            telephonyManager = null;
        }

        // Removing the handler callbacks keeps a pending segment-end stop from touching a
        // destroyed activity.
        cancelSegmentTimerTask();
        dismissProgressDialog();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share shows a progress dialog and disables TTS playback in the transcript. The capture
        // is posted to the list so it runs after the current frame. onShareImagesReady or
        // onShareFailed dismisses the dialog, and only onShareFailed turns TTS playback back on.
        if (item.getItemId() == R.id.action_share) {
            scheduleProgressDialog();
            StatsReporterHolder.getInstance().reportMenuClick();
            if (detailAdapter != null) {
                detailAdapter.setTtsContentPlayable(false);
            }
            listView.post(() -> {
                shareCallLog();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses both players and resets every recording row.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseAndShowIcon();
        }
        if (segmentPlayer != null && segmentPlayer.isPlaying()) {
            segmentPlayer.pause();
        }
        if (voiceAdapter != null) {
            voiceAdapter.stopAllPlaying();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the title state and turns TTS playback back on after a share.
        if (detailAdapter != null) {
            detailAdapter.setCollapsed(isTitleExpanded);
            detailAdapter.setTtsContentPlayable(true);
        }
    }

    /**
     * Opens the screen with the is_sample extra set.
     */
    public static void startSample(Context context) {
        Intent intent = new Intent(context, CallLogDetailActivity.class);
        intent.putExtra("is_sample", true);
        context.startActivity(intent);
    }

    /**
     *
     *
     * ====================================功能==================================
     */
    private void pausePlayer(boolean releaseFocus) {
        // Needs a non-null mediaPlayer. Focus is released only when releaseFocus is true (as from
        // pauseForFocusLoss), the main player is idle, and a segment player exists and is idle.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if(releaseFocus && !mediaPlayer.isPlaying() && segmentPlayer!=null && !segmentPlayer.isPlaying()){
            audioFocusHelper.abandonFocus(focusListener);
        }
    }

    /**
     * Cancels and drops the recording poll. The callers are onSegmentCompleted, onSegmentPrepared,
     * the adapter's stopPlayback and onDestroy.
     */
    private void cancelSegmentTimerTask() {
        if (segmentTimer != null) {
            segmentTimer.cancel();
            segmentTimer = null;
        }
    }

    /**
     * Only rows currently laid out have a view holder; other rows are skipped.
     */
    private void clearItemFocus(int index) {
        RecyclerView.ViewHolder viewHolder = listView.findViewHolderForLayoutPosition(index);
        if (viewHolder == null) return;
        View playButton = viewHolder.itemView.findViewById(R.id.play_btn);
        if (playButton != null && playButton.hasFocus()) {
            playButton.clearFocus();
        }
    }

    /**
     * Gathers ids whose range contains currentPosition. A bounded range matches when start <= pos
     * < end. An open range (end 0) matches any pos >= start and clears earlier matches first. For
     * example, with (0,5000) and (5000,0) at 7,000 ms, only the second id is kept.
     */
    private void collectSegmentIds(ArrayList matchingIds) {
        for (int i = 0; i < subsectionTimes.size(); i++) {
            Pair subsectionTime = (Pair) subsectionTimes.get(i);
            int startPos = (int) subsectionTime.first;
            int endPos = (int) subsectionTime.second;
            if (currentPosition >= startPos) {
                if (endPos != 0) {
                    if (currentPosition < endPos) {
                        matchingIds.add(subsectionIds.get(i));
                    }
                } else {
                    matchingIds.clear();
                    matchingIds.add(subsectionIds.get(i));
                }
            }
        }
    }

    /**
     * Acts only on a segment with no recorded end that is not the last entry. It seeks and pauses
     * both players, and the caller then seeks again and restarts the main recording. A bounded
     * segment leaves this method without any effect.
     */
    private void seekToSegment(int startTime, int endTime, int index) {
        if (endTime == 0) {
            if (index + 1 < subsectionTimes.size()) {
                mediaPlayer.seekTo(startTime);
                pauseAndShowIcon();
                if (segmentPlayer != null && voiceAdapter != null) {
                    segmentPlayer.pause();
                    voiceAdapter.stopAllPlaying();
                }
            } else {
                Logger.e("last data, endTime is " + mediaPlayer.getDuration());
            }
        }
    }


    /**
     * Builds the time pairs from rows with a non-empty numeric time. For example, time "12000"
     * with endTime 15000 gives (12000,15000). Null rows, rows with a non-numeric time and parse
     * failures are skipped, so a skipped row has no index and cannot be seeked to.
     */
    private void parseSubsections(ArrayList list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ListData data = (ListData) list.get(i);
            if (data == null) {
                Logger.w("listData is null");
                continue;
            }
            String time = data.getTime();
            int endTime = data.getEndTime();
            Logger.i("listData " + i + data);
            if (!TextUtils.isEmpty(time) && timePattern.matcher(time).matches()) {
                try {
                    // A lone "+" or "-" passes the pattern but throws here, and the catch below
                    // logs it.
                    int startPosition = Integer.parseInt(time);
                    Pair timePair = new Pair(startPosition, endTime);
                    Logger.i("subsectionTime:" + timePair);
                    // Both lists grow together, and only after the parse succeeds, which keeps
                    // them index-aligned.
                    subsectionTimes.add(timePair);
                    subsectionIds.add(data.getId());

                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        }
    }

    /**
     * Builds the recordings list only when call log permission is granted. Without it voiceAdapter
     * stays null, and so does segmentPlayer, since only this listener creates it.
     */
    private void setupVoiceList(List list) {
        if (voiceRecyclerView == null) {
            Logger.d("CallLogDetailActivity", "systemRecording == null");
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        voiceRecyclerView.setLayoutManager(layoutManager);
        Logger.d("audioFilePath : " + list.size());
        if (CallLogPermission.isGranted()) {
            voiceAdapter = new CallAiDetalVoiceAdapter(this, list);
            voiceAdapter.setListener(new CallAiDetalVoiceAdapter.PlaybackController() {
                @Override
                public void startPlayback(CallAiDetalVoiceAdapter.DetailBean bean, SeekBar seekBar) {
                    // One player is reused across rows. reset() returns it to the idle state
                    // required before setDataSource on a player that already played.
                    if (segmentPlayer == null) {
                        segmentPlayer = new MediaPlayer();
                    }
                    segmentPlayer.reset();
                    try {
                        segmentPlayer.setDataSource(bean.path);
                        segmentPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Attaches the completion and prepared callbacks for this bean. Playback
                    // itself starts in onSegmentPrepared.
                    playSegment(bean, seekBar);

                }

                @Override
                public void pausePlayback() {
                    // Pausing keeps the position, so the next prepare in onSegmentPrepared seeks
                    // back to the bean's saved offset.
                    if(segmentPlayer!=null) {
                        segmentPlayer.pause();
                        voiceAdapter.notifyDataSetChanged();
                    }
                    audioFocusHelper.abandonFocus(focusListener);
                }

                @Override
                public void stopPlayback() {
                    cancelSegmentTimer();
                }
            });

            voiceRecyclerView.setAdapter(voiceAdapter);
        }
    }

    private void refreshListView() {
        // Needs headerView and detailView from initMediaViews. If the list arrives first, neither
        // is attached and the adapter is not set.
        if (!viewsReady) return;
        listView.addHeaderView(headerView);
        if (containerLayout != null) {
            containerLayout.addView(detailView);
        }
        if (detailAdapter != null) {
            listView.setAdapter(detailAdapter);
        }

    }

    /**
     * Replaces the transcript data. Fresh time and id lists are parsed from the same list the
     * adapter shows, and a row tap maps through its id to a time pair in seekToListItem.
     */
    private void setupDetailList(long callId, ArrayList list, boolean isAiCallUnavailable) {
        dataList = list;
        setTitleVisibility(isAiCallUnavailable);
        subsectionTimes = new ArrayList();
        subsectionIds = new ArrayList();
        detailAdapter = new CallAiDetailAdapter(list, this, 1);
        detailAdapter.setCallId(callId);
        detailAdapter.setItemClickListener(position -> seekToListItem(list, position));
        parseSubsections(list);
        refreshListView();
    }

    private void setTitleVisibility(boolean isAiCallUnavailable) {
        if (titleLayout == null) return;
        // The title row is hidden unless the flag is set. When shown, a tap switches its text
        // between two strings and passes the matching state to the adapter.
        if (!isAiCallUnavailable) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current text decides the toggle direction. The stored flag is not read.
                    if (TextUtils.equals(titleText.getText(), CallLogDetailActivity.this.getString(R.string.detail_txt31))) {
                        titleText.setText(CallLogDetailActivity.this.getString(R.string.detail_text3));
                        isTitleExpanded = true;
                    } else {
                        titleText.setText(CallLogDetailActivity.this.getString(R.string.detail_txt31));
                        isTitleExpanded = false;
                    }
                    detailAdapter.setCollapsed(isTitleExpanded);
                }
            });
        }
    }

    /**
     * Replaces the previous listeners, so callbacks always refer to the most recently requested
     * bean and seek bar.
     */
    private void playSegment(CallAiDetalVoiceAdapter.DetailBean bean, SeekBar seekBar) {
        segmentPlayer.setOnCompletionListener(mp -> {
            onSegmentCompleted(bean, seekBar, mp);
        });

        segmentPlayer.setOnPreparedListener(mp -> {
            onSegmentPrepared(bean, mp);
        });
    }

    /**
     * Captures the transcript list together with a copy of the action bar, then hands the bitmaps
     * to the helper for sharing.
     */
    private void shareCallLog() {
        View actionBarCustomView = createActionBarView();
        Bitmap[] bitmaps = intentHelper.captureBitmaps(listView, actionBarCustomView);
        intentHelper.shareBitmaps(listView, bitmaps, this);
    }

    private void initIntentData() {
        // filePath is read here, so initPlayer has to run after this method.
        intentHelper = new CallDetailIntentHelper(this, getIntent());
        intentHelper.parseIntent();
        filePath = intentHelper.getFilePath();

        StringBuilder stringBuilder = new StringBuilder();
        // Uses the duration and call type fields. They keep their defaults of 0 unless
        // onDetailLoaded has already run.
        ContactUtils.appendCallInfoDetail(this, stringBuilder, duration, phoneCallType, aiCallType, true);
        summaryText.setText(stringBuilder);
    }

    private void initPlayer() {
        // MediaPlayer.create returns a player that is already prepared, so the sample path skips
        // prepareAsync and calls onMainPrepared directly below.
        if (isSampleData && mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.call_log_sample_record);
        } else {
            if (TextUtils.isEmpty(filePath)) {
                Logger.i("aiPath is null");
                return;
            }

            File recordFile = new File(filePath);
            // Files of 200 bytes or less count as empty recordings. The player stays null, so the
            // play button later shows the failure toast.
            if (!FileDeleter.isValidFile(filePath) || !recordFile.isFile() || recordFile.length() <= 200) {
                Logger.i("录音文件为空");
                if (currentTimeText != null) currentTimeText.setText(R.string.text18);
                return;
            }
            Logger.i("音频文件路径已获取");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            try {
                mediaPlayer.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Covers MediaPlayer.create returning null for the sample resource.
        if (mediaPlayer == null) {
            Logger.w("mediaPlayer is null");
            return;
        }

        try {
            if (!isSampleData) mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timer and listeners are attached even while prepareAsync is still pending;
        // onMainPrepared later sets the seek bar range.
        startProgressTimer();
        setMainListeners();
        setSeekBarListener();
        if (isSampleData) onMainPrepared(mediaPlayer);
    }

    private void initViews() {
        // These views belong to the activity layout and exist before any callback arrives.
        listView = findViewById(R.id.call_record_list_view);
        containerLayout = findViewById(R.id.play_layout);
        headerTitleText = findViewById(R.id.name_text);
        summaryText = findViewById(R.id.present_text);
        centerLayoutManager = new CenterLayoutManager(this);
        listView.setLayoutManager(centerLayoutManager);
    }

    private View createActionBarView() {
        // Inflated with clickLayout only as the layout-params parent and not attached. It copies
        // the current action bar title and subtitle into the shared image.
        View customView = getLayoutInflater().inflate(R.layout.share_actionbar_custom_view, clickLayout, false);
        if (LayoutDirectionUtil.isRtlLayout()) {
            customView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        TextView titleText = customView.findViewById(R.id.title_text);
        TextView subtitleText = customView.findViewById(R.id.subtitle_text);
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            titleText.setText(actionBar.getTitle());
            subtitleText.setText(actionBar.getSubtitle());
        }
        return customView;
    }


    /**
     * Inflates the header and detail views. The flag picks which of them supplies the seek bar,
     * time labels, play button and help layout, and the other copy's help layout is hidden. Every
     * branch sets all player control fields before viewsReady becomes true.
     */
    private void initMediaViews(boolean isTranscriptionReady) {
        detailView = LayoutInflater.from(this).inflate(R.layout.activity_call_log_detail_list, containerLayout, false);
        headerView = LayoutInflater.from(this).inflate(R.layout.call_record_list_header, listView, false);
        titleLayout = headerView.findViewById(R.id.title_info);
        titleText = headerView.findViewById(R.id.title_info_text);

        clickLayout = detailView.findViewById(R.id.click_me);
        voiceRecyclerView = detailView.findViewById(R.id.voice_list);
        CardView voiceTitle = detailView.findViewById(R.id.voice_title);

        if (isTranscriptionReady) {
            seekBar = headerView.findViewById(R.id.seek_bar);
            currentTimeText = headerView.findViewById(R.id.current_time);
            totalTimeText = headerView.findViewById(R.id.total_time);
            playButton = headerView.findViewById(R.id.play_button);
            helpLayout = headerView.findViewById(R.id.help_layout);
            detailView.findViewById(R.id.help_layout).setVisibility(View.GONE);
        } else {
            seekBar = detailView.findViewById(R.id.seek_bar);
            currentTimeText = detailView.findViewById(R.id.current_time);
            totalTimeText = detailView.findViewById(R.id.total_time);
            playButton = detailView.findViewById(R.id.play_button);
            helpLayout = detailView.findViewById(R.id.help_layout);
            headerView.findViewById(R.id.help_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.name_title).setVisibility(View.GONE);
        }

        playButton.setContentDescription(getString(R.string.text8));
        clickLayout.setOnClickListener(view -> {
            onPhoneNumberClick(view);
        });

        // Without call log permission the number row is hidden, because its click only requests
        // permissions.
        if(!CallLogPermission.isGranted()){
            clickLayout.setVisibility(View.GONE);
        }

        // The sample has no recordings list and no number row.
        if (isSampleData) {
            Log.d("detail", "initMediaView isSampleData: " + isSampleData);
            voiceTitle.setVisibility(View.GONE);
            voiceRecyclerView.setVisibility(View.GONE);
            clickLayout.setVisibility(View.GONE);
        }

        viewsReady = true;
    }

    private void updateActionBar() {
        // Applies the detail background and a fixed title once the call is reported finished.
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            Drawable background = getResources().getDrawable(R.drawable.call_log_detail_actionbar_bg);
            actionBar.setBackgroundDrawable(background);
            StringBuilder actionBarText = new StringBuilder();
            ContactUtils.appendCallInfoDetail(this, actionBarText, duration, phoneCallType, aiCallType, true);
            actionBar.setTitle(R.string.detail_txt32);
        }
    }

    /**
     * Sets the pause drawable and label, meaning playback is running and a tap would pause.
     */
    private void showPlayButton() {
        if (!viewsReady) return;
        playButton.setImageResource(R.drawable.call_detail_pause);
        playButton.setContentDescription(getString(R.string.text9));
    }

    /**
     * Pauses without releasing focus and clears the playing flag. The icon is updated only once
     * the views exist.
     */
    private void pauseAndShowIcon() {
        pausePlayer(false);
        isSegmentPlaying = false;
        if (!viewsReady) return;
        playButton.setImageResource(R.drawable.call_detail_play);
        playButton.setContentDescription(getString(R.string.text8));
    }

    /**
     * =====================================点击==================
     */

    private void setClickListeners() {
        // Without the media views there is no play button to attach to.
        if (!viewsReady) return;
        playButton.setOnClickListener(view -> {
            onPlayButtonClick(view);
        });

        ScreenUtil.setDotClickListener(this, view -> {
            onMenuRedPointClick(view);
        });
    }

    /**
     * With no player, a failure toast is shown. When stopped at the end, both labels read the same
     * (for example "03:20" and "03:20"), so playback restarts from zero.
     */
    private void onPlayButtonClick(View view) {
        if (mediaPlayer == null) {
            ToastUtil.showShort(this, getString(R.string.callLog_Fail_Toast_PlayInfo));
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            if (currentTimeText.getText().equals(totalTimeText.getText())) {
                mediaPlayer.seekTo(0);
            }
            playButton.setImageResource(R.drawable.call_detail_pause);
            playButton.setContentDescription(getString(R.string.text9));
            startPlayback();
        } else {
            pauseAndShowIcon();
        }
    }

    private void onMenuRedPointClick(View view) {
        // Dismisses the dot once and stores 2 so it is not shown again.
        if (SettingsSp.ins().getCallLogMenuRedPoint() == 0) {
            SettingsSp.ins().putCallLogMenuRedPoint(2);
            ScreenUtil.removeDot(this);
        }
    }

    private void onPhoneNumberClick(View view) {
        // The number is wrapped in a one-element array for the helper.
        CallDetailIntentHelper.requestPermissions(this, new String[]{phoneNumber});
    }

    /**
     * Maps the tapped row to its time pair, plays from its start, and schedules a stop after end −
     * start ms. For example, (12000,15000) stops after 3,000 ms. Open or reversed ranges give a
     * value <= 0, so nothing is scheduled and playback runs on.
     */
    private void seekToListItem(ArrayList list, int i) {
        int index = subsectionIds.indexOf(((ListData) list.get(i)).getId());
        Logger.i("iTo index : " + index + " , subsectionTimeList.size : " + subsectionTimes.size());
        // Rows whose time did not parse have no index and are ignored.
        if (index == -1 || subsectionTimes.get(index) == null) {
            return;
        }

        // Drops any earlier segment-end stop so it cannot cut the new segment short.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer == null) {
            ToastUtil.showShort(this, getString(R.string.callLog_Fail_Toast_PlayInfo));
            return;
        }

        Pair subTime = (Pair) subsectionTimes.get(index);
        int startTime = (int) subTime.first;
        int endTime = (int) subTime.second;
        seekToSegment(startTime, endTime, index);

        mediaPlayer.seekTo(startTime);
        // Set directly so refreshPlayingState highlights the tapped row at once, before the next
        // timer tick.
        currentPosition = startTime;
        startPlayback();
        refreshPlayingState();
        showPlayButton();
        int i2 = endTime - startTime;
        Logger.i("media player stop play at:" + i2);
        if (i2 <= 0) return;

        // Stop playback when the selected segment ends
        handler.postDelayed(new Runnable() {
            // The icon reset runs through runOnUiThread. The delayed task already runs on the main
            // looper, so the reset executes immediately.
            final Runnable uiRunnable = () -> {
                resetPlayIcon();
            };

            private void resetPlayIcon() {
                getPlayButton().setImageResource(R.drawable.call_detail_play);
                getPlayButton().setContentDescription(CallLogDetailActivity.this.getString(R.string.text8));
                getHandler().removeCallbacks(this);
            }

            @Override
            public void run() {
                // Pauses with focus release and clears the playing flag, so the next
                // refreshPlayingState clears the highlights.
                pauseForFocusLoss();
                setSegmentPlaying(false);
                getHandler().removeCallbacks(uiRunnable);
                runOnUiThread(uiRunnable);
            }
        }, i2);

    }

    /**
     *
     *
     * ==================================媒体===============
     */

    private void setMainListeners() {
        // The error handler consumes errors. Completion parks the seek bar at the end, and prepare
        // sets the duration and labels.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            return onPlayerError(mp, what, extra);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            onMainCompleted(mp);
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            onMainPrepared(mp);
        });
    }

    /**
     * Progress changes also fire from the timer's setProgress calls. Only a finger move seeks the
     * player, and lifting the finger seeks to the final position and resumes the main recording.
     */
    private void setSeekBarListener() {
        if (!viewsReady) return;
        seekBar.setOnTouchListener((view, event) -> {
            return onSeekTouch(view, event);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The position follows the bar so highlights match the dragged position.
                setCurrentPosition(seekBar.getProgress());
                if (mediaPlayer != null && isTouching()) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setCurrentPosition(seekBar.getProgress());

                showPlayButton();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(getCurrentPosition2());
                    startPlayback();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Permanent and transient loss are handled the same way: the main recording pauses with focus
     * release and the recordings list stops. A duck-able loss is only logged.
     */
    private void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Logger.d("CallLogDetailActivity", "AUDIOFOCUS_LOSS");
            if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
                pauseForFocusLoss();
            }

            if(segmentPlayer!=null && segmentPlayer.isPlaying()) {
                // voiceAdapter exists whenever segmentPlayer does, so this call has a target.
                voiceAdapter.stopAllPlaying();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger.d("CallLogDetailActivity", "AUDIOFOCUS_LOSS_TRANSIENT");
            if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
                pauseForFocusLoss();
            }
            if(segmentPlayer!=null && segmentPlayer.isPlaying()) {
                voiceAdapter.stopAllPlaying();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.d("CallLogDetailActivity", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        }
    }

    /**
     * This one instance is passed to every request and abandon call.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        onAudioFocusChange(focusChange);
    };

    @Override
    public void onRecordsLoaded(List list) {
        // Called with the separate recordings; it builds their list only when permission is
        // granted.
        setupVoiceList(list);
    }

    @Override
    public void onListLoaded(long callId, ArrayList list, boolean isAiCallUnavailable) {
        // Called with the transcript rows and the flag that controls the title row.
        setupDetailList( callId, list, isAiCallUnavailable);
    }


    @Override
    public void onNoRecords() {

    }

    @Override
    public void onLoadingDone() {
        // Delegates to onNoRecords, which does nothing.
        onNoRecords();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, play-button focus is cleared in rows of view types 1 and 2 before
        // the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && detailAdapter != null) {
            int itemCount = detailAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                int itemType = detailAdapter.getItemViewType(i);
                if (itemType != 1 && itemType != 2) continue;
                clearItemFocus(i);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRecordingMissing() {
        // The help layout is set only by initMediaViews.
        if(helpLayout == null){
            return;
        }
        helpLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCallFinished() {
        updateActionBar();
    }


    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(phoneNumber)) return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-shows the menu dot after a configuration change while it has not been dismissed.
        if (SettingsSp.ins().getCallLogMenuRedPoint() == 0) {
            ScreenUtil.showDot(this);
        }
    }

    @Override
    public void onShareFailed() {
        // Re-enables TTS playback that the share action disabled, then reports the failure.
        dismissProgressDialog();
        if (detailAdapter != null) {
            detailAdapter.setTtsContentPlayable(true);
        }
        ToastUtil.showShort(this, getString(R.string.share_failed));
    }

    @Override
    public void onDetailLoaded(boolean isSampleData, int sourceType, String referrer, CallDetailBeans beans) {
        this.isSampleData = isSampleData;
        this.sourceType = sourceType;
        phoneCallType = beans.getPhoneCallType();
        aiCallType = beans.getAiCallType();
        slotId = beans.getSlotId();
        bindSlotId = beans.getBindSlotId();
        simId = beans.getSimId();
        duration = beans.getDuration();
        phoneNumber = beans.getPhoneNumber();
        if (referrer != null && !referrer.isEmpty()) {
            StatsReporterHolder.getInstance().reportLogDetailsEntered(referrer);
        } else if (getReferrer() != null) {
            StatsReporterHolder.getInstance().reportLogDetailsEntered(getReferrer().getHost());
        }
        headerTitleText.setText(beans.getTitle());
        TelecomPushHelper.clearAutoPickWithNumber(phoneNumber);
        SystemCallLogUtil.setReadCallLog(beans.getId());
    }

    @Override
    public void onShowMediaViews(boolean isTranscriptionReady) {
        // Inflates the media views; this call is what makes viewsReady true.
        initMediaViews(isTranscriptionReady);
    }

    @Override
    public void onShareImagesReady(String[] imagePaths) {
        // Hands the saved image paths and the layout direction to the share editor.
        dismissProgressDialog();
        EditShareImageActivity.launch(this, imagePaths, LayoutDirectionUtil.isRtlLayout());
    }

    private void pauseForFocusLoss() {
        // The only caller of pausePlayer that releases focus, used on focus loss and at a
        // segment's end.
        pausePlayer(true);
    }

    private boolean isTouching() {
        return isSeekTouching;
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Static access to the main player field, used by the call-state listener.
     */
    private static MediaPlayer getMainPlayer(CallLogDetailActivity pCallLogDetailActivity) {
        return pCallLogDetailActivity.mediaPlayer;
    }

    private MediaPlayer getSegmentPlayer() {
        return segmentPlayer;
    }

    /**
     * Reads the shared millisecond position written by the progress timer and the seek bar
     * listener.
     */
    int getCurrentPosition2() {
        return currentPosition;
    }

    void setCurrentPosition(int pCurrentPosition) {
        this.currentPosition = pCurrentPosition;
    }

    SeekBar getSeekBar() {
        return seekBar;
    }

    ImageView getPlayButton() {
        return playButton;
    }

    /**
     * Used by the segment-end runnable to clear highlighting without changing the icon directly.
     */
    void setSegmentPlaying(boolean pIsPlaying) {
        this.isSegmentPlaying = pIsPlaying;
    }

    void cancelSegmentTimer() {
        cancelSegmentTimerTask();
    }

    /**
     * Lets the progress timer check from its own thread whether the seek bar exists.
     */
    boolean isViewsReady() {
        return this.viewsReady;
    }
}
