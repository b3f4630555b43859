/*
 * Shows a list of recorded audio files, one row per path, each with a play button, a seek bar and
 * elapsed and total time labels. The adapter keeps the isPlaying and realPlayProcess state in each
 * DetailBean, and hands the actual playback to a PlaybackController. Taps do nothing until that
 * controller is set with setListener. A tap or a seek release clears isPlaying on every other bean
 * and then starts this one, so at most one row is marked playing, and a tap then rebinds all rows
 * to redraw the icons. Each file's duration is read from its metadata whenever its row is bound.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import annotation.KeepAnnotation;

import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.cta.TouchFeedback;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CallAiDetalVoiceAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * detailBeans gives the item count and drives the loops that clear other rows' playing flags,
     * while displayBeans supplies the bean bound at each position. The constructor fills both
     * lists with the same bean objects, so a flag set through either list is seen through the
     * other.
     */
    private List<DetailBean> detailBeans = new ArrayList<>();
    private List<DetailBean> displayBeans = new ArrayList<>();
    private PlaybackController listener;
    private SimpleDateFormat timeFormat;
    /**
     * When true, the next tap that starts playback rewinds the bean to 0, even if it had stopped
     * partway through.
     */
    private boolean resetProgress;

    public CallAiDetalVoiceAdapter(Context context, List<String> audioPaths) {
        this.context = context;
        setHasStableIds(true);
        timeFormat = new SimpleDateFormat("mm:ss");
        // durations are formatted as dates, so the local zone offset must not shift the minutes
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (audioPaths != null) {
            for (String path : audioPaths) {
                DetailBean bean = new DetailBean();
                bean.path = path;
                bean.viewType = 4;
                detailBeans.add(bean);
            }
            displayBeans.addAll(detailBeans);
        }
    }

    public interface PlaybackController {
        void startPlayback(DetailBean bean, SeekBar seekBar);
        void pausePlayback();
        void stopPlayback();
    }

    @KeepAnnotation
    public static class DetailBean {
        public int viewType;
        public String path;
        public String startTime = "00:00";
        public String endTime;
        public long realPlayProcess;
        public boolean isPlaying;
    }

    /**
     * Toggles playback for the tapped row, and returns before changing any state if no controller
     * is set. Stopping calls stopPlayback and then pausePlayback. Starting rewinds to 0 when the
     * elapsed label equals the total label or when resetProgress is set. For example, both labels
     * read "00:00" when the duration could not be read.
     */
    private void onItemClick(DetailBean bean, AutoPlayViewHolder holder, int position, View v) {
        Logger.d("setImageResource");
        if (listener == null)
            return;
        if (bean.isPlaying) {
            bean.isPlaying = false;
            listener.stopPlayback();
            listener.pausePlayback();
        } else {
            bean.isPlaying = true;
            String startTime = holder.getCurrentTimeTv().getText().toString();
            String endTime = holder.getRealTimeTv().getText().toString();
            if (startTime.equals(endTime) || resetProgress) { //播放完成全部重置为头
                bean.realPlayProcess = 0;
            }
            for (int i = 0; i < detailBeans.size(); i++) { //同一个播放控件只能进行一条数据的播放
                if (i != position) {
                    DetailBean detailBean = detailBeans.get(i);
                    if (detailBean != null) {
                        detailBean.isPlaying = false;
                    }
                }
            }
            listener.stopPlayback();
            listener.startPlayback(bean, holder.getProgressSeek());
        }
        // Rebinds every row, so the icon of the row just toggled, and of any row cleared above,
        // matches its isPlaying flag.
        notifyDataSetChanged();
    }

    /**
     * Dragging the thumb stops playback while it is held. On release, the thumb position becomes
     * realPlayProcess, in the same milliseconds as the seek bar maximum, and playback restarts
     * from there for this bean only.
     */
    private void bindSeekBar(AutoPlayViewHolder holder, int position, DetailBean bean) {
        holder.getProgressSeek().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(listener != null) {
                    listener.stopPlayback();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bean.realPlayProcess = seekBar.getProgress();
                bean.isPlaying = true;
                for (int j = 0; j < detailBeans.size(); j++) { //同一个播放控件只能进行一条数据的播放
                    if (j != position) {
                        DetailBean detailBean = detailBeans.get(j);
                        if (detailBean != null) {
                            detailBean.isPlaying = false;
                        }
                    }
                }
                if(listener != null) {
                    listener.startPlayback(bean, holder.getProgressSeek());
                }
            }
        });
    }

    private void bindClickListener(AutoPlayViewHolder holder, int position, DetailBean bean) {
        // The lambda captures the bean, holder and position of this bind, and the next bind of the
        // holder replaces it.
        holder.getPlayerImg().setOnClickListener(v -> onItemClick(bean, holder, position, v));
    }

    private void updatePlayIcon(AutoPlayViewHolder holder, DetailBean bean) {
        if (bean.isPlaying) {
            holder.getPlayerImg().setImageResource(ImageResourceIds.iconPlaying);
            holder.getPlayerImg().setContentDescription(context.getString(ResourceIds.playingDescription));
        } else {
            holder.getPlayerImg().setImageResource(ImageResourceIds.iconIdle);
            holder.getPlayerImg().setContentDescription(context.getString(ResourceIds.idleDescription));
        }
    }

    /**
     * Clears every playing flag and redraws the rows, but makes no call to the controller.
     */
    public void stopAllPlaying() {
       for(DetailBean bean: detailBeans) {
           bean.isPlaying = false;
       }
       notifyDataSetChanged();
    }

    public void setListener(PlaybackController listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return detailBeans.size();
    }

    public void setResetProgress(boolean resetProgress) {
        this.resetProgress = resetProgress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AutoPlayViewHolder holder = (AutoPlayViewHolder) viewHolder;
        TouchFeedback.applyTouchFeedback(holder.getPlayerImg());
        DetailBean bean = displayBeans.get(position);

        // Each bind opens the file with MediaMetadataRetriever, and try-with-resources releases
        // it. Any failure is logged and leaves duration at 0, for example an unreadable path, or a
        // missing duration key that makes parseLong fail.
        long duration = 0;
        try(MediaMetadataRetriever retriever = new MediaMetadataRetriever()){
            retriever.setDataSource(bean.path);
            String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(dur);
        } catch (Exception e) {
            Logger.printException(e);
        }

        // With the UTC formatter, a duration of 125000 ms becomes "02:05". A duration of 0 gives
        // "00:00", which equals the default startTime.
        bean.endTime = timeFormat.format(duration);
        holder.getRealTimeTv().setText(bean.endTime);
        holder.getCurrentTimeTv().setText(bean.startTime);
        // The seek bar range is the duration in milliseconds cast to int, so progress and
        // realPlayProcess share that unit.
        holder.getProgressSeek().setMax((int) duration);
        holder.getProgressSeek().setProgress((int) bean.realPlayProcess);

        updatePlayIcon(holder, bean);
        bindClickListener(holder, position, bean);
        bindSeekBar(holder, position, bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout parameters on the row's root view in the
        // layout resource are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutRes.detailVoiceItem, null);
        return new AutoPlayViewHolder(view);
    }

    @KeepAnnotation
    public static class AutoPlayViewHolder extends RecyclerView.ViewHolder  {
        private ImageView mPlayerImg;
        private SeekBar mProgressSeek;
        private TextView mCurrentTimeTv;
        private TextView mRealTimeTv;
        public AutoPlayViewHolder(View itemView) {
            super(itemView);
            mProgressSeek = itemView.findViewById(LayoutResourceIds.progressSeek);
            mCurrentTimeTv = itemView.findViewById(LayoutResourceIds.currentTimeText);
            mRealTimeTv = itemView.findViewById(LayoutResourceIds.realTimeText);
            mPlayerImg = itemView.findViewById(LayoutResourceIds.playerImage);
        }

        TextView getCurrentTimeTv() {
            return mCurrentTimeTv;
        }

        ImageView getPlayerImg() {
            return mPlayerImg;
        }

        SeekBar getProgressSeek() {
            return mProgressSeek;
        }

        TextView getRealTimeTv() {
            return mRealTimeTv;
        }
    }
}
