/*
 * RecyclerView adapter that shows common scenes as cards, each holding one row per reply text,
 * followed by a footer with an add button. setItems copies the scenes and appends a placeholder
 * reply, so the last position is always the footer view type. Tapping a row toggles its selection
 * and passes the change to the fragment. The edit icon opens an editor through the fragment, and
 * the footer button opens the custom reply page.
 */
package com.xiaomi.aiasst.service.aicall.settings.reply.scene;

import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.AppBootstrap;

import aicall.ui.binding.HyperCardBinding;

import editing.EditReplyArgs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

class CommonSceneReplyAdapter extends RecyclerView.Adapter {

    private final CommonSceneReplySettingsFragment fragment;

    /**
     * Raw list of CommonSceneReply; after setItems, its last entry is the title-only placeholder.
     */
    private final List items = new ArrayList();

    public CommonSceneReplyAdapter(CommonSceneReplySettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Wraps the scene and the text index in EditReplyArgs; the fragment later uses that index to
     * find which text the edited string replaces.
     */
    private void editReply2(CommonSceneReply reply, int position) {
        Logger.i("editReply()");
        fragment.editReply(new EditReplyArgs(reply, position));
    }

    private CommonSceneReply getReply(int position) {
        return (CommonSceneReply) items.get(position);
    }

    private void onEditClicked(CommonSceneReply reply, int position, View v) {
        editReply2(reply, position);
    }

    private void onSelectClicked(int replyPosition, int textPosition, View v) {
        selectReply2(replyPosition, textPosition);
    }

    /**
     * Toggles one text. When it becomes selected, the scene's other texts are cleared. The method
     * then redraws only that card and sends the new state to the fragment. Example: with texts
     * [on, off, off], tapping index 2 gives [off, off, on], while tapping index 0 instead gives
     * all off.
     */
    private void selectReply2(int replyPosition, int textPosition) {
        Logger.d("selectReply()");
        CommonSceneReply reply = getReply(replyPosition);
        List<CommonSceneReply.ReplyText> scenesList = reply.getScenesList();
        CommonSceneReply.ReplyText text = scenesList.get(textPosition);
        text.setSelected(!text.isSelected());

        if (text.isSelected()) {
            deselectOthers(textPosition, scenesList);
        }
        // The card is redrawn before the fragment update, so the toggle shows at once.
        notifyItemChanged(replyPosition);
        fragment.updateReply(reply.getScenesName(), textPosition,
                text.getSceneTalk(), text.isSelected());
    }

    private void onAddClicked(View v) {
        fragment.openCustomReplyPage();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * View type 1 is the footer, used only for the last position; every other position is type 0.
     * With three scenes the count is 4, and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Replaces the contents instead of keeping the caller's list. Callers must call
     * notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        // Footer placeholder: its title is the custom reply string and its scene list is null.
        // getItemViewType keeps it from being bound as a reply card.
        CommonSceneReply reply = new CommonSceneReply();
        reply.setTitle(AppBootstrap.getAppContext().getString(ResourceIds.customReplyTitle));
        this.items.add(reply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position2) {
        // The cast runs for both view types; at the footer position it yields the placeholder,
        // which bindFooter does not read.
        CommonSceneReply reply = getReply(position2);
        if (holder instanceof ReplyViewHolder) {
            bindReply((ReplyViewHolder) holder, position2, reply);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.sceneReplyFooter, parent, false);
            return new FooterViewHolder(view);
        }
        // Reply cards use data binding, while the footer uses plain inflation.
        HyperCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                LayoutRes.item_common_scene_reply,
                parent,
                false);
        return new ReplyViewHolder(binding);
    }

    private void bindFooter(FooterViewHolder viewHolder) {
        viewHolder.button.setOnClickListener(v -> onAddClicked(v));
    }

    /**
     * Rebuilds the card's rows from scratch on every bind, because a recycled holder still holds
     * the rows of the previous scene. Selected rows get the selected state and bold text.
     * Unselected rows get a content description made of the select-reply string followed by the
     * reply text.
     */
    private void bindReply(ReplyViewHolder holder, int position, CommonSceneReply reply) {
        holder.binding.imageView.setImageResource(reply.getIcon());
        holder.binding.labelText.setText(reply.getTitle());
        List<CommonSceneReply.ReplyText> scenesList = reply.getScenesList();
        holder.binding.contentLayout.removeAllViews();
        for (int i = 0; i < scenesList.size(); i++) {
            LinearLayout contentLayout = holder.binding.contentLayout;
            CommonSceneReply.ReplyText text = scenesList.get(i);
            View item = LayoutInflater.from(contentLayout.getContext())
                    .inflate(LayoutRes.sceneReplyItem, contentLayout, false);
            contentLayout.addView(item);

            TextView textView = item.findViewById(LayoutResourceIds.replyText);
            ImageView imageView = item.findViewById(LayoutResourceIds.editIcon);
            boolean isSelected = text.isSelected();
            item.setSelected(isSelected);
            // Newly inflated selected rows are left without a content description set here.
            if (!isSelected) {
                item.setContentDescription(AppBootstrap
                        .getAppContext().getString(ResourceIds.selectReplyPrefix)
                        + text.getSceneTalk());
            }
            int style = isSelected ? Typeface.BOLD : Typeface.NORMAL;
            textView.setTypeface(Typeface.defaultFromStyle(style));
            textView.setText(text.getSceneTalk());

            // Copies the loop index into a final local so the lambdas can capture it; position is
            // this card's index at bind time.
            final int position2 = i;
            imageView.setOnClickListener(v -> onEditClicked(reply, position2, v));
            item.setOnClickListener(v -> onSelectClicked(position, position2, v));
        }
    }

    /**
     * Sets selected to false on every text except the one at selectedIndex.
     */
    private void deselectOthers(int selectedIndex, List scenesList) {
        for (int i = 0; i < scenesList.size(); i++) {
            if (i == selectedIndex) {
                continue;
            }
            CommonSceneReply.ReplyText othersText = (CommonSceneReply.ReplyText) scenesList.get(i);
            othersText.setSelected(false);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final Button button;

        public FooterViewHolder(View view) {
            super(view);
            this.button = view.findViewById(LayoutResourceIds.addButton);
        }
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        final HyperCardBinding binding;

        public ReplyViewHolder(HyperCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
