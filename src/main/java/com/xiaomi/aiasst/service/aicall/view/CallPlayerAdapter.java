/*
 * Shows a chat-like call transcript in a RecyclerView, built from ListData items whose flag picks
 * the layout: 1 for a right-side bubble, 2 for a left-side bubble, 3 for an auto-answer line. In
 * CALL_PLAYER mode the bubbles show a SpeakerPlayView that starts or stops to follow each item's
 * playing state; in CALL_SCREEN mode that view is hidden. Taps and long presses on a bubble go to
 * listeners set through the two setters, and either listener may be null. When enabled at
 * construction, the last item plays an entrance animation once, tracked by a flag on its ListData
 * and by one AnimatorSet shared across binds.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;

import java.util.ArrayList;
import java.util.List;

public class CallPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values for adapterType; CALL_SCREEN hides the speaker view in bubbles.
     */
    public static final int CALL_SCREEN = 0;
    public static final int CALL_PLAYER = 1;

    private Context context;
    private List<ListData> list;
    /**
     * Either CALL_SCREEN or CALL_PLAYER; it is read on every bubble bind to set up the speaker
     * view.
     */
    private int adapterType;
    private boolean useLastItemAnimation;
    /**
     * Only one entrance animation is tracked at a time; each new last-item animation replaces it.
     */
    private AnimatorSet animatorSet;
    private OnItemClickListener mItemClickListener;
    private OnLongItemClickListener mLongItemClickListener;

    public CallPlayerAdapter(ArrayList<ListData> list, Context context, int adapterType, boolean useLastItemAnimation) {
        this.list = list;
        this.context = context;
        this.adapterType = adapterType;
        // Stable ids must be declared before observers attach; the ids come from getItemId below.
        setHasStableIds(true);
        this.useLastItemAnimation = useLastItemAnimation;
        animatorSet = new AnimatorSet();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // A null list or a null element yields -1, which onCreateViewHolder maps to its empty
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Bubble layouts are inflated without a parent, so their root layout params are not
        // applied, whereas type 3 inflates against the parent without attaching.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.right_call_log, null);
            holder = new RightViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.left_call_log, null);
            holder = new LeftViewHolder(view);
        } else if(viewType == 3) {
            holder = new AutoAnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auto_answer, parent, false));
        } else {
            // Unknown view types produce an empty holder, which onBindViewHolder logs and skips.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Logger.w("holder is null");
            return;
        }
        // A null item binds nothing and also skips the last-item animation, because of the early
        // return.
        ListData listData = list.get(position);
        if (listData == null) {
            Logger.w("item is null");
            return;
        }
        String content = listData.getContent();
        String time = listData.getTime();

        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            leftViewHolder.textView.setText(content);
            leftViewHolder.time.setText(time);
            SpeakerPlayView speakerPlayView = leftViewHolder.speakerPlayView;
            // Visibility is set on every bind because holders move between items when reused.
            speakerPlayView.setVisibility(adapterType == CALL_PLAYER ? View.VISIBLE : View.GONE);
            if (adapterType == CALL_PLAYER) {
                // Start or stop runs on every bind so that a reused speaker view matches this
                // item's playing state.
                if (listData.isCallLogPlaying()) {
                    speakerPlayView.start();
                } else {
                    speakerPlayView.stop();
                }
            }
            // Listeners are replaced on each bind and report the position passed to this bind.
            leftViewHolder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongItemClickListener != null) {
                        mLongItemClickListener.onLongClick(leftViewHolder.textView, position);
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
            leftViewHolder.clickArea.setOnClickListener(view -> {
                if (mItemClickListener != null) mItemClickListener.onClick(position);
            });
        } else if (holder instanceof RightViewHolder) {
            RightViewHolder rightViewHolder = (RightViewHolder) holder;
            // Only the first item gets a 10dp top padding.
            if (position == 0) {

                rightViewHolder.relativeLayout.setPadding(0, ScreenUtil.dp2px(context, 10), 0, 0);
            }
            // Content of one character gets wrap-content params with a 18.2dp start margin, 15dp
            // top and end margins and a 16dp bottom margin.
            if (content.length() == 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(ScreenUtil.dp2px(context, 18.2f));
                params.topMargin = ScreenUtil.dp2px(context, 15);
                params.bottomMargin = ScreenUtil.dp2px(context, 16);
                params.setMarginEnd(ScreenUtil.dp2px(context, 15));

                rightViewHolder.textView.setLayoutParams(params);
            }
            rightViewHolder.textView.setText(content);
            // The minimum width is whatever ScreenUtil.px2Dp returns for 142.
            rightViewHolder.textView.setMinimumWidth(ScreenUtil.px2Dp(context, 142));
            rightViewHolder.time.setText(time);
            SpeakerPlayView speakerPlayView = rightViewHolder.speakerPlayView;
            speakerPlayView.setVisibility(adapterType == CALL_PLAYER ? View.VISIBLE : View.GONE);
            if (adapterType == CALL_PLAYER) {
                if (listData.isCallLogPlaying()) {
                    speakerPlayView.start();
                } else {
                    speakerPlayView.stop();
                }
            }
            rightViewHolder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongItemClickListener != null) {
                        mLongItemClickListener.onLongClick(rightViewHolder.textView, position);
                    }
                    return true;
                }
            });
            rightViewHolder.clickArea.setOnClickListener(view -> {
                if (mItemClickListener != null) mItemClickListener.onClick(position);
            });
        } else if(holder instanceof AutoAnswerViewHolder) {
            ((AutoAnswerViewHolder)holder).autoAnswer.setText(listData.getContent());
        }else {
            Logger.w("wrong type");
        }
        // Only the current last position animates, and only when this was enabled in the
        // constructor.
        if (useLastItemAnimation) {
            if (position == list.size() - 1) {
                // The flag stores that this item already animated, so rebinding it, for example on
                // scroll, does not replay the animation.
                if (list.get(position).isAnimatorPlaying()) {
                    return;
                }
                // end() jumps a running earlier animation to its final values, so its item is not
                // left partly moved or faded.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.end();
                }
                animatorSet = new AnimatorSet();
                // The item slides up from 200px below its place while fading from 0 to 1 alpha,
                // both over 300 ms.
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(holder.itemView, "translationY", 200f, 0f).
                        setDuration(300);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0, 1f).
                        setDuration(300);
                animatorSet.playTogether(objectAnimator1, objectAnimator2);
                animatorSet.start();
                list.get(position).setAnimatorPlaying(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for flag 1: it fixes the text size at 15 and sets the speaker flags by layout
     * direction.
     */
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private final AlignTextView textView;
        private final SpeakerPlayView speakerPlayView;
        private final ViewGroup clickArea;
        private final TextView time;
        private final RelativeLayout relativeLayout;

        public RightViewHolder(View view) {
            super(view);
            clickArea = view.findViewById(R.id.ll_click_area);
            textView = view.findViewById(R.id.tv);
            relativeLayout = view.findViewById(R.id.relativeContainer);
            textView.setTextSize(15);
            time = view.findViewById(R.id.time);
            speakerPlayView = view.findViewById(R.id.speak_view);
            // The first display flag is true in left-to-right layouts and false in right-to-left
            // ones, the opposite of LeftViewHolder.
            if(ViewChangeUtils.isRtl()){
                speakerPlayView.setDisplayFlags(false, false);
            }else {
                speakerPlayView.setDisplayFlags(true, false);
            }
        }
    }

    /**
     * Holder for flag 2; it has no relativeLayout, so the first-item padding applies only to right
     * bubbles.
     */
    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final AlignTextView textView;
        private final SpeakerPlayView speakerPlayView;
        private final ViewGroup clickArea;
        private final TextView time;

        public LeftViewHolder(View view) {
            super(view);
            clickArea = view.findViewById(R.id.ll_click_area);
            textView = view.findViewById(R.id.tv);
            time = view.findViewById(R.id.time);
            speakerPlayView = view.findViewById(R.id.speak_view);
            if(ViewChangeUtils.isRtl()){
                speakerPlayView.setDisplayFlags(true, false);
            }else {
                speakerPlayView.setDisplayFlags(false, false);
            }
        }
    }


    /**
     * Holder for flag 3, showing only the item's content text.
     */
    private class AutoAnswerViewHolder extends RecyclerView.ViewHolder {

        private final TextView autoAnswer;

        public AutoAnswerViewHolder(View itemView) {
            super(itemView);
            autoAnswer = itemView.findViewById(R.id.auto_answer);
        }
    }
    /**
     * Called with the position of the bubble that was tapped.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Called with the bubble's text view and the position from its last bind.
     */
    public interface OnLongItemClickListener {
        void onLongClick(TextView v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.mLongItemClickListener = listener;
    }
}
