/*
 * Plays back a recorded call and shows its transcript, keeping the two in step. onCreate reads the
 * number, date, duration, gender, audio path and a serialized transcript list from the launching
 * intent. It prepares a MediaPlayer on the path and starts a 500 ms timer that copies the player
 * position into the seek bar, currentPosition and the elapsed-time label. initViewNotification
 * turns each numeric entry time into a (start, end) pair in subsectionTimeList, which
 * notifyPlayAnim matches against currentPosition to flag playing entries. play() and stop() pair
 * start/pause with taking and giving up audio focus, and calls, focus loss, onPause and onDestroy
 * go through them.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cta.AutoPickupHelper;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.AiCallInfoUtil;
import com.xiaomi.aiasst.service.aicall.utils.ClipBoardUtils;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;
import com.xiaomi.aiasst.service.aicall.view.CallPlayerAdapter;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.regex.Pattern;

import miui.app.Activity;

public class CallPlayerActivity extends Activity {
    Handler mMainHandler;
    MediaPlayer mediaPlayer;
    /**
     * Last sampled playback position in milliseconds. It is written by the seek-bar timer, by a
     * seek-bar release and by a transcript click, and notifyPlayAnim reads it to pick highlighted
     * entries.
     */
    private int currentPosition;
    ImageView mPlayerImg;
    /**
     * UI-side playing flag, set beside play() and stop() calls. notifyPlayAnim clears every entry
     * highlight while it is false.
     */
    boolean isPlaying;
    /**
     * One (start ms, end ms) pair per transcript entry whose time parsed as a number. An end of 0
     * marks an entry without an end time, for which the next pair's start or the track duration
     * stands in.
     */
    private List<Pair<Integer, Integer>> subsectionTimeList;
    private CallPlayerAdapter mCallLogAdapter;
    private RecyclerView mConversationList;
    private TextView mCallTimeTv;
    private TextView mCallNumberTv;
    private Button mRecallBtn;
    private ImageView mHeadImg;
    private TextView mCurrentTimeTv;
    private TextView mRealTimeTv;

    private SimpleDateFormat mSimpleDateFormat;
    private AppCompatSeekBar mProgressSeek;
    private ArrayList<ListData> listDataList;
    private Timer mSeekBarTimer;
    private TelephonyManager mTelephonyManager;
    private AudioManager mAudioManager;
    private AudioFocusRequest mAudioFocusRequest;
    /**
     * Accepts an optional leading sign followed by digits only. It filters entry times before they
     * are parsed as integers.
     */
    private Pattern NUMBER_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");
    /**
     * Compared with the hash code of the first configured locale to choose which character form of
     * the hour and minute units to show in the call-time label.
     */
    private static final int ZH_TW = 115851247;
    /**
     * Pauses playback when the phone starts ringing so the recording does not play over the ring.
     * Off-hook and idle are only logged.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.d("phone State " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The player must exist and be playing. Otherwise nothing changes, which keeps
                    // stop() from abandoning focus that was never requested.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        Logger.d("PhoneStateListener-phone State TelephonyManager.CALL_STATE_RINGING");
                        stop();
                        isPlaying = false;
                        mPlayerImg.setImageResource(R.drawable.icon_media_play);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d("PhoneStateListener-phone State TelephonyManager.CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d("PhoneStateListener-phone State TelephonyManager.CALL_STATE_IDLE");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered both with the API 26+ AudioFocusRequest and with the older requestAudioFocus
     * call. Permanent and transient loss pause through stop(), while a duckable loss is only
     * logged and playback keeps going.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChange =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        Logger.d("AudioManager.OnAudioFocusChangeListener : ",
                                "AUDIOFOCUS_LOSS");
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            CallPlayerActivity.this.stop();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Logger.d("AudioManager.OnAudioFocusChangeListener : ",
                                "AUDIOFOCUS_LOSS_TRANSIENT");
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            CallPlayerActivity.this.stop();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        Logger.d("AudioManager.OnAudioFocusChangeListener : ",
                                "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    }
                }
            };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rescales the display metrics so layout units track screen width. Density becomes
        // widthPixels / 392.7, and scaledDensity keeps the user's font-scale ratio. For example,
        // 1080 px wide with density 3.0 and scaledDensity 3.3 gives density ≈ 2.75 and
        // scaledDensity ≈ 3.025.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float oldWidth = dm.widthPixels;
        float f = dm.density;
        float f2 = dm.scaledDensity;
        float fontScale = f2 / f;
        float newDensity = oldWidth / 392.7f;
        dm.density = newDensity;
        dm.scaledDensity = fontScale * newDensity;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 点亮屏幕并保持常亮
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The listener is registered before any playback exists; its null checks cover early ring
        // events. It is removed in onDestroy.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The focus request is only built on API 26+. play(), stop() and onDestroy pick the
            // matching requestAudioFocus or abandon form by the same SDK check, so the request is
            // never used on older versions.
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) //关键是通过这里的参数来控制行为的
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)  //usage :音频属性，这里告诉其他人当前播放的音频类型为影视,游戏等多媒体行为
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setOnAudioFocusChangeListener(mAudioFocusChange)
                    .build();
        }
        setContentView(R.layout.activity_call_player);
        ScreenUtil.setEdgeSuppression(this);
        requestPermissions();
        mMainHandler = new Handler();
        // initView must run before the extras are applied, because everything below writes into
        // the views it looks up.
        initView();
        Intent intent = getIntent();
        // The launching intent must carry extras, since getExtras() is dereferenced without a
        // check. Any of these strings may be null.
        String comePhoneNumber = intent.getExtras().getString("comephonenumber");
        String comePhoneNumberRecall = intent.getExtras().getString("comephonenumberRecall");
        String time1 = intent.getExtras().getString("date");
        String time2 = intent.getExtras().getString("duration");
        String sex = intent.getExtras().getString("gender");
        String path = intent.getExtras().getString("path");
        Logger.i("date " + time1 + " duration " + time2 + " gender " + sex);
        // The recall button gets a click handler and the number is shown only when both the
        // display number and the dial number are present. Otherwise the button does nothing and
        // the number label keeps its layout text.
        if (!TextUtils.isEmpty(comePhoneNumber) && !TextUtils.isEmpty(comePhoneNumberRecall)) {
            mRecallBtn.setOnClickListener(view -> {
                if (TextUtils.isEmpty(comePhoneNumberRecall)) {
                    ToastUtil.showShortToast(getBaseContext(), "无法拨打");
                    return;
                }
                AutoPickupHelper.callNumber(comePhoneNumberRecall, this);
            });
            mCallNumberTv.setText(comePhoneNumber);
        }
        // Date and duration are concatenated with no separator. A null extra is appended as the
        // text "null".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(time1);
        stringBuffer.append(time2);
        // Unit words are rewritten to the character form that matches the locale. This is a plain
        // text replacement on the combined string, so only those exact substrings change.
        int hashCode = getResources().getConfiguration().getLocales().get(0).hashCode();
        if (hashCode == ZH_TW) {
            String str = stringBuffer.toString()
                    .replace("小时", "小時")
                    .replace("分钟", "分鐘");
            mCallTimeTv.setText(str);
        } else {
            String str = stringBuffer.toString()
                    .replace("小時", "小时")
                    .replace("分鐘", "分钟");
            mCallTimeTv.setText(str);
        }
        // Any non-empty gender other than "female" shows the male avatar.
        if (!TextUtils.isEmpty(sex)) {
            int resource = (sex.equals("female")) ? R.drawable.female : R.drawable.male;
            mHeadImg.setImageResource(resource);

        }
        // Playback controls, the timer and the listeners are only set up when the path is
        // non-empty and the file exists. Otherwise mediaPlayer stays null, and every later handler
        // checks for that.
        if (!TextUtils.isEmpty(path)) {
            Logger.i("音频文件路径已获取");
            boolean fileExists = AiCallInfoUtil.fileIsExists(path);
            if (fileExists) {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    // prepare() is synchronous, so the duration and position are readable right
                    // after it. An IOException is only printed, leaving the player in an
                    // unprepared state.
                    mediaPlayer.setDataSource(path);     //指定音频源文件
                    mediaPlayer.prepare();    //必须是在stop或者create之后
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Formats millisecond positions as minutes:seconds. UTC keeps the local time-zone
                // offset from being added to the epoch-based value, so 65000 ms shows as "01:05".
                mSimpleDateFormat = new SimpleDateFormat("mm:ss");
                mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Without read access to external storage, the player is re-prepared in
                // onRequestPermissionsResult using request code 1. With access already granted,
                // only the prepared listener is attached here.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    initMediaPlayer();
                }
                // The timer fires every 500 ms from time zero until onDestroy cancels it. The seek
                // bar is updated on the timer thread, while the highlight refresh and the time
                // label are posted to the UI thread.
                mSeekBarTimer = new Timer();
                mSeekBarTimer.schedule(new TimerTask() {
                    Runnable updateUI = new Runnable() {
                        @Override
                        public void run() {
                            notifyPlayAnim();
                            if (mediaPlayer != null) {
                                String time = "" + mSimpleDateFormat.format(mediaPlayer.getCurrentPosition());
                                String seekTime = mCurrentTimeTv.getText() + "";
                                // The label is only rewritten when the formatted value changes, so
                                // it is redrawn about once per second instead of every tick.
                                if (!seekTime.equals(time)) {
                                    mCurrentTimeTv.setText(time);
                                }
                            }
                        }
                    };

                    @Override
                    public void run() {
                        // Each tick samples the position into both the seek bar and
                        // currentPosition. notifyPlayAnim in updateUI then works from the value
                        // just stored. Exceptions, such as the player being in a bad state, are
                        // logged, and the timer keeps running.
                        if (mediaPlayer != null) {
                            try {
                                mProgressSeek.setProgress(mediaPlayer.getCurrentPosition());
                                currentPosition = mediaPlayer.getCurrentPosition();
                                runOnUiThread(updateUI);
                            } catch (Exception e) {
                                Logger.printException(e);
                            }
                        }
                    }
                }, 0, 500);

                // At the end of the track the playing flag is cleared before notifyPlayAnim, so
                // every highlight is removed and the button shows play again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPlaying = false;
                        notifyPlayAnim();
                        mPlayerImg.setImageResource(R.drawable.icon_media_play);
                    }
                });
                mProgressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Only the release of a drag acts. It seeks to the chosen millisecond and
                    // resumes playback even if the player was paused.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        currentPosition = seekBar.getProgress();
                        mPlayerImg.setImageResource(R.drawable.icon_media_pause);
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(currentPosition);
                            CallPlayerActivity.this.play();
                            isPlaying = true;
                        }
                    }
                });

            } else {
                Logger.e("音频文件不存在");
            }
        } else {
            Logger.i("音频文件路径为空");
        }
        StatsManager.getStat().aiCallGotoRecord();
        ArrayList<ListData> notificationList = null;
        try {
            // The extra is a Serializable ArrayList of ListData. A failed cast or read is logged
            // and leaves the list null, in which case no transcript, play-button handler or
            // segment list is set up.
            notificationList = (ArrayList<ListData>) intent.getSerializableExtra("notificationlists");
        } catch (Exception e) {
            Logger.printException(e);
        }
        if (notificationList != null) {
            Logger.i("notificationList:" + notificationList);
            initViewNotification(notificationList);
        }
    }

    /**
     * Starts playback, then requests exclusive transient focus with the API-appropriate call. The
     * request result is not checked, so playback continues even if focus is denied.
     */
    private void play() {
        mediaPlayer.start();
        if (Build.VERSION.SDK_INT >= 26) {
            mAudioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            mAudioManager.requestAudioFocus(mAudioFocusChange,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }

    /**
     * Pauses rather than stops, so the position is kept and play() can resume without preparing
     * again. It then gives up focus. The caller must ensure mediaPlayer is non-null.
     */
    final void stop() {
        mediaPlayer.pause();
        if (Build.VERSION.SDK_INT >= 26) {
            mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        } else {
            mAudioManager.abandonAudioFocus(mAudioFocusChange);
        }
        Logger.d("callPlayerabandon : ");
    }

    /**
     * Binds the transcript and wires the play button and entry clicks. It then builds
     * subsectionTimeList and rewrites each entry's time text as the gap from the previous entry.
     * The list is kept in listDataList so notifyPlayAnim can flip each entry's playing flag in
     * place.
     */
    private void initViewNotification(ArrayList<ListData> notificationLists) {
        listDataList = notificationLists;
        subsectionTimeList = new ArrayList<>();
        mPlayerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        mPlayerImg.setImageResource(R.drawable.icon_media_pause);
                        play();
                        isPlaying = true;
                    } else {
                        stop();
                        isPlaying = false;
                        mPlayerImg.setImageResource(R.drawable.icon_media_play);
                    }
                } else {
                    ToastUtil.showShortToast(CallPlayerActivity.this,
                            CallPlayerActivity.this.getString(R.string.aicall_RecordhaDestory));
                }
            }
        });
        mCallLogAdapter = new CallPlayerAdapter(notificationLists, this, 1, false);
        // A long press on an entry copies its text to the clipboard and confirms with a toast only
        // when the copy succeeded.
        mCallLogAdapter.setOnLongItemClickListener((view, isInfoView) -> {
            boolean onLongClick = ClipBoardUtils.copy(getApplicationContext(), view.getText());
            if (onLongClick) {
                ToastUtil.showShortToast(getApplicationContext(), getResources().getString(R.string.aicall_clipboard));
            }
        });
        // A click plays just that entry's segment: seek to its start, play, then pause after the
        // segment length. Positions without a segment pair are ignored.
        mCallLogAdapter.setOnItemClickListener(position -> {
            Logger.i("iTo " + position + " " + subsectionTimeList.size());
            if (subsectionTimeList.size() <= position || subsectionTimeList.get(position) == null) {
                return;
            }
            // Drops any pending stop from an earlier click, so a new segment is not cut short by
            // the old timer.
            mMainHandler.removeCallbacksAndMessages(null);
            int startTime, endTime;
            if (mediaPlayer != null) {
                Pair<Integer, Integer> time = subsectionTimeList.get(position);
                startTime = time.first;
                endTime = time.second;
                // For an entry with no end time, the next segment's start or the track duration
                // ends the segment. For example, segments starting at 3000 and 8000 give the first
                // one a 5000 ms play time.
                if (endTime == 0) {
                    Logger.i("old data, endTime is null");
                    if (position + 1 < subsectionTimeList.size()) {
                        endTime = subsectionTimeList.get(position + 1).first;
                        Logger.e("reset endTime to " + endTime);
                    } else {
                        endTime = mediaPlayer.getDuration();
                        Logger.e("last data, endTime is " + endTime);
                    }
                }
                if (mediaPlayer != null) {
                    Logger.i("media player seek to:" + startTime);
                    mediaPlayer.seekTo(startTime);
                    currentPosition = startTime;
                    play();
                    isPlaying = true;
                    notifyPlayAnim();
                }
                mPlayerImg.setImageResource(R.drawable.icon_media_pause);
            } else {
                ToastUtil.showShortToast(this, getString(R.string.aicall_RecordhaDestory));
                return;
            }
            Logger.i("media player stop play at:" + (endTime - startTime));
            // A zero or negative length posts no stop, so playback simply continues.
            if (endTime - startTime > 0) {
                // The stop is a delay measured from the click, not a position check. Handler was
                // created in onCreate, so this runs on the main thread and the posted icon update
                // runs immediately.
                mMainHandler.postDelayed(new Runnable() {
                    Runnable updateUI = new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) {
                                mPlayerImg.setImageResource(R.drawable.icon_media_play);
                                mMainHandler.removeCallbacks(updateUI);
                            }
                        }
                    };

                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            stop();
                            isPlaying = false;
                            mMainHandler.removeCallbacks(updateUI);
                        }
                        runOnUiThread(updateUI);
                    }
                }, (endTime - startTime));
            }
        });
        // startTime carries the previous entry's millisecond value for gap labels.
        if (notificationLists != null) {
            long startTime = 0;
            int endTime;
            for (int i = 0; i < notificationLists.size(); i++) {
                String time = null;
                ListData listData = notificationLists.get(i);
                if (listData != null) {
                    time = listData.getTime();
                    endTime = listData.getEndTime();
                } else {
                    endTime = 0;
                }
                // Entries with null data, an empty time or a non-numeric time get neither a
                // segment pair nor a rewritten label.
                if (TextUtils.isEmpty(time) || !NUMBER_PATTERN.matcher(time).matches()) {
                    continue;
                }
                //加分段逻辑
                try {
                    // An integer parse failure is logged and skips only the pair; the label step
                    // below still runs.
                    int parse = Integer.valueOf(time);
                    Pair<Integer, Integer> subsectionTime = new Pair<>(parse, endTime);
                    Logger.i("subsectionTime:" + subsectionTime);
                    subsectionTimeList.add(subsectionTime);
                } catch (Exception e) {
                    Logger.printException(e);
                }

                //时间差设置
                long parse = Long.parseLong(time);
                if (startTime > parse) {
                    startTime = 0;
                }
                if (listData != null) {
                    String timeParse = timeParse(startTime, parse);
                    listData.setTime(timeParse);
                }
                startTime = parse;
            }
        } else {
            return;
        }
        Logger.i("listDataList:" + notificationLists.size()
                + " subsectionTimeList:" + subsectionTimeList.size());
        Logger.w("times:" + subsectionTimeList);
        // The adapter and layout manager are attached only after the labels are rewritten, so the
        // first draw shows gap text rather than raw milliseconds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mConversationList.setAdapter(mCallLogAdapter);
        mConversationList.setLayoutManager(layoutManager);
    }

    private void initView() {
        mHeadImg = findViewById(R.id.head_img);
        mCallNumberTv = findViewById(R.id.call_number_tv);
        mCallTimeTv = findViewById(R.id.call_time_tv);
        mRecallBtn = findViewById(R.id.recall_btn);
        mConversationList = findViewById(R.id.conversation_list);
        mPlayerImg = findViewById(R.id.player_img);
        mCurrentTimeTv = findViewById(R.id.current_time_tv);
        mRealTimeTv = findViewById(R.id.real_time_tv);
        mProgressSeek = findViewById(R.id.progress_seek);
        // In right-to-left layouts the play icon is rotated 180 degrees so it points in reading
        // direction.
        if (ViewChangeUtils.isRtl()) {
            mPlayerImg.setRotation(180); //翻转
        }
    }

    /**
     * Once prepared, the seek-bar maximum and the total-time label are set from the duration, and
     * the elapsed label is reset.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                mProgressSeek.setMax(CallPlayerActivity.this.mediaPlayer.getDuration());
                mRealTimeTv.setText(mSimpleDateFormat.format(CallPlayerActivity.this.mediaPlayer.getDuration()) + "");
                mCurrentTimeTv.setText("00:00");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the entries that contain currentPosition as playing and redraws the list only when a
     * flag actually changed. This keeps the 500 ms timer from rebuilding the list on every tick.
     */
    private void notifyPlayAnim() {
        // 没有对话记录时无需刷新
        if (subsectionTimeList == null || listDataList == null) {
            return;
        }
        ArrayList<String> position = new ArrayList<>();
        for (int i = 0; i < subsectionTimeList.size(); i++) {
            Pair<Integer, Integer> time = subsectionTimeList.get(i);
            int startTime = time.first;
            int endTime = time.second;
            // Pairs with an end time mark every segment where start ≤ position < end, so overlaps
            // can highlight several entries. Pairs without an end time clear earlier matches, so
            // the last started one wins. For starts 0, 3000 and 8000 at 5000 ms, only index 1
            // stays.
            if (currentPosition >= startTime) {
                if (endTime != 0) {
                    //新数据逻辑(endTime!=0)
                    if (currentPosition < endTime) {
                        position.add("" + i);
                    }
                } else {
                    //旧数据逻辑(endTime==0)
                    position.clear();
                    position.add("" + i);
                }
            }
        }
        boolean notify = false;
        // Segment index i is used directly as the index into the transcript list.
        for (int i = 0; i < listDataList.size(); i++) {
            ListData conversationModel = listDataList.get(i);
            boolean oldCallLogPlaying = conversationModel.isCallLogPlaying();
            // While not playing, every flag is cleared whatever the position.
            if (isPlaying) {
                if (position.contains("" + i)) {
                    if (!oldCallLogPlaying) {
                        notify = true;
                    }
                    conversationModel.setCallLogPlaying(true);
                } else {
                    if (oldCallLogPlaying) {
                        notify = true;
                    }
                    conversationModel.setCallLogPlaying(false);
                }
            } else {
                if (oldCallLogPlaying) {
                    notify = true;
                }
                conversationModel.setCallLogPlaying(false);
            }
        }

        if (notify) {
            mCallLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats the absolute difference of two millisecond values as days, hours, minutes and
     * seconds, omitting leading zero units. For example, (0, 3723000) gives 1 hour 2 minutes 3
     * seconds. The order of the arguments does not matter, and a difference under 1000 ms gives
     * the zero-seconds text.
     */
    public static String timeParse(long oldTime, long newTime) {
        long remainTime;
        if (oldTime < newTime) {
            remainTime = newTime - oldTime;
        } else {
            remainTime = oldTime - newTime;
        }
        long days = remainTime / (1000 * 60 * 60 * 24);

        long hours = (remainTime - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);

        long minutes = (remainTime - (days * (1000 * 60 * 60 * 24))
                - (hours * (1000 * 60 * 60))) / (1000 * 60);

        // Seconds come from whole seconds minus the larger units already taken, so any remaining
        // milliseconds are dropped.
        long second = remainTime/1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

        if (days != 0) {
            return (days + "天" + hours + "小时" + minutes + "分钟" + second + "秒");
        }
        if (hours != 0) {
            return (hours + "小时" + minutes + "分钟" + second + "秒");
        }
        if (minutes != 0) {
            return (minutes + "分钟" + second + "秒");
        }
        if (second != 0) {
            return second + "秒";
        }
        return "0秒";
    }

    /**
     * Leaving the screen pauses a playing recording and resets the button. The position is kept
     * for resuming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("AICallService:onPause");
        if (this.mediaPlayer != null) {
            Logger.d("AICallService:onPause : " + mediaPlayer.isPlaying());
        } else {
            Logger.w("mediaPlayer is null");
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stop();
            isPlaying = false;
            mPlayerImg.setImageResource(R.drawable.icon_media_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("AICallService:onDestroy");
        // Focus is given up only when a player was created, which mirrors the fact that only
        // playback requests it.
        if (mediaPlayer != null && mAudioManager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
            } else {
                mAudioManager.abandonAudioFocus(mAudioFocusChange);
            }
        }
        // Release and null out the player so that timer ticks and queued callbacks running after
        // destruction skip their work.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mSeekBarTimer != null) {
            mSeekBarTimer.cancel();
            mSeekBarTimer = null;
        }

        // Unregisters the call-state listener before dropping the references, so no ring event
        // reaches a destroyed activity.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
            mTelephonyManager = null;
        }
    }



    /**
     * Handles the storage request made in onCreate. If it is granted, the player is reset and
     * prepared again from the path extra. If it is denied, the activity closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMediaPlayer();
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(getIntent().getExtras().getString("path"));
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "denied access", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Collects RECORD_AUDIO and READ_PHONE_STATE on API 23+ when either is not granted. The list
     * stays local to this method.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (!checkPermissions(Manifest.permission.RECORD_AUDIO)) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    /**
     * Returns whether a permission is held. Below API 23 it is always true. For apps targeting
     * below 23 it checks against the calling process through PermissionChecker, and otherwise it
     * falls back to the runtime check.
     */
    private boolean checkPermissions(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion < Build.VERSION_CODES.M
                && PermissionChecker.checkPermission(this, permission, Binder.getCallingPid(), Binder.getCallingUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
