/*
 * Binds each owner-voice entry of a draggable list to a row, choosing the row's look from the
 * entry's status string. "Training" shows a circular progress avatar and a training label. "Done"
 * shows a playable avatar with audition and claim controls. "Waiting" shows a waiting label and
 * hands the avatar to bindWaitingState. Any other status, or null, leaves the row's views as they
 * were and only sets the background. Claiming a voice writes its speaker and vendor to
 * SettingsStore, and every later bind reads the stored speaker back to choose between the claim
 * button and the selected mark.
 */
package com.xiaomi.aiasst.service.aicall.settings.sound.adapter;

import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.AppBootstrap;

import com.bumptech.glide.Glide;

import app.tts2.PreBuildTtsUtil;

import app.selection.SelectionListener;
import settings.SettingsStore;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.view.CircularProgressBar;

import java.util.List;

import app.cta.NetworkUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;
import app.cta.CollectionUtils;
import app.cta.TouchFeedback;

public final class LordaDexCustomAdapter extends BaseItemDraggableAdapter<TTSVendorBean.ModelsDTO.OwnerDTO, BaseViewHolder> {

    /**
     * Carries no members; its private constructor makes this field the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Gender value that picks the male avatar; any other value, null included, falls to the female
     * avatar because equals is called on this constant.
     */
    private final String maleGender;

    /**
     * Set through setListener and may stay null, in which case a claim goes ahead without
     * notifying anyone.
     */
    private SelectionListener listener;

    public static final class Companion {
        private Companion() {
        }
    }

    public LordaDexCustomAdapter(List<TTSVendorBean.ModelsDTO.OwnerDTO> data) {
        super(LayoutRes.lordaDexCustomItem, data);
        
        this.maleGender = "male";
    }

    /**
     * Puts a bundled avatar into the progress bar when the entry has no image URL, choosing male
     * or female by the gender rule of maleGender.
     */
    private final void setGenderImage(TTSVendorBean.ModelsDTO.OwnerDTO content, CircularProgressBar progressBar) {
        boolean isMale = maleGender.equals(content.getGender());
        if (isMale) {
            progressBar.setImageResource(ImageResourceIds.maleProgressAvatar);
        } else {
            progressBar.setImageResource(ImageResourceIds.femaleProgressAvatar);
        }
    }

    /**
     * For remaining >= 0 it hides the icon, shows the progress bar with a remote or gender image,
     * and sets progress. For a negative remaining it only loads the image into the progress bar
     * and keeps the visibility the caller set.
     */
    private final void bindWaitingState(TTSVendorBean.ModelsDTO.OwnerDTO content, ImageView iconImg, CircularProgressBar progressBar) {
        if (content.getRemaining() >= 0) {
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                iconImg.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Glide.with(AppBootstrap.getAppContext())
                        .load(content.getImageUrl())
                        .into(progressBar);
            } else {
                iconImg.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                setGenderImage(content, progressBar);
            }
            // Progress estimated from the remaining training minutes (integer steps)
            int remainingMin = content.getRemaining() / 60;
            int remaining = 40;
            // Example: 1200 s gives 20 min, and (40 - 20) / 4 = 5 gives 50.0. The division runs on
            // ints before the float multiply, so 1260 s (21 min) gives 19 / 4 = 4, which is 40.0,
            // and 0 s gives 100.0.
            float progress = (remaining - remainingMin) / 4 * 10.0F;
            Logger.d("remaining:" + remainingMin + ",process" + progress);
            // Only the upper end is capped. A value of 100 or more becomes 100, while lower values
            // pass through unchanged; for example 48 min gives (40 - 48) / 4 = -2, which is -20.0.
            if (progress < 100.0F) {
                progressBar.setValue(progress);
            } else {
                progressBar.setValue(100.0F);
            }
        } else {
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                Glide.with(AppBootstrap.getAppContext())
                        .load(content.getImageUrl())
                        .into(progressBar);
            } else {
                setGenderImage(content, progressBar);
            }
        }
    }

    /**
     * On click it checks the network, notifies the listener, stores speaker then vendor, schedules
     * a TTS prebuild, swaps the button for the selected mark and rebinds all rows.
     */
    private final void bindClaimButton(Button claimBtn, TTSVendorBean.ModelsDTO.OwnerDTO content, ImageView soundSelected) {
        claimBtn.setOnClickListener(v -> {
            // Without a connection it shows a toast and returns before anything is stored or the
            // listener is called.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showShort(mContext, mContext.getString(ResourceIds.networkUnavailable));
                return;
            }
            if (listener != null) {
                listener.onSelected();
            }
            SettingsStore.INSTANCE.setSpeaker(content.getSpeaker());
            SettingsStore.INSTANCE.setVendor(content.getVendor());
            // Scheduled only after both the speaker and the vendor have been written.
            PreBuildTtsUtil.schedulePrebuild();
            claimBtn.setVisibility(View.GONE);
            soundSelected.setVisibility(View.VISIBLE);
            // Rebinding every row makes the previously selected row re-read SettingsStore and show
            // its claim button again, since only the clicked row's views were changed directly.
            notifyDataSetChanged();
            // While the tracker reports the service alive, only a toast appears. Otherwise the
            // fixed confirmation phrase is spoken with the newly chosen vendor and speaker.
            if (CallStateTracker.INSTANCE.isServiceAlive()) {
                ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.soundSwitched));
            } else {
                TtsAudition.audition("音色切换成功", new TtsAudition.AuditionTtsConfig(content.getVendor(), content.getSpeaker()));
            }
        });
    }

    /**
     * Applied only when the list is non-empty and the theme is enabled. A single item gets the
     * single background; otherwise position 0 gets first, size - 1 gets last and the rest get
     * middle. With 3 items that is first, middle, last.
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

    /**
     * Tapping the row plays a fixed greeting in the entry's voice. The play-state listener on the
     * returned audition switches the icon between playing and stopped, and posting through the
     * view queues that change on the view's UI thread.
     */
    private final void bindAuditionClick(View itemView, TTSVendorBean.ModelsDTO.OwnerDTO content, ImageView auditionImg) {
        itemView.setOnClickListener(v -> {
            TtsAudition.auditionAutoStop("您好，我是超级小爱", new TtsAudition.AuditionTtsConfig(content.getVendor(), content.getSpeaker()))
                    .setPlayStateListener(state -> auditionImg.post(() -> auditionImg.setImageResource(state.isPlaying() ? ImageResourceIds.auditionPlaying : ImageResourceIds.auditionStopped)));
        });
    }

    /**
     * Looks up the row's views on every bind, applies touch feedback to the claim button, sets up
     * the row by status, and then applies the positional background whatever the status.
     */
    @Override
    protected void convert(BaseViewHolder holder, TTSVendorBean.ModelsDTO.OwnerDTO content) {
        ImageView iconImg = (ImageView) holder.itemView.findViewById(LayoutResourceIds.iconImage);
        TextView titleText = (TextView) holder.itemView.findViewById(LayoutResourceIds.titleText);
        ImageView soundSelected = (ImageView) holder.itemView.findViewById(LayoutResourceIds.soundSelected);
        Button claimBtn = (Button) holder.itemView.findViewById(LayoutResourceIds.claimButton);
        CircularProgressBar progressBar = (CircularProgressBar) holder.itemView.findViewById(LayoutResourceIds.progressBar);
        TextView soundStatus = (TextView) holder.itemView.findViewById(LayoutResourceIds.soundStatus);
        ImageView auditionImg = (ImageView) holder.itemView.findViewById(LayoutResourceIds.auditionImage);
        TouchFeedback.applyTouchFeedback(claimBtn);
        String status = content.getStatus();
        // A null status skips all per-status setup, so only the background is touched.
        if (status != null) {
            switch (status) {
                case "Training":
                    iconImg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    auditionImg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content.getImageUrl())) {
                        Glide.with(AppBootstrap.getAppContext())
                                .load(content.getImageUrl())
                                .into(progressBar);
                    } else {
                        setGenderImage(content, progressBar);
                    }
                    // Same estimate as in bindWaitingState: 600 s gives 10 min, and (40 - 10) / 4
                    // = 7 gives 70.0.
                    int remainingMin = content.getRemaining() / 60;
                    int remaining = 40;
                    float progress = (remaining - remainingMin) / 4 * 10.0F;
                    Logger.d("remaining:" + remainingMin + ",process:" + progress);
                    if (progress < 100.0F) {
                        progressBar.setValue(progress);
                    } else {
                        progressBar.setValue(100.0F);
                    }
                    soundStatus.setText(mContext.getResources().getText(ResourceIds.soundTraining));
                    titleText.setText(content.getName());
                    soundStatus.setVisibility(View.VISIBLE);
                    claimBtn.setVisibility(View.GONE);
                    soundSelected.setVisibility(View.GONE);
                    break;
                case "Done":
                    // A finished voice shows its static icon and the audition indicator. The
                    // remote image goes into the icon, or the male or female bundled avatar is
                    // used when the URL is empty.
                    progressBar.setVisibility(View.GONE);
                    auditionImg.setVisibility(View.VISIBLE);
                    iconImg.setVisibility(View.VISIBLE);
                    soundStatus.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content.getImageUrl())) {
                        Glide.with(mContext)
                                .load(content.getImageUrl())
                                .into(iconImg);
                    } else {
                        if (maleGender.equals(content.getGender())) {
                            iconImg.setImageResource(ImageResourceIds.maleAvatar);
                        } else {
                            iconImg.setImageResource(ImageResourceIds.femaleAvatar);
                        }
                    }
                    progressBar.setValue(0.5F);
                    titleText.setText(content.getName());
                    View itemView = holder.itemView;
                    // The row click and the claim click are attached only in this branch; Training
                    // and Waiting rows get neither here.
                    bindAuditionClick(itemView, content, auditionImg);
                    bindClaimButton(claimBtn, content, soundSelected);
                    // An empty or null stored speaker never matches, so every Done row then shows
                    // its claim button.
                    String selectedSpeaker = SettingsStore.INSTANCE.getSelectedSpeaker();
                    if (!TextUtils.isEmpty(selectedSpeaker) && selectedSpeaker.equals(content.getSpeaker())) {
                        claimBtn.setVisibility(View.GONE);
                        soundSelected.setVisibility(View.VISIBLE);
                    } else {
                        claimBtn.setVisibility(View.VISIBLE);
                        soundSelected.setVisibility(View.GONE);
                    }
                    break;
                case "Waiting":
                    iconImg.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    auditionImg.setVisibility(View.GONE);
                    iconImg.setVisibility(View.VISIBLE);
                    // May hide the icon again when remaining >= 0, in which case the progress bar
                    // replaces it.
                    bindWaitingState(content, iconImg, progressBar);
                    soundStatus.setText(mContext.getResources().getText(ResourceIds.soundWaiting));
                    titleText.setText(content.getName());
                    soundStatus.setVisibility(View.VISIBLE);
                    claimBtn.setVisibility(View.GONE);
                    soundSelected.setVisibility(View.GONE);
                    break;
            }
        }
        View itemView = holder.itemView;
        // Uses the layout position, so the first, middle or last shape follows where the row
        // currently sits.
        applyItemBackground(itemView, holder.getLayoutPosition());
    }

    /**
     * Replaces any earlier listener; passing null turns off notification on claim.
     */
    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
