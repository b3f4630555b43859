/*
 * Binds a conversation transcript of ListData items into three row kinds: right bubbles, left
 * bubbles and text labels, chosen by view type in onCreateViewHolder. onBindViewHolder first sets
 * the row's top margin, adding extra space at position 0, and then bindItem fills the row. Any
 * exception thrown while binding is logged and swallowed. Right bubbles draw TTS progress and
 * animation from the item's state. Flag 6 and eye items also show a DTMF tip and switch between
 * setTextString and setPassText views of the content. The newest last row slides and fades in
 * once, using an animatorPlaying flag on the item and a shared AnimatorSet that stopAnimation
 * cancels.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import annotation.KeepAnnotation;

import app.ColorRes;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.AppBootstrap;
import app.adapter.BaseTtsAdapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.DimensionUtils;
import com.xiaomi.aiasst.service.aicall.view.ProgressTextViewWrapper;

import java.util.Vector;

public class CallScreenAdapter extends BaseTtsAdapter {
    /**
     * Top margin in pixels for every row, read once from a dimension resource.
     */
    private final int itemSpacing;
    private int extraTopMargin; //第一项的上外边距额外增加量

    /**
     * Holds the entry animation of the latest last row. A new entry replaces it, and stopAnimation
     * sets it to null, after which bindItem builds a fresh set.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    public CallScreenAdapter(Vector<ListData> vector, Context context) {
        super(context, vector);
        itemSpacing = context.getResources().getDimensionPixelSize(DrawableResourceIds.itemTopSpacing);
        extraTopMargin = context.getResources().getDimensionPixelSize(DrawableResourceIds.firstItemExtraMargin);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 and 6 both inflate the right bubble layout. Each view is inflated against
        // parent so its layout parameters apply, but it is not added to the parent.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(context).inflate(LayoutRes.rightMessageItem, parent, false);
                return new RightViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(context).inflate(LayoutRes.leftMessageItem, parent, false);
                return new LeftViewHolder(view);
            }
            case 3: {
                View view = LayoutInflater.from(context).inflate(LayoutRes.textItem, parent, false);
                return new TextViewHolder(view);
            }
            case 6: {
                View view = LayoutInflater.from(context).inflate(LayoutRes.rightMessageItem, parent, false);
                return new RightViewHolder(view);
            }
            default: {
                break;
            }
        }
        // Any other view type gets an empty placeholder View, which bindItem reports as "wrong
        // type" and leaves blank.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    /**
     * Casts the item to ListData and reads its content, fraud text and time once, for use by every
     * branch.
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ListData listData = (ListData) items.get(position);
        final String content = listData.getContent();
        String listDataFraud = listData.getFraud();
        String listDataTime = listData.getTime();
        if (viewHolder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) viewHolder;
            // A non-empty fraud text shows the warning block with that text. A null or empty one
            // hides the block with GONE, so it takes no space.
            if (!TextUtils.isEmpty(listDataFraud)) {
                LeftViewHolder.getWrong(leftViewHolder).setVisibility(View.VISIBLE);
                LeftViewHolder.getTextWrong(leftViewHolder).setText(listDataFraud);
            } else {
                LeftViewHolder.getWrong(leftViewHolder).setVisibility(View.GONE);
            }
            LeftViewHolder.getTime(leftViewHolder).setText(listDataTime);
            // A recycled holder keeps the listener from its previous bind, so the old one is
            // removed before a fresh one from createLayoutChangeListener is stored and added. The
            // holder then keeps only the one added last.
            viewHolder.itemView.removeOnLayoutChangeListener(leftViewHolder.layoutChangeListener);
            leftViewHolder.layoutChangeListener = createLayoutChangeListener();
            viewHolder.itemView.addOnLayoutChangeListener(leftViewHolder.layoutChangeListener);

            // Text sizes are set in pixels from dimension resources on every bind.
            float leftTextSize = DimensionUtils.getDimension(context, DrawableResourceIds.messageTextSize);
            Logger.d("leftTextSize : " + leftTextSize);
            LeftViewHolder.getTextView(leftViewHolder).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            LeftViewHolder.getTextWrong(leftViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension(context, DrawableResourceIds.fraudTextSize));
            LeftViewHolder.getTextView(leftViewHolder).setLeftProgressTextString(content);
        } else if (viewHolder instanceof RightViewHolder) {
            Logger.i("onBindViewHolder() listData:" + listData);
            RightViewHolder rightViewHolder = (RightViewHolder) viewHolder;
            RightViewHolder.getRelativeChildContainer(rightViewHolder).requestLayout();
            RightViewHolder.getRelativeChildContainer(rightViewHolder).clearFocus(); //清除第一次加载 默认的焦点
            RightViewHolder.getTime(rightViewHolder).setText(listDataTime);
            viewHolder.itemView.removeOnLayoutChangeListener(rightViewHolder.layoutChangeListener);
            rightViewHolder.layoutChangeListener = createLayoutChangeListener();
            viewHolder.itemView.addOnLayoutChangeListener(rightViewHolder.layoutChangeListener);
            // Plain bubbles, meaning flag not 6 and no eye, show the content directly with the
            // item's TTS progress and animation, and hide the DTMF tip and both eye icons.
            if (listData.getFlag() != 6 && !listData.isHasEye()) {
                RightViewHolder.getTextView(rightViewHolder).setTextString(content);
                RightViewHolder.getTextView(rightViewHolder).updateProgress(listData.getTtsProgress(), listData);
                if (listData.isTtsPlaying()) {
                    RightViewHolder.getTextView(rightViewHolder).startAnimation(listData.getTtsDuration());
                } else {
                    RightViewHolder.getTextView(rightViewHolder).stopAnimator();
                }
                RightViewHolder.getNumberDtmfTip(rightViewHolder).setVisibility(View.GONE);
                RightViewHolder.getSeePassNumber(rightViewHolder).setVisibility(View.GONE);
                RightViewHolder.getDismissPassNumber(rightViewHolder).setVisibility(View.GONE);
            } else {
                // Flag 6 and eye items get the maximum width and a visible DTMF tip.
                RightViewHolder.getTextView(rightViewHolder).applyMaxWidth();

                RightViewHolder.getNumberDtmfTip(rightViewHolder).setVisibility(View.VISIBLE);
                // Flag 6 items are always drawn with progress 1 and neither start nor stop the
                // animator. Eye items follow their TTS state, as plain bubbles do.
                if (listData.getFlag() == 6) {
                    RightViewHolder.getTextView(rightViewHolder).updateProgress(1, listData);
                } else {
                    RightViewHolder.getTextView(rightViewHolder).updateProgress(listData.getTtsProgress(), listData);
                    if (listData.isTtsPlaying()) {
                        RightViewHolder.getTextView(rightViewHolder).startAnimation(listData.getTtsDuration());
                    } else {
                        RightViewHolder.getTextView(rightViewHolder).stopAnimator();
                    }
                }
                // Only content longer than three characters gets the toggle: "1234" shows one eye
                // icon, while "123" shows neither and stays plain text. When numberShow is false,
                // the dismiss icon is visible and the text uses setTextString. When it is true,
                // the see icon is visible and the text uses setPassText. The setNumberShow calls
                // write back the value just read.
                if (content.length() > 3) {
                    //先判断是否需要展示点击数字密码  密文 or 明文
                    if (!listData.isNumberShow()) {
                        RightViewHolder.getSeePassNumber(rightViewHolder).setVisibility(View.GONE);
                        RightViewHolder.getDismissPassNumber(rightViewHolder).setVisibility(View.VISIBLE);
                        RightViewHolder.getTextView(rightViewHolder).setTextString(content);
                        listData.setNumberShow(false);
                    } else {
                        RightViewHolder.getSeePassNumber(rightViewHolder).setVisibility(View.VISIBLE);
                        RightViewHolder.getDismissPassNumber(rightViewHolder).setVisibility(View.GONE);
                        RightViewHolder.getTextView(rightViewHolder).setPassText(content);
                        listData.setNumberShow(true);
                    }
                } else {
                    RightViewHolder.getTextView(rightViewHolder).setTextString(content);
                    RightViewHolder.getSeePassNumber(rightViewHolder).setVisibility(View.GONE);
                    RightViewHolder.getDismissPassNumber(rightViewHolder).setVisibility(View.GONE);
                }
                // The listeners are bound again on every bind, so the lambdas use this bind's
                // content and item rather than a recycled row's.
                RightViewHolder.getSeePassNumber(rightViewHolder).setOnClickListener(v -> maskNumber(rightViewHolder, content, listData, v));
                RightViewHolder.getDismissPassNumber(rightViewHolder).setOnClickListener(v -> unmaskNumber(rightViewHolder, content, listData, v));
            }
            //右侧气泡消息大小和左侧保持一致
            RightViewHolder.getTextView(rightViewHolder).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension(context, DrawableResourceIds.messageTextSize));
            //号码密文提示
            RightViewHolder.getNumberDtmfTip(rightViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension(context, DrawableResourceIds.dtmfTipTextSize));
        } else if (viewHolder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            // Label rows carry only the content and a pixel text size, with no time, toggle or
            // listener.
            TextViewHolder.getText(textViewHolder).setText(listData.getContent());
            TextViewHolder.getText(textViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension(context, DrawableResourceIds.labelTextSize));
        } else {
            Logger.w("wrong type");
        }
        // The entry animation runs only for the last position, only once per item, and never for
        // flag 6 items. For example, a new last row slides up from 200 px below its place while
        // its alpha goes from 0 to 1, both over 300 ms.
        if (position == items.size() - 1 && !((ListData) items.get(position)).isAnimatorPlaying() && listData.getFlag() != 6) {
            // end, rather than cancel, jumps the previous row to its final offset and alpha, so it
            // is not left mid-slide.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.end();
            }
            animatorSet = new AnimatorSet();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", 200, 0);
            animator1.setDuration(300);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(viewHolder.itemView, "alpha", 0, 1);
            animator2.setDuration(300);

            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();

            ((ListData) items.get(position)).setAnimatorPlaying(true);
        }
    }

    /**
     * Runs from the see icon. It hides that icon, shows the dismiss icon, switches the text to
     * setTextString and clears numberShow, matching the false state that bindItem draws. For the
     * item whose id is "0", it also unmutes the mic through AiCallState. The literal-first
     * comparison does not fail on a null id.
     */
    private static void maskNumber(RightViewHolder rightViewHolder, String content, ListData listData, View view) {
        // requestFocus followed by clearFocus takes focus and drops it again, as the row click
        // handlers also do.
        RightViewHolder.getRelativeChildContainer(rightViewHolder).requestFocus();
        RightViewHolder.getRelativeChildContainer(rightViewHolder).clearFocus();
        view.setVisibility(View.GONE);
        RightViewHolder.getDismissPassNumber(rightViewHolder).setVisibility(View.VISIBLE);
        RightViewHolder.getTextView(rightViewHolder).setTextString(content);
        listData.setNumberShow(false);
        if ("0".equals(listData.getId())) {
            AiCallState.INSTANCE.setMicMuted(false);
        }
    }

    /**
     * Mirror of maskNumber, run from the dismiss icon. It shows the see icon, switches the text to
     * setPassText and sets numberShow. For id "0", it mutes the mic.
     */
    private static void unmaskNumber(RightViewHolder rightViewHolder, String content, ListData listData, View view) {
        RightViewHolder.getRelativeChildContainer(rightViewHolder).requestFocus();
        RightViewHolder.getRelativeChildContainer(rightViewHolder).clearFocus();
        view.setVisibility(View.GONE);
        RightViewHolder.getSeePassNumber(rightViewHolder).setVisibility(View.VISIBLE);
        RightViewHolder.getTextView(rightViewHolder).setPassText(content);
        listData.setNumberShow(true);
        if ("0".equals(listData.getId())) {
            AiCallState.INSTANCE.setMicMuted(true);
        }
    }

    /**
     * Holder for label rows, with its single text view looked up once.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(LayoutResourceIds.textLabel);
        }

        static TextView getText(TextViewHolder textViewHolder) {
            return textViewHolder.text;
        }
    }

    @KeepAnnotation
    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final ProgressTextViewWrapper textView;
        private final TextView time;
        private final LinearLayout wrong;
        private final TextView textWrong;
        private View.OnLayoutChangeListener layoutChangeListener;

        public LeftViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(LayoutResourceIds.messageText);
            time = itemView.findViewById(LayoutResourceIds.timeText);
            wrong = itemView.findViewById(LayoutResourceIds.wrongContainer);
            textWrong = itemView.findViewById(LayoutResourceIds.wrongText);

            RelativeLayout child = itemView.findViewById(LayoutResourceIds.childContainer);
            // Tapping the bubble container takes focus and drops it straight away.
            child.setOnClickListener(v -> {
                v.requestFocus();
                v.clearFocus();
            });
        }

        static ProgressTextViewWrapper getTextView(LeftViewHolder leftViewHolder) {
            return leftViewHolder.textView;
        }

        static TextView getTextWrong(LeftViewHolder leftViewHolder) {
            return leftViewHolder.textWrong;
        }

        static TextView getTime(LeftViewHolder leftViewHolder) {
            return leftViewHolder.time;
        }

        static LinearLayout getWrong(LeftViewHolder leftViewHolder) {
            return leftViewHolder.wrong;
        }
    }

    @KeepAnnotation
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private final ProgressTextViewWrapper textView;
        private final TextView time;
        private final ImageView seePassNumber;
        private final ImageView dismissPassNumber;
        private final TextView numberDtmfTip;
        private final RelativeLayout relativeChildContainer;
        private View.OnLayoutChangeListener layoutChangeListener;

        public RightViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(LayoutResourceIds.messageText);
            relativeChildContainer = itemView.findViewById(LayoutResourceIds.childContainer);

            // The size 16 and the two colors from the app context are starting values only, since
            // bindItem sets the text size again in pixels on each bind.
            textView.setTextSize(16);
            textView.setTextColors(AppBootstrap.getAppContext().getColor(ColorRes.leftColor), AppBootstrap.getAppContext().getColor(ColorRes.rightColor));

            time = itemView.findViewById(LayoutResourceIds.timeText);
            seePassNumber = itemView.findViewById(LayoutResourceIds.seePassNumber);
            dismissPassNumber = itemView.findViewById(LayoutResourceIds.dismissPassNumber);
            numberDtmfTip = itemView.findViewById(LayoutResourceIds.numberDtmfTip);

            relativeChildContainer.setOnClickListener(v -> {
                v.requestFocus();
                v.clearFocus();
            });
        }

        static ImageView getDismissPassNumber(RightViewHolder rightViewHolder) {
            return rightViewHolder.dismissPassNumber;
        }

        static TextView getNumberDtmfTip(RightViewHolder rightViewHolder) {
            return rightViewHolder.numberDtmfTip;
        }

        static RelativeLayout getRelativeChildContainer(RightViewHolder rightViewHolder) {
            return rightViewHolder.relativeChildContainer;
        }

        static ImageView getSeePassNumber(RightViewHolder rightViewHolder) {
            return rightViewHolder.seePassNumber;
        }

        static ProgressTextViewWrapper getTextView(RightViewHolder rightViewHolder) {
            return rightViewHolder.textView;
        }

        static TextView getTime(RightViewHolder rightViewHolder) {
            return rightViewHolder.time;
        }
    }

    /**
     * Changes only views whose layout parameters carry margins and leaves other views untouched.
     * Setting the parameters again makes the view lay out with the new margin.
     */
    private void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margin;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * Uses cancel rather than end, so a running entry animation stops where it is. Because the
     * field is then null, the next entry builds a new set.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.i("onBindViewHolder() position:" + holder.getPosition());
        View itemView = holder.itemView;
        // Both branches set the margin because a recycled view could still carry the larger
        // first-row margin. For example, with itemSpacing at 24 px and extraTopMargin at 16 px,
        // the first row gets 40 and every other row gets 24.
        if (position == 0) {
            setTopMargin(itemView, itemSpacing + extraTopMargin); //恢复第一项的额外量
        } else {
            setTopMargin(itemView, itemSpacing); // 对其它项，确保不应用那个增加量
        }

        // If bindItem throws, its message is logged and the row keeps whatever was set before the
        // throw.
        try {
            bindItem(holder, position);
        } catch (Exception e) {
            Logger.d("Exception " + e.getMessage());
        }
    }

}
