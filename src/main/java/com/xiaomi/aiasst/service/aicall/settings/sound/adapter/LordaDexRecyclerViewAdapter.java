/*
 * Binds shared tone entries to rows of a draggable list. Each row loads the tone image with Glide,
 * shows the name and details, plays the tone's own copywriting text when tapped, and offers a
 * select button. Selecting writes the tone's speaker and vendor IDs to SettingsStore and rebinds
 * every row. Each bind compares the stored speaker with its entry to show either the button or the
 * selected mark.
 */
package com.xiaomi.aiasst.service.aicall.settings.sound.adapter;

import settings.SettingsStore;

import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.AppBootstrap;

import com.bumptech.glide.Glide;

import app.tts2.PreBuildTtsUtil;

import app.selection.SelectionListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import java.util.ArrayList;
import java.util.List;

import app.cta.NetworkUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;
import app.cta.CollectionUtils;
import app.cta.TouchFeedback;

public final class LordaDexRecyclerViewAdapter extends BaseItemDraggableAdapter<ShareSoundsBean.ContextDTO.ToneContentListDTO, BaseViewHolder> {
    private SelectionListener listener;

    /**
     * Each call to bindAudition appends one listener here, so the list grows with every bind.
     */
    private final ArrayList<TtsAudition.PlayStateListener> playListeners = new ArrayList<>();

    public LordaDexRecyclerViewAdapter(List<ShareSoundsBean.ContextDTO.ToneContentListDTO> data) {
        super(LayoutRes.lordaDexItem, data);
    }

    /**
     * Tapping the row auditions the tone's copywriting text with its vendor and speaker IDs. The
     * created listener flips the icon between playing and stopped on the view's UI thread.
     */
    private final void bindAudition(View itemView, ShareSoundsBean.ContextDTO.ToneContentListDTO content, ImageView auditionIcon) {
        TtsAudition.PlayStateListener playListener = state -> auditionIcon.post(() -> auditionIcon.setImageResource(state.isPlaying() ? ImageResourceIds.auditionPlaying : ImageResourceIds.auditionStopped));
        playListeners.add(playListener);
        itemView.setOnClickListener(v -> TtsAudition.auditionAutoStop(content.getCopywriting(), new TtsAudition.AuditionTtsConfig(content.getVendorId(), content.getSpeakerId())).setPlayStateListener(playListener));
    }

    /**
     * Unlike the owner-voice adapter, the click never calls the SelectionListener; that happens in
     * convert when a bound row matches the stored speaker.
     */
    private final void bindSelectButton(Button selectButton, ShareSoundsBean.ContextDTO.ToneContentListDTO content, ImageView selectedImage) {
        selectButton.setOnClickListener(v -> {
            // Offline, it shows a toast and returns with the stored selection unchanged.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showShort(mContext, mContext.getString(ResourceIds.networkUnavailable));
                return;
            }
            SettingsStore.INSTANCE.setSpeaker(content.getSpeakerId());
            SettingsStore.INSTANCE.setVendor(content.getVendorId());
            PreBuildTtsUtil.schedulePrebuild();
            selectButton.setVisibility(View.GONE);
            selectedImage.setVisibility(View.VISIBLE);
            // Rebinding all rows lets the old selection fall back to its select button and calls
            // the listener again from convert for the new one.
            notifyDataSetChanged();
            // With the service alive only a toast is shown; otherwise the confirmation phrase
            // plays in the chosen voice.
            if (CallStateTracker.INSTANCE.isServiceAlive()) {
                ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.soundSwitched));
            } else {
                TtsAudition.audition("音色切换成功", new TtsAudition.AuditionTtsConfig(content.getVendorId(), content.getSpeakerId()));
            }
        });
    }

    /**
     * Same positional rule as the owner-voice adapter: with 2 items, position 0 gets first and
     * position 1 gets last. Nothing changes when the list is empty or the theme is off.
     */
    private final void applyItemBackground(View itemView, int position) {
        if (!CollectionUtils.isEmpty(this.getData()) && ThemeUtils.isThemeEnabled()) {
            if (this.getData().size() == 1) {
                itemView.setBackground(mContext.getResources().getDrawable(ImageResourceIds.itemBackgroundSingle));
            } else if (position == 0) {
                itemView.setBackground(mContext.getResources().getDrawable(ImageResourceIds.itemBackgroundFirst));
            } else if (position == this.getData().size() - 1) {
                itemView.setBackground(mContext.getResources().getDrawable(ImageResourceIds.itemBackgroundLast));
            } else {
                itemView.setBackground(mContext.getResources().getDrawable(ImageResourceIds.itemBackgroundMiddle));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareSoundsBean.ContextDTO.ToneContentListDTO content) {
        // Keeps RecyclerView from reusing this holder for another entry, so the click handlers and
        // audition listener bound below stay with this entry's row.
        holder.setIsRecyclable(false);
        ImageView iconImg = (ImageView) holder.itemView.findViewById(LayoutResourceIds.iconImage);
        ImageView auditionIcon = (ImageView) holder.itemView.findViewById(LayoutResourceIds.auditionImage);
        ImageView selectedImage = (ImageView) holder.itemView.findViewById(LayoutResourceIds.soundSelected);
        holder.itemView.findViewById(LayoutResourceIds.iconFrame);
        TextView titleText = (TextView) holder.itemView.findViewById(LayoutResourceIds.titleText);
        TextView contentText = (TextView) holder.itemView.findViewById(LayoutResourceIds.detailsText);
        Button selectBtn = (Button) holder.itemView.findViewById(LayoutResourceIds.claimButton);
        Glide.with(mContext)
                .load(content.getImageurl())
                .into(iconImg);
        TouchFeedback.applyTouchFeedback(selectBtn);
        titleText.setText(content.getToneName());
        contentText.setText(content.getToneDetails());
        View itemView = holder.itemView;
        bindAudition(itemView, content, auditionIcon);
        bindSelectButton(selectBtn, content, selectedImage);
        // An empty or null stored speaker matches no row. The listener fires on every bind of the
        // matching row, so each rebind calls it again.
        String selectedSpeaker = SettingsStore.INSTANCE.getSelectedSpeaker();
        if (!TextUtils.isEmpty(selectedSpeaker) && selectedSpeaker.equals(content.getSpeakerId())) {
            selectBtn.setVisibility(View.GONE);
            selectedImage.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onSelected();
            }
        } else {
            selectBtn.setVisibility(View.VISIBLE);
            selectedImage.setVisibility(View.GONE);
        }
        itemView = holder.itemView;
        // Applied after the selection state, by current layout position.
        applyItemBackground(itemView, holder.getLayoutPosition());
    }

    /**
     * Replaces any earlier listener; null stops notifications from convert.
     */
    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
