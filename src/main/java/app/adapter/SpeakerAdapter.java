/*
 * Shows the available TTS voices as cards with an avatar, a name and a check box, and switches the
 * chosen voice on tap. bindSpeaker checks a card when its vendor equals the vendor stored in
 * SettingsStore. After a network check, onSpeakerClick stores the name and vendor, schedules a TTS
 * prebuild and rebinds every row so only the new choice is checked. It then tells the select
 * listener and plays a sample when the call service is not alive.
 */
package app.adapter;

import settings.SettingsStore;

import app.listener.SpeakerSelectListener;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import app.tts2.PreBuildTtsUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.DefaultSoundBean;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings_MIUI12;

import java.util.LinkedHashMap;
import java.util.List;

import miuix.visual.check.BorderLayout;
import miuix.visual.check.VisualCheckBox;

import app.cta.NetworkUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;
import app.cta.TouchFeedback;

public class SpeakerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List speakers;
    private SpeakerSelectListener selectListener;

    static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final BorderLayout border;
        private final VisualCheckBox checkBox;
        private RelativeLayout container;
        private final TextView nameView;

        public SpeakerViewHolder(View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(LayoutResourceIds.speakerAvatar);
            this.container = (RelativeLayout) itemView.findViewById(LayoutResourceIds.speakerContainer);
            this.checkBox = (VisualCheckBox) itemView.findViewById(LayoutResourceIds.speakerCheckBox);
            this.border = (BorderLayout) itemView.findViewById(LayoutResourceIds.speakerBorder);
            this.nameView = (TextView) itemView.findViewById(LayoutResourceIds.speakerName);
        }

        static BorderLayout getBorder(SpeakerViewHolder holder) {
            return holder.border;
        }

        static RelativeLayout getContainer(SpeakerViewHolder holder) {
            return holder.container;
        }

        static VisualCheckBox getCheckBox(SpeakerViewHolder holder) {
            return holder.checkBox;
        }

        static TextView getNameView(SpeakerViewHolder holder) {
            return holder.nameView;
        }

        static ImageView getAvatar(SpeakerViewHolder holder) {
            return holder.avatar;
        }
    }

    public SpeakerAdapter(List<DefaultSoundBean> speakers, Context context) {
        this.speakers = speakers;
        this.context = context;
    }

    private void onSpeakerClick(String nameText, String speaker, int position, View view) {
        // Without a network nothing is stored and only a short toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            ToastUtil.showShort(this.context, this.context.getString(ResourceIds.networkUnavailable));
            return;
        }
        SettingsStore.instance.setSpeakerName(nameText);
        SettingsStore.instance.setSpeakerVendor(speaker);
        PreBuildTtsUtil.schedulePrebuild();
        // The sample map is looked up by vendor to get the int id passed to TtsAudition.audition
        // below.
        LinkedHashMap local = TTSVendorSettings_MIUI12.getSampleKeyValueSet();
        // Rebinds all rows so bindSpeaker rereads the stored vendor and moves the check mark to
        // the new choice.
        notifyDataSetChanged();
        if (this.selectListener != null) {
            this.selectListener.onSpeakerSelected(position);
        }
        // No sample plays while the call service is alive; a toast is shown through the
        // application context instead.
        if (!CallStateTracker.instance.isServiceAlive()) {
            TtsAudition.audition(((Integer) local.get(speaker)).intValue());
        } else {
            ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.callInProgressTip));
        }
    }

    /**
     * Clears the context. bindSpeaker, onCreateViewHolder and onSpeakerClick all read it, so
     * release belongs after the list stops using the adapter.
     */
    public synchronized void release() {
        if (this.context != null) {
            this.context = null;
        }
    }

    public void bindSpeaker(SpeakerViewHolder holder, int position) {
        // Marking the holder non-recyclable makes RecyclerView create fresh views instead of
        // reusing this one once it leaves the screen.
        holder.setIsRecyclable(false);
        // The background follows the dark-mode state at the time of binding. Rows that are already
        // bound change only when rebound.
        if (ThemeUtils.isDarkMode()) {
            SpeakerViewHolder.getContainer(holder).setBackground(this.context.getDrawable(ImageResourceIds.speakerItemBgDark));
        } else {
            SpeakerViewHolder.getContainer(holder).setBackground(this.context.getDrawable(ImageResourceIds.speakerItemBg));
        }
        DefaultSoundBean defaultSoundBean = (DefaultSoundBean) this.speakers.get(position);
        SpeakerViewHolder.getAvatar(holder).setImageResource(defaultSoundBean.getSmallImageDrawable());
        String nameText = defaultSoundBean.getSpeaker();
        String speaker = defaultSoundBean.getVendor();
        SpeakerViewHolder.getNameView(holder).setText(nameText);
        SpeakerViewHolder.getBorder(holder).setOnClickListener(view -> onSpeakerClick(nameText, speaker, position, view));
        TouchFeedback.applyTouchFeedback(SpeakerViewHolder.getBorder(holder));
        // Selection is matched by vendor, not by name. The content description joins a selected or
        // unselected prefix string with the name for accessibility.
        boolean isSelected = SettingsStore.instance.getSpeakerVendor().equals(speaker);
        if (isSelected) {
            SpeakerViewHolder.getContainer(holder).setContentDescription(AppBootstrap.getAppContext().getString(ResourceIds.selectedSpeakerPrefix) + nameText);
        } else {
            SpeakerViewHolder.getContainer(holder).setContentDescription(AppBootstrap.getAppContext().getString(ResourceIds.unselectedSpeakerPrefix) + nameText);
        }
        SpeakerViewHolder.getCheckBox(holder).setChecked(isSelected);
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // it.
        return new SpeakerViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.speakerItem, parent, false));
    }

    public void setSelectListener(SpeakerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return this.speakers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpeaker((SpeakerViewHolder) holder, position);
    }
}
