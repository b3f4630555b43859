/*
 * Binds a conversation list in the float window: onCreateViewHolder picks a holder class from the
 * view type, and onBindViewHolder passes each row to bindItem, which fills text, TTS progress and
 * animation from the ListData at that position. Right-side rows can show their content masked or
 * plain, with two icons that switch between the two. Each switch writes numberShow back into the
 * ListData, so a rebind shows the same state. For the row whose id is "0", a switch also sets the
 * mic mute flag on AiCallState. An exception during binding is logged and dropped, leaving the row
 * as far as it got.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import app.AppBootstrap;
import app.ColorRes;
import app.DimenRes;
import app.LayoutRes;
import app.LayoutResourceIds;

import app.adapter.BaseTtsAdapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.DimensionUtils;
import com.xiaomi.aiasst.service.aicall.view.ProgressTextViewWrapper;

import java.util.Vector;

public class FloatWindowModeAdapter extends BaseTtsAdapter {
    public FloatWindowModeAdapter(Context context, Vector<ListData> listData) {
        super(context, listData);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        // items is the list kept by BaseTtsAdapter; the cast expects a ListData at this position,
        // and a bad index throws into the catch in onBindViewHolder.
        ListData listData = (ListData) items.get(position);
        String itemData = listData.getContent();

        if (holder instanceof LeftViewHolder) {
            LeftViewHolder viewHolder = (LeftViewHolder) holder;
            LeftViewHolder.getTextView(viewHolder).setText(itemData);
            // A recycled holder still carries the listener from its previous bind; removing it
            // before attaching a fresh one keeps a single listener from this method on the item
            // view instead of a growing stack.
            holder.itemView.removeOnLayoutChangeListener(viewHolder.layoutChangeListener);
            viewHolder.layoutChangeListener = createLayoutChangeListener();
            holder.itemView.addOnLayoutChangeListener(viewHolder.layoutChangeListener);
            // This size replaces the chat_item_text_size set in the constructor, so float-window
            // rows use their own dimension.
            LeftViewHolder.getTextView(viewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension2(context, DimenRes.float_window_text_size));

        } else if (holder instanceof RightViewHolder) {
            RightViewHolder viewHolder = (RightViewHolder) holder;
            RightViewHolder.getTextView(viewHolder).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimension2(context, DimenRes.float_window_text_size));
            // With flag 6 the progress is pinned at 1 and no animation is started or stopped here;
            // other flags take the stored TTS progress and start an animation lasting
            // getTtsDuration while TTS plays, or stop it otherwise.
            if (listData.getFlag() == 6) {
                RightViewHolder.getTextView(viewHolder).updateProgress(1, listData);
            } else {
                RightViewHolder.getTextView(viewHolder).updateProgress(listData.getTtsProgress(), listData);
                if (listData.isTtsPlaying()) {
                    RightViewHolder.getTextView(viewHolder).startAnimation(listData.getTtsDuration());
                } else {
                    RightViewHolder.getTextView(viewHolder).stopAnimator();
                }
            }
            // Only rows that are neither flag 6 nor marked hasEye get plain text with all three
            // extra views hidden; the progress and animation step runs again after the text is
            // set.
            if (listData.getFlag() != 6 && !listData.isHasEye()) {
                RightViewHolder.getTextView(viewHolder).setTextString(itemData);
                RightViewHolder.getTextView(viewHolder).updateProgress(listData.getTtsProgress(), listData);
                if (listData.isTtsPlaying()) {
                    RightViewHolder.getTextView(viewHolder).startAnimation(listData.getTtsDuration());
                } else {
                    RightViewHolder.getTextView(viewHolder).stopAnimator();
                }
                RightViewHolder.getNumberDtmfTip(viewHolder).setVisibility(View.GONE);
                RightViewHolder.getSeePassNumber(viewHolder).setVisibility(View.GONE);
                RightViewHolder.getDismissPassNumber(viewHolder).setVisibility(View.GONE);
            } else {
                // Masked path: flag 6 or hasEye. For longer content one eye icon is shown to match
                // numberShow, and the click handlers below swap them.
                RightViewHolder.getTextView(viewHolder).applyMaxWidth();
                RightViewHolder.getNumberDtmfTip(viewHolder).setVisibility(View.GONE);
                if (listData.getFlag() == 6) {
                    RightViewHolder.getTextView(viewHolder).updateProgress(1, listData);
                } else {
                    RightViewHolder.getTextView(viewHolder).updateProgress(listData.getTtsProgress(), listData);
                    if (listData.isTtsPlaying()) {
                        RightViewHolder.getTextView(viewHolder).startAnimation(listData.getTtsDuration());
                    } else {
                        RightViewHolder.getTextView(viewHolder).stopAnimator();
                    }
                }
                // Content of three characters or fewer never gets a toggle: "12" is shown as is
                // with both icons hidden, while "123456" shows one icon chosen by numberShow.
                if (itemData.length() > 3) {
                    // numberShow false means plain text is on screen, so the dismiss icon is
                    // offered to mask it; true means masked text, with the see icon offered to
                    // reveal it.
                    if (!listData.isNumberShow()) {
                        RightViewHolder.getSeePassNumber(viewHolder).setVisibility(View.GONE);
                        RightViewHolder.getDismissPassNumber(viewHolder).setVisibility(View.VISIBLE);
                        RightViewHolder.getTextView(viewHolder).setTextString(itemData);
                        listData.setNumberShow(false);
                    } else {
                        RightViewHolder.getSeePassNumber(viewHolder).setVisibility(View.VISIBLE);
                        RightViewHolder.getDismissPassNumber(viewHolder).setVisibility(View.GONE);
                        RightViewHolder.getTextView(viewHolder).setPassText(itemData);
                        listData.setNumberShow(true);
                    }
                } else {
                    RightViewHolder.getTextView(viewHolder).setTextString(itemData);
                    RightViewHolder.getSeePassNumber(viewHolder).setVisibility(View.GONE);
                    RightViewHolder.getDismissPassNumber(viewHolder).setVisibility(View.GONE);
                }

                // Listeners are set again on every bind so they capture this row's itemData and
                // listData rather than those of the row the holder showed before; the non-masked
                // branch leaves older listeners attached but keeps both icons hidden.
                RightViewHolder.getSeePassNumber(viewHolder).setOnClickListener(v -> showPlainText(viewHolder, itemData, listData, v));
                RightViewHolder.getDismissPassNumber(viewHolder).setOnClickListener(v -> showPassText(viewHolder, itemData, listData, v));
            }
            RightViewHolder.getTextView(viewHolder).setTextSelectable(false);

        } else {
            // TipViewHolder and the bare placeholder holder from onCreateViewHolder land here, so
            // they are logged and left unbound.
            Logger.w("wrong type");
        }
    }

    /**
     * Reveal handler for the see icon: hides the tapped icon, offers the dismiss icon, shows
     * itemData in full and records numberShow false; for the row with id "0" it also unmutes the
     * mic. The focus request and clear on the container match what the container's own click
     * listener does.
     */
    private static void showPlainText(@NonNull RightViewHolder viewHolder, String itemData, ListData listData, View v) {
        RightViewHolder.getRelativeChildContainer(viewHolder).requestFocus();
        RightViewHolder.getRelativeChildContainer(viewHolder).clearFocus();
        v.setVisibility(View.GONE);
        RightViewHolder.getDismissPassNumber(viewHolder).setVisibility(View.VISIBLE);
        RightViewHolder.getTextView(viewHolder).setTextString(itemData);
        listData.setNumberShow(false);
        if ("0".equals(listData.getId())) {
            AiCallState.INSTANCE.setMicMuted(false);
        }
    }

    /**
     * Counterpart of showPlainText: hides the tapped dismiss icon, offers the see icon, shows
     * itemData through setPassText and records numberShow true; for id "0" it mutes the mic, so
     * masking and muting change together.
     */
    private static void showPassText(@NonNull RightViewHolder viewHolder, String itemData, ListData listData, View v) {
        RightViewHolder.getRelativeChildContainer(viewHolder).requestFocus();
        RightViewHolder.getRelativeChildContainer(viewHolder).clearFocus();
        v.setVisibility(View.GONE);
        RightViewHolder.getSeePassNumber(viewHolder).setVisibility(View.VISIBLE);
        RightViewHolder.getTextView(viewHolder).setPassText(itemData);
        listData.setNumberShow(true);
        if ("0".equals(listData.getId())) {
            AiCallState.INSTANCE.setMicMuted(true);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.i("onBindViewHolder() position:" + holder.getPosition());
        // Binding errors are logged at debug level and swallowed, so a failure leaves this row
        // partly updated instead of stopping the list.
        try {
            bindItem(holder, position);
        } catch (Exception e) {
            Logger.d("Exception " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View types 1 and 6 share the right-side layout, 2 uses the left layout and 3 a tip row
        // that is hidden at once; any other type gets a bare View so RecyclerView still receives a
        // non-null holder.
        switch (viewType) {
            case 1:
            case 6:
                View itemLayoutRight = LayoutInflater.from(context).inflate(LayoutRes.item_right, parent, false);
                viewHolder = new RightViewHolder(itemLayoutRight);
                break;
            case 2:
                View itemLayoutLeft = LayoutInflater.from(context).inflate(LayoutRes.item_left, parent, false);
                viewHolder = new LeftViewHolder(itemLayoutLeft);
                break;
            case 3:
                View itemLayout = LayoutInflater.from(context).inflate(LayoutRes.item_tip_ui, parent, false);
                itemLayout.setVisibility(View.GONE);
                viewHolder = new TipViewHolder(itemLayout);
                break;
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * Holds a tip row that stays hidden: visibility is set to GONE here as well as in
     * onCreateViewHolder, and bindItem never shows it.
     */
    @KeepAnnotation
    public static class TipViewHolder extends RecyclerView.ViewHolder {

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the views of a right-side row; bindItem and the two switch handlers reach them only
     * through the static getters below.
     */
    @KeepAnnotation
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        private final ProgressTextViewWrapper textView;
        private final RelativeLayout relativeChildContainer;
        private final ImageView seePassNumber;
        private final ImageView dismissPassNumber;
        private final TextView numberDtmfTip;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(LayoutResourceIds.tv_content);
            relativeChildContainer = itemView.findViewById(LayoutResourceIds.relative_child_container);
            // Sets the starting text size and the primary and secondary progress colours; bindItem
            // later replaces the size with float_window_text_size.
            textView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(DimenRes.chat_item_text_size));
            textView.setTextColors(
                    AppBootstrap.getAppContext().getColor(ColorRes.progress_text_primary),
                    AppBootstrap.getAppContext().getColor(ColorRes.progress_text_secondary)
            );
            seePassNumber = itemView.findViewById(LayoutResourceIds.iv_see_pass_number);
            dismissPassNumber = itemView.findViewById(LayoutResourceIds.iv_dismiss_pass_number);
            numberDtmfTip = itemView.findViewById(LayoutResourceIds.number_dtmf_tip);
            // Tapping the bubble requests focus on it and clears it straight away, the same step
            // the switch handlers take before changing the text.
            relativeChildContainer.setOnClickListener(v1 -> {
                v1.requestFocus();
                v1.clearFocus();
            });
        }

        static ProgressTextViewWrapper getTextView(RightViewHolder rightViewHolder) {
            return rightViewHolder.textView;
        }

        static RelativeLayout getRelativeChildContainer(RightViewHolder rightViewHolder) {
            return rightViewHolder.relativeChildContainer;
        }

        static ImageView getSeePassNumber(RightViewHolder rightViewHolder) {
            return rightViewHolder.seePassNumber;
        }

        static ImageView getDismissPassNumber(RightViewHolder rightViewHolder) {
            return rightViewHolder.dismissPassNumber;
        }

        static TextView getNumberDtmfTip(RightViewHolder rightViewHolder) {
            return rightViewHolder.numberDtmfTip;
        }
    }

    @KeepAnnotation
    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        /**
         * Set and replaced by bindItem on each bind; it stays null until the holder is first
         * bound.
         */
        private View.OnLayoutChangeListener layoutChangeListener;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(LayoutResourceIds.tv_content);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(DimenRes.chat_item_text_size));
        }

        static TextView getTextView(LeftViewHolder leftViewHolder) {
            return leftViewHolder.textView;
        }
    }
}
