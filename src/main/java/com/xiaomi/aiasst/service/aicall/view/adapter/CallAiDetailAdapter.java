/*
 * Shows the lines of one call's conversation in a RecyclerView: each ListData item becomes a left
 * bubble, a right bubble or a centred tip, picked by the item's flag. onCreateViewHolder inflates
 * the layout for that flag, and onBindViewHolder fills it from the item. The adapter-wide switches
 * from, ttsContentPlayable and isCollapsed change every bind: they control the speaker animation,
 * the number toggles and whether right bubbles are shown. Tapping a number toggle changes the
 * item's numberShow flag and writes the whole list back through DBAICallDao, using the callId set
 * beforehand, then rebinds all rows.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import app.AppBootstrap;
import app.ColorRes;
import app.LayoutRes;
import app.R;
import app.ResourceIds;
import app.cta.ScreenUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.view.LinkifyTextView;
import com.xiaomi.aiasst.service.aicall.view.ProgressTextViewWrapper;
import com.xiaomi.aiasst.service.aicall.view.SpeakerPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * RecyclerView adapter whose view type is the ListData flag, with 1, 2, 3 and 6 handled and every
 * other value treated as a right bubble.
 */
public class CallAiDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list, filled once in the constructor. Its ListData elements are changed in
     * place by the number toggles and then saved as a whole.
     */
    private final List<ListData> items = new ArrayList<>();
    /**
     * When true, every right bubble is bound as GONE with 0x0 layout params, so only left bubbles
     * and tips take up space.
     */
    private boolean isCollapsed;
    /**
     * When false, speaker animations are stopped and the number show/hide icons are hidden,
     * whatever each item's own state is.
     */
    private boolean ttsContentPlayable = true;
    private OnItemActionListener listener;
    /**
     * Only the value 1 is tested: it shows the right speaker view and lets the speaker views start
     * or stop with the item's call-log playing state.
     */
    private int from;
    private Context context;
    /**
     * Key used to load the stored call record when a number toggle saves the list. It must be set
     * with setCallId before any toggle is tapped.
     */
    private long callId;
    /**
     * Callback for taps on a bubble's click area or text. It receives the adapter position
     * captured when that row was last bound.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);
    }

    /**
     * A null data set leaves the adapter empty instead of failing. The list is copied into items,
     * so adding to or removing from the caller's list later has no effect here.
     */
    public CallAiDetailAdapter(List<ListData> mDataSet, Context context, int from) {
        if (mDataSet != null) {
            items.addAll(mDataSet);
        }
        this.context = context;
        this.from = from;
        // Stable IDs are turned on, and getItemId returns the position itself, so an item's ID
        // changes whenever items shift.
        setHasStableIds(true);
    }

    public void setTtsContentPlayable(boolean ttsContentPlayable) {
        this.ttsContentPlayable = ttsContentPlayable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element yields -1, which onCreateViewHolder handles in its default branch as a
        // right bubble.
        ListData listData = items.get(position);
        if (listData != null) {
            return listData.getFlag();
        } else {
            return -1;
        }
    }

    /**
     * Triggers a full rebind, because collapsing is applied per row inside onBindViewHolder, not
     * through item changes.
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
        notifyDataSetChanged();
    }

    public void setCallId(long callId){
        this.callId = callId;
    }
    public void setItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for type-2 rows, the left bubbles. It also holds the optional translation line and
     * the fraud warning strip.
     */
    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup mClickArea;
        private final TextView mTime;
        private final RelativeLayout mRelativeLayout;
        private final LinkifyTextView mTextView;
        private final LinearLayout mWrong;
        private final TextView mTextWrong;
        private final SpeakerPlayView mSpeakerPlayView;
        private final TextView mLeftTranslationTv;
        private final ImageView mLeftTranslationImg;

        public LeftViewHolder(View v) {
            super(v);
            mClickArea = v.findViewById(R.id.ll_click_area);
            mTextView = v.findViewById(R.id.txt_msg);
            mRelativeLayout = v.findViewById(R.id.viaggio_message_history_relativelayout_content);
            mTime = v.findViewById(R.id.txt_time);
            mWrong = v.findViewById(R.id.tip_wrong);
            mTextWrong = v.findViewById(R.id.txt_wrong);
            mSpeakerPlayView = v.findViewById(R.id.speaker);
            mLeftTranslationTv = v.findViewById(R.id.left_translation_tv);
            mLeftTranslationImg = v.findViewById(R.id.left_translation_image);

            // The current layout direction is read once, when the holder is created. The left and
            // right holders pass different flag pairs to their speaker views.
            boolean printTray = LayoutDirectionUtil.isRtlLayout();
            mSpeakerPlayView.setDisplayFlags(printTray, printTray);

            // Requesting focus and then clearing it at once makes a tap on the bubble body take
            // focus away from whatever view held it.
            mRelativeLayout.setOnClickListener(v1 -> {
                mRelativeLayout.requestFocus();
                mRelativeLayout.clearFocus();
            });

        }

        static ViewGroup getClickArea(LeftViewHolder holder) {
            return holder.mClickArea;
        }

        static ImageView getLeftTranslationImg(LeftViewHolder holder) {
            return holder.mLeftTranslationImg;
        }

        static TextView getLeftTranslationTv(LeftViewHolder holder) {
            return holder.mLeftTranslationTv;
        }

        static TextView getTextWrong(LeftViewHolder holder) {
            return holder.mTextWrong;
        }

        static SpeakerPlayView getSpeakerPlayView(LeftViewHolder holder) {
            return holder.mSpeakerPlayView;
        }

        static LinkifyTextView getTextView(LeftViewHolder holder) {
            return holder.mTextView;
        }

        static TextView getTime(LeftViewHolder holder) {
            return holder.mTime;
        }

        static LinearLayout getWrong(LeftViewHolder holder) {
            return holder.mWrong;
        }

    }

    /**
     * Holder for type-1, type-6 and any unmatched row type. Besides the bubble, it holds the DTMF
     * tip and the two number-toggle icons.
     */
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup clickArea;
        private final TextView time;
        private final RelativeLayout relativeLayout;
        private final ProgressTextViewWrapper textView;
        private final SpeakerPlayView speakerPlayView;
        private final ImageView seePassNumber;
        private final ImageView dismissPassNumber;
        private final TextView numberDtmfTip;
        private final TextView mRightTranslationTv;
        private final ImageView mRightTranslationImg;

        public RightViewHolder(View v) {
            super(v);
            clickArea = v.findViewById(R.id.ll_click_area);
            textView = v.findViewById(R.id.txt_msg);
            relativeLayout = v.findViewById(R.id.viaggio_message_history_relativelayout_content);
            // Size and colours are set once per holder, not per bind, so every right bubble shares
            // them. Colours come from the app context rather than the adapter's context.
            textView.setTextSize(16);
            textView.setTextColors(AppBootstrap.getAppContext().getColor(ColorRes.white), AppBootstrap.getAppContext().getColor(ColorRes.black));
            time = v.findViewById(R.id.txt_time);
            speakerPlayView = v.findViewById(R.id.speaker);
            seePassNumber = v.findViewById(R.id.see_pass_number);
            dismissPassNumber = v.findViewById(R.id.dismiss_pass_number);
            numberDtmfTip = v.findViewById(R.id.number_dtmf_tip);
            mRightTranslationTv = v.findViewById(R.id.right_translation_tv);
            mRightTranslationImg = v.findViewById(R.id.right_translation_image);

            boolean printTray = LayoutDirectionUtil.isRtlLayout();
            // The first flag is the inverse of the RTL flag, while the left holder passes the RTL
            // flag for both.
            speakerPlayView.setDisplayFlags(!printTray, printTray);

            relativeLayout.setOnClickListener(v1 -> {
                relativeLayout.requestFocus();
                relativeLayout.clearFocus();
            });

        }

        static ViewGroup getClickArea(RightViewHolder holder) {
            return holder.clickArea;
        }

        static ImageView getDismissPassNumber(RightViewHolder holder) {
            return holder.dismissPassNumber;
        }

        static ImageView getRightTranslationImg(RightViewHolder holder) {
            return holder.mRightTranslationImg;
        }

        static TextView getRightTranslationTv(RightViewHolder holder) {
            return holder.mRightTranslationTv;
        }

        static TextView getNumberDtmfTip(RightViewHolder holder) {
            return holder.numberDtmfTip;
        }

        static RelativeLayout getRelativeLayout(RightViewHolder holder) {
            return holder.relativeLayout;
        }

        static ImageView getSeePassNumber(RightViewHolder holder) {
            return holder.seePassNumber;
        }

        static SpeakerPlayView getSpeakerPlayView(RightViewHolder holder) {
            return holder.speakerPlayView;
        }

        static ProgressTextViewWrapper getTextView(RightViewHolder holder) {
            return holder.textView;
        }

        static TextView getTime(RightViewHolder holder) {
            return holder.time;
        }

        /**
         * Hides only the bubble's content layout. The row itself keeps its size.
         */
        public void setVisibility() {
            relativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Holder for type-3 rows, one centred line of text.
     */
    private static class TipViewHolder extends RecyclerView.ViewHolder {
        private final TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tip_text);
        }

        static TextView getTipText(TipViewHolder holder) {
            return holder.tipText;
        }
    }

    /**
     * Branches on the holder class rather than the view type, so a flag that onCreateViewHolder
     * maps to a right holder is bound by the right branch. Every visibility is set on both sides
     * of each condition, because recycled holders keep the state of their last item.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeftViewHolder) {
            ListData listData = items.get(position);
            String text = listData.getContent();
            String time = listData.getTime();
            String wrong = listData.getFraud();

            LeftViewHolder mReceiverHolder = (LeftViewHolder) holder;
            // For translated lines, the text before translation goes in the small translation line
            // and the translated text goes in the main bubble. Otherwise the small line and its
            // icon are hidden and the plain content is shown.
            if(listData.isTranslationTips()) {
                LeftViewHolder.getLeftTranslationTv(mReceiverHolder).setText(listData.getBeforeTranslation());
                LeftViewHolder.getTextView(mReceiverHolder).setText(listData.getPostTranslation());
                LeftViewHolder.getLeftTranslationTv(mReceiverHolder).setVisibility(View.VISIBLE);
                LeftViewHolder.getLeftTranslationImg(mReceiverHolder).setVisibility(View.VISIBLE);
            } else {
                LeftViewHolder.getLeftTranslationTv(mReceiverHolder).setVisibility(View.GONE);
                LeftViewHolder.getLeftTranslationImg(mReceiverHolder).setVisibility(View.GONE);
                LeftViewHolder.getTextView(mReceiverHolder).setText(text);
            }
            LeftViewHolder.getTime(mReceiverHolder).setText(time);
            // The fraud strip is shown only for a non-empty fraud string. Both null and "" hide
            // it.
            if (!TextUtils.isEmpty(wrong)) {
                LeftViewHolder.getWrong(mReceiverHolder).setVisibility(View.VISIBLE);
                LeftViewHolder.getTextWrong(mReceiverHolder).setText(wrong);
            } else {
                LeftViewHolder.getWrong(mReceiverHolder).setVisibility(View.GONE);
            }
            SpeakerPlayView speakerPlayView = LeftViewHolder.getSpeakerPlayView(mReceiverHolder);
            speakerPlayView.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
            // Untimed entries whose text is the marker wrapped in asterisks get no speaker
            speakerPlayView.setVisibility(TextUtils.isEmpty(listData.getTime()) && Pattern.matches("\\*"+ AppBootstrap.getAppContext().getString(ResourceIds.hidden_content_marker)+"\\*",text) ? View.GONE : View.VISIBLE);
            // Playback only runs when both the item is marked as playing and playback is allowed.
            // So turning ttsContentPlayable off stops every bound speaker on the next rebind.
            if (from == 1) {
                if (listData.isCallLogPlaying() && ttsContentPlayable) {
                    speakerPlayView.start();
                } else {
                    speakerPlayView.stop();
                }
            }
            // The lambda captures the position at bind time. The listener gets that index until
            // the row is bound again.
            View.OnClickListener clickListener = v1 -> onLeftItemClick(position,v1);
            LeftViewHolder.getClickArea(mReceiverHolder).setOnClickListener(clickListener);
            LeftViewHolder.getTextView(mReceiverHolder).setOnClickListener(clickListener);
            // Link detection runs after the text is set on every bind, so the links match the
            // current content.
            LeftViewHolder.getTextView(mReceiverHolder).linkifyWithColor(ColorRes.link_color);
        } else if (holder instanceof RightViewHolder) {
            ListData listData = items.get(position);
            String text = listData.getContent();
            String time = listData.getTime();

            RightViewHolder mSenderHolder = (RightViewHolder) holder;
            String textTips;
            // textTips holds what the bubble shows when the number is not in the pass-text form.
            // It is the translated text for translation rows and the raw content otherwise.
            if(listData.isTranslationTips()) {
                RightViewHolder.getRightTranslationTv(mSenderHolder).setText(listData.getBeforeTranslation());
                textTips = listData.getPostTranslation();
                RightViewHolder.getRightTranslationTv(mSenderHolder).setVisibility(View.VISIBLE);
                RightViewHolder.getRightTranslationImg(mSenderHolder).setVisibility(View.VISIBLE);
            } else {
                RightViewHolder.getRightTranslationTv(mSenderHolder).setVisibility(View.GONE);
                RightViewHolder.getRightTranslationImg(mSenderHolder).setVisibility(View.GONE);
                textTips = text;
            }

            // Progress is applied here for every right row. Rows with the number tip may apply it
            // again below.
            RightViewHolder.getTextView(mSenderHolder).updateProgress(listData.getTtsProgress(), listData);
            // The minimum width passes 142 through ScreenUtil.pxToDp with the adapter's context.
            RightViewHolder.getTextView(mSenderHolder).setMinimumWidth(ScreenUtil.pxToDp(context, 142));
            RightViewHolder.getTime(mSenderHolder).setText(time);

            SpeakerPlayView speakerPlayView = RightViewHolder.getSpeakerPlayView(mSenderHolder);
            speakerPlayView.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
            if (from == 1) {
                if (listData.isCallLogPlaying() && ttsContentPlayable) {
                    speakerPlayView.start();
                } else {
                    speakerPlayView.stop();
                }
            }

            View.OnClickListener clickListener = v1 -> onRightItemClick(position, v1);

            RightViewHolder.getClickArea(mSenderHolder).setOnClickListener(clickListener);
            RightViewHolder.getTextView(mSenderHolder).setOnClickListener(clickListener);
            // Collapse is applied twice over: the item view is made GONE, and setViewExpanded also
            // gives it 0x0 params so the RecyclerView leaves no gap for it.
            if (isCollapsed) {
                mSenderHolder.itemView.setVisibility(View.GONE);
                setViewExpanded(false, mSenderHolder.itemView);
            } else {
                mSenderHolder.itemView.setVisibility(View.VISIBLE);
                setViewExpanded(true, mSenderHolder.itemView);
            }
            // Flag-6 rows and rows marked with an eye get the DTMF tip and a capped bubble width.
            // A flag-6 row is pinned to progress 1 with no animation. Other rows follow their
            // stored progress and animate for getTtsDuration while TTS is playing.
            if (listData.getFlag() == 6 || listData.isHasEye()) {
                RightViewHolder.getTextView(mSenderHolder).applyMaxWidth();
                RightViewHolder.getNumberDtmfTip(mSenderHolder).setVisibility(View.VISIBLE);
                if (listData.getFlag() == 6) {
                    RightViewHolder.getTextView(mSenderHolder).updateProgress(1, listData);
                } else {
                    RightViewHolder.getTextView(mSenderHolder).updateProgress(listData.getTtsProgress(), listData);
                    if (listData.isTtsPlaying()) {
                        RightViewHolder.getTextView(mSenderHolder).startAnimation(listData.getTtsDuration());
                    } else {
                        RightViewHolder.getTextView(mSenderHolder).stopAnimator();
                    }
                }
                // With playback off, both icons are hidden, but the stored numberShow still picks
                // the display. false shows textTips, true shows the raw text through setPassText.
                if (!ttsContentPlayable) {
                    RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.GONE);
                    RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.GONE);
                    if (!listData.isNumberShow()) {
                        RightViewHolder.getTextView(mSenderHolder).setTextString(textTips);
                    } else {
                        RightViewHolder.getTextView(mSenderHolder).setPassText(text);
                    }
                } else {
                    // Toggles appear only for content longer than three characters. For example,
                    // "1234" gets an icon, while "123" shows textTips with no icons. When
                    // numberShow is false the dismiss icon is shown, and when true the see icon is
                    // shown.
                    if (text.length() > 3) {
                        if (!listData.isNumberShow()) {
                            RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.GONE);
                            RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.VISIBLE);
                            RightViewHolder.getTextView(mSenderHolder).setTextString(textTips);
                            // Writes back the value just read. The item's flag is unchanged.
                            listData.setNumberShow(false);
                        } else {
                            RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.VISIBLE);
                            RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.GONE);
                            RightViewHolder.getTextView(mSenderHolder).setPassText(text);
                            listData.setNumberShow(true);
                        }
                    } else {
                        RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.GONE);
                        RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.GONE);
                        RightViewHolder.getTextView(mSenderHolder).setTextString(textTips);

                    }
                }
                // Each icon is bound with this row's holder, raw text and ListData. The see icon
                // leads to maskNumber and the dismiss icon to revealNumber.
                RightViewHolder.getSeePassNumber(mSenderHolder).setOnClickListener(v1 -> maskNumber(mSenderHolder, text, listData,v1));
                RightViewHolder.getDismissPassNumber(mSenderHolder).setOnClickListener(v1 -> revealNumber(mSenderHolder, text, listData,v1));
            } else {
                // Rows without the number feature reset all three number views, since a recycled
                // holder may have shown them for an earlier item.
                RightViewHolder.getTextView(mSenderHolder).setTextString(textTips);
                RightViewHolder.getNumberDtmfTip(mSenderHolder).setVisibility(View.GONE);
                RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.GONE);
                RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.GONE);
            }
        } else if (holder instanceof TipViewHolder) {
            // Tips are matched on their stored content by comparing with string resources in the
            // adapter's context. Most keys map to a separate display string, while tip_info,
            // tip_warning and tip_ending display their own text.
            ListData listData = items.get(position);
            String text = listData.getContent();
            // Maps the stored tip text to the text shown for it
            if (TextUtils.equals(text, context.getString(ResourceIds.tip_summary))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_summary_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_merged))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_merged_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_status))) {
                    TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_status_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_notice))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_notice_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_merged_legacy)) || TextUtils.equals(text, context.getString(ResourceIds.tip_merged))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_merged_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_hint))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_hint_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_info))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_info));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_warning))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_warning));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_result))) {
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_result_display));
            } else if (TextUtils.equals(text, context.getString(ResourceIds.tip_ending))) {
                // When no key matches, setText is not called, so the TextView keeps whatever text
                // it was last given.
                TipViewHolder.getTipText((TipViewHolder) holder).setText(context.getString(ResourceIds.tip_ending));
            }
        }
    }

    /**
     * The right layout is inflated and wrapped on every call. Only types 2 and 3 inflate their own
     * layout and discard that holder. Types 1, 6, -1 and any other value return it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_call_ai_detail_right, parent, false);
        RightViewHolder rightViewHolder = new RightViewHolder(v);
        switch (viewType) {
            case 1:
                holder = rightViewHolder;
                break;
            case 2:
                View v2 = LayoutInflater.from(context).inflate(LayoutRes.item_call_ai_detail_left, parent, false);
                holder = new LeftViewHolder(v2);
                break;
            case 3:
                View v3 = LayoutInflater.from(context).inflate(LayoutRes.item_call_ai_detail_tip, parent, false);
                holder = new TipViewHolder(v3);
                break;
            case 6:
                holder = rightViewHolder;
                break;
            default:
                holder = rightViewHolder;
        }
        return holder;
    }

    /**
     * The index is handed to the listener unchanged, and a missing listener makes the tap do
     * nothing. The clicked view is not used.
     */
    private void onLeftItemClick(int index, View v) {
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    /**
     * Behaves the same as onLeftItemClick, so the listener cannot tell a left tap from a right tap
     * except by index.
     */
    private void onRightItemClick(int index, View v) {
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    /**
     * Called from the see icon, which is visible only when numberShow is true. It switches the row
     * to the setTextString display, sets numberShow to false and saves the change.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void maskNumber(RightViewHolder mSenderHolder, String text, ListData listData, View v) {
        RightViewHolder.getRelativeLayout(mSenderHolder).requestFocus();
        RightViewHolder.getRelativeLayout(mSenderHolder).clearFocus();
        // The clicked icon hides itself and its partner appears, so the row shows the new state
        // before the rebind.
        v.setVisibility(View.GONE);
        RightViewHolder.getDismissPassNumber(mSenderHolder).setVisibility(View.VISIBLE);
        // Uses the raw content. The notifyDataSetChanged below rebinds the row, and a numberShow
        // of false then shows textTips through setTextString.
        RightViewHolder.getTextView(mSenderHolder).setTextString(text);
        listData.setNumberShow(false);
        // callId is converted to a string to look up the record. The whole items list, with this
        // item's new numberShow already set, replaces the stored list and is written back.
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        AICallInfo aiCallInfo = dbaiCallDao.loadAICallInfoforid(callId+"");
        aiCallInfo.setListData(items);
        dbaiCallDao.update(aiCallInfo);
        // A full rebind redraws every row from the saved state, including the icon visibility set
        // by hand above.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void revealNumber(RightViewHolder mSenderHolder, String text, ListData listData, View v) {
        RightViewHolder.getRelativeLayout(mSenderHolder).requestFocus();
        RightViewHolder.getRelativeLayout(mSenderHolder).clearFocus();
        v.setVisibility(View.GONE);
        RightViewHolder.getSeePassNumber(mSenderHolder).setVisibility(View.VISIBLE);
        RightViewHolder.getTextView(mSenderHolder).setPassText(text);
        listData.setNumberShow(true);
        DBAICallDao dbaiCallDao = DBAICallDao.ins();
        AICallInfo aiCallInfo = dbaiCallDao.loadAICallInfoforid(callId+"");
        aiCallInfo.setListData(items);
        dbaiCallDao.update(aiCallInfo);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so after an insert or removal the same ID refers to a different
        // item.
        return position;
    }

    /**
     * A fresh LayoutParams object replaces the view's params on every call. Expanded gives
     * MATCH_PARENT width and WRAP_CONTENT height, and collapsed gives 0x0.
     */
    public void setViewExpanded(boolean isExpand, View aiCallView) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (isExpand) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            aiCallView.setVisibility(View.VISIBLE);
        } else {
            // Both the size and GONE are needed: RecyclerView still lays out a GONE child, and
            // zero size keeps it from leaving a gap.
            params.height = 0;
            params.width = 0;
            aiCallView.setVisibility(View.GONE);
        }
        aiCallView.setLayoutParams(params);
    }
}
