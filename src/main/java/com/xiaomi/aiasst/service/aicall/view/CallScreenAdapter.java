/*
 * Feeds a RecyclerView from a list of ListData and picks each row's layout from the item's flag:
 * flag 1 gives a row with a progress text view and animator, flag 2 a plain text row, and flag 3
 * an auto-answer line. Callers find items by id through setTtsPlayProcess, ttsPlayStart and
 * ttsPlayStop. Start and stop then notify the changed row, so onBindViewHolder redraws its
 * progress and starts or stops its animator. The adapter keeps the caller's list itself, so items
 * the caller adds show up after a notify call. The last row slides and fades in once per item,
 * tracked by a flag stored on that item.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.ArrayList;
import java.util.List;

public class CallScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's ArrayList without copying it, so changes the caller
     * makes are visible here once a notify method is called.
     */
    private final List<ListData> list;
    private Context context;
    private OnItemClickListener mItemClickListener;
    private OnLongItemClickListener mLongItemClickListener;
    /**
     * Holds the entry animation of the last row. It is replaced each time a new last row animates,
     * and animatorCancel sets it to null.
     */
    private AnimatorSet animatorSet;
    private HeightChangedListener heightChangedListener;

    public CallScreenAdapter(ArrayList<ListData> list, Context context) {
        this.list = list;
        this.context = context;
        // Ids come from getItemId, which returns the position, so an id belongs to a slot rather
        // than to an item.
        setHasStableIds(true);
        animatorSet = new AnimatorSet();
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the position, inserting an item at index 0 shifts the id of every
        // later item by one.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null item returns -1, which onCreateViewHolder turns into an empty
        // holder.
        if (list == null) {
            return -1;
        }
        if (list.get(position) == null) {
            return -1;
        }
        return list.get(position).getFlag();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only flags 1, 2 and 3 have a layout. Any other view type gets an empty holder.
        if (viewType == 1) {
            // The flag 1 and flag 2 rows are inflated with a null parent, while the flag 3 row
            // passes parent with attachToRoot false, so only that one gets the XML root's layout
            // params resolved against the RecyclerView.
            View v = LayoutInflater.from(context).inflate(R.layout.right, null);
            holder = new RightViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.left, null);
            holder = new LeftViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_auto_answer, parent, false);
            holder = new AutoAnswerViewHolder(v);
        } else {
            // An anonymous holder around a blank View; onBindViewHolder reaches its "wrong type"
            // branch for it.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null holder.
        if (holder == null) {
            Logger.w("holder is null");
            return;
        }
        Logger.i("onBindViewHolder() position:" + holder.getPosition());
        ListData listData = list.get(position);
        if (listData == null) {
            Logger.w("listData is null");
            return;
        }
        String content = listData.getContent();
        String time = listData.getTime();
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            leftViewHolder.textView.setText(content);
            leftViewHolder.time.setText(time);

            // The lambda captures the position the row was bound at; the callback reports that
            // value.
            leftViewHolder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(position);
                }
            });

            leftViewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongItemClickListener != null) {
                        mLongItemClickListener.onLongClick(leftViewHolder.textView.getText(), position);
                    }
                    return true;
                }
            });
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only growth of the bottom edge is reported; a layout that shrinks or keeps
                    // the same bottom does nothing.
                    if (bottom > oldBottom) {
                        if (CollectionUtil.isEmpty(list)) {
                            Logger.w("listData is null");
                            return;
                        }
                        // The new bottom coordinate is passed on as the height, e.g. a row whose
                        // bottom moves from 180 to 240 reports 240.
                        if (heightChangedListener != null)
                            heightChangedListener.onChange(bottom);
                    }
                }
            });
        } else if (holder instanceof RightViewHolder) {
            Logger.i("onBindViewHolder() listData:" + listData);
            RightViewHolder rightViewHolder = (RightViewHolder) holder;
            // The first row gets 10dp of top padding. Other rows are reset to zero because holders
            // are recycled, and a holder that once showed row 0 would otherwise keep the padding.
            if (position == 0) {
                rightViewHolder.relativeLayout.setPadding(0, ScreenUtil.dp2px(context, 10.0F), 0, 0);
            } else {
                rightViewHolder.relativeLayout.setPadding(0, 0, 0, 0);
            }
            // Applies the progress stored by setTtsPlayProcess. This is the only place the view
            // sees it.
            rightViewHolder.textView.setProcess(listData.getTtsProgress(), listData);
            // ttsPlayStart sets the playing flag and ttsPlayStop clears it, and both notify this
            // row, so each bind after either call starts or stops the animator. The duration
            // stored by ttsPlayStart sets the animator's length.
            if (listData.isTtsPlaying()) {
                long ttsDuration = listData.getTtsDuration();
                rightViewHolder.textView.startAnimator(ttsDuration);
            } else {
                rightViewHolder.textView.stopAnimator();
            }
            rightViewHolder.textView.setTextString(content);
            rightViewHolder.time.setText(time);
            rightViewHolder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(position);
                }
            });
            rightViewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CharSequence text = rightViewHolder.textView.getText();
                    if (mLongItemClickListener != null) {
                        mLongItemClickListener.onLongClick(text, position);
                    }
                    return true;
                }
            });

        } else if (holder instanceof AutoAnswerViewHolder) {
            AutoAnswerViewHolder autoAnswerViewHolder = (AutoAnswerViewHolder) holder;
            autoAnswerViewHolder.autoAnswer.setText(listData.getContent());
        } else {
            Logger.w("wrong type");
        }
        // Only the last row animates, and only once per item: setAnimatorPlaying(true) marks it,
        // so rebinding it after a ttsPlayStop notify does not replay the animation. Example: when
        // the list grows from 4 to 5 items, index 4 moves up from 200 px below its place while
        // fading from 0 to 1 alpha over 300 ms.
        if (position == list.size() - 1) {
            if (!list.get(position).isAnimatorPlaying()) {
                // Ending the previous set snaps the earlier row to translation 0 and alpha 1
                // before the new row's animation starts.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.end();
                }
                animatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(holder.itemView, "translationY", 200f, 0f).setDuration(300);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300);
                animatorSet.playTogether(objectAnimator1, objectAnimator2);
                animatorSet.start();
                list.get(position).setAnimatorPlaying(true);
            }
        }
    }

    /**
     * Cancelling stops the row at its current translation and alpha. Nulling the field is
     * harmless, because the next animating bind builds a new set.
     */
    public void animatorCancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Stores the progress only and calls no notify method. The row shows the new value the next
     * time it is bound, for example after ttsPlayStart or ttsPlayStop.
     */
    public void setTtsPlayProcess(float process, String id) {
        ListData lastTtsItem = getTtsItemById(id);
        if (lastTtsItem != null) {
            lastTtsItem.setTtsProgress(process);
        } else {
            Logger.w("last tts item is null");
        }
    }

    /**
     * Stores the duration and the playing flag, then refreshes only that item's row. If the id is
     * empty or not found, it logs a warning and refreshes the whole list.
     */
    public void ttsPlayStart(long ttsDuration, String id) {
        Logger.i("ttsPlayStart() ttsDuration:" + ttsDuration);
        ListData lastTtsItem = getTtsItemById(id);
        if (lastTtsItem != null) {
            lastTtsItem.setTtsDuration(ttsDuration);
            lastTtsItem.setTtsPlaying(true);
        } else {
            Logger.w("last tts item is null");
        }
        // The index search repeats the id lookup. A result of -1 means no match, so every row is
        // redrawn instead of one.
        int lastTtsItemPosition = getTtsItemIndexById(id);
        if (lastTtsItemPosition == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(lastTtsItemPosition);
        }
    }

    public void ttsPlayStop(String id) {
        Logger.i("ttsPlayStop");
        ListData lastTtsItem = getTtsItemById(id);
        if (lastTtsItem != null) {
            lastTtsItem.setTtsPlaying(false);
        } else {
            Logger.w("last tts item is null");
        }
        int lastTtsItemPosition = getTtsItemIndexById(id);
        if (lastTtsItemPosition == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(lastTtsItemPosition);
        }
    }

    /**
     * Scans the whole list and keeps the last index whose flag is 1. Example: flags [1, 2, 1, 2]
     * give 2, and a list with no flag 1 gives -1.
     */
    private int getLastTtsItemPosition() {
        if (list == null) {
            return -1;
        }
        int ttsIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFlag() == 1) {
                ttsIndex = i;
            }
        }
        return ttsIndex;
    }

    private ListData getLastTtsItem() {
        int lastTtsItemPosition = getLastTtsItemPosition();
        if (lastTtsItemPosition == -1) {
            return null;
        }
        if (list == null) {
            return null;
        }
        return list.get(lastTtsItemPosition);
    }

    @Nullable
    private ListData getTtsItemById(String id) {
        if (list == null) {
            return null;
        }
        // A null or empty id matches nothing and yields null, without scanning.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (ListData item : list) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    private int getTtsItemIndexById(String id) {
        if (list == null) {
            return -1;
        }
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Logs on every call; RecyclerView calls this often during layout.
        Logger.i("getItemCount():" + list.size());
        return list.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    //设置长按监听
    public void setOnLongItemClickListener(final OnLongItemClickListener OnLongItemClickListener) {
        mLongItemClickListener = OnLongItemClickListener;
    }

    //设置布局高度变化监听
    public void setOnHeigthChangedListener(final HeightChangedListener heightChangedListener) {
        this.heightChangedListener = heightChangedListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnLongItemClickListener {
        void onLongClick(CharSequence text, int position);
    }

    public interface HeightChangedListener {
        void onChange(int height);
    }

    /**
     * Text size and the unread and read colors are set once, when the holder is created, so each
     * bind only supplies progress, text and time.
     */
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private final ProgressTextViewWrapper textView;
        private final RelativeLayout relativeLayout;
        private final TextView time;

        public RightViewHolder(View view) {
            super(view);
            textView = (ProgressTextViewWrapper) view.findViewById(R.id.tv);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeContainer);
            textView.setTextSize(15);
            textView.setColor(AiCallApp.getApplication().getColor(R.color.call_screen_tts_unread), AiCallApp.getApplication().getColor(R.color.call_screen_tts_read));
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final TextView time;

        public LeftViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    /**
     * A non-static inner class, unlike the other two holders, so each instance refers back to the
     * adapter.
     */
    private class AutoAnswerViewHolder extends RecyclerView.ViewHolder {
        private final TextView autoAnswer;

        public AutoAnswerViewHolder(View v) {
            super(v);
            autoAnswer = (TextView) v.findViewById(R.id.auto_answer);
        }
    }

}
