/*
 * Binds AnswerListBean rows into a draggable list. isEditMode, seeded by the constructor and
 * changed by setEditMode, switches every row between a masked look and a normal look. The masked
 * look hides the delete and drag views and uses the selected colour; the normal look shows them.
 * Rows with empty words show emptyReplyHint, and each row registers child clicks on its background
 * and action views.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.AppBootstrap;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;

import java.util.List;

import miuix.animation.Folme;

import app.cta.ThemeUtils;
import app.cta.TouchFeedback;

public class CustomMadeReplyAdapter extends BaseItemDraggableAdapter<DataBean.CustomReplyListBean.AnswerListBean, BaseViewHolder> {
    private boolean isEditMode;

    public CustomMadeReplyAdapter(List list, boolean isEmptyList) {
        super(LayoutRes.layoutCustomReply, list);
        // A list that holds only a placeholder starts in the masked look from the first bind.
        this.isEditMode = isEmptyList;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean.CustomReplyListBean.AnswerListBean item) {
        TextView content = helper.itemView.findViewById(LayoutResourceIds.idItemText);
        View delete = helper.itemView.findViewById(LayoutResourceIds.idItemAction);
        View dragIcon = helper.itemView.findViewById(LayoutResourceIds.idDragHandle);
        View mask = helper.itemView.findViewById(LayoutResourceIds.idItemMarker);
        View backgroundView = helper.itemView.findViewById(LayoutResourceIds.idItemBackground);
        // The background is picked from night mode on every bind, so a theme change shows up when
        // rows are rebound.
        if (ThemeUtils.isNightMode()) {
            backgroundView.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.itemBackgroundDark));
        } else {
            backgroundView.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.itemBackgroundLight));
        }
        TouchFeedback.applyTouchFeedback(delete, dragIcon);
        TouchFeedback.applyTouchFeedback(delete, dragIcon);
        Folme.useAt(helper.itemView).touch().setTintMode(0).handleTouchOf(helper.itemView);
        // In edit mode the final text colour is colorSelected, set after the other views are
        // hidden and the mask is shown.
        if (isEditMode) {
            content.setTextColor(Color.WHITE);
            delete.setVisibility(View.GONE);
            dragIcon.setVisibility(View.GONE);
            mask.setVisibility(View.VISIBLE);
            content.setTextColor(mContext.getColor(ColorRes.colorSelected));
        } else {
            content.setTextColor(mContext.getColor(ColorRes.colorText));
            delete.setVisibility(View.VISIBLE);
            dragIcon.setVisibility(View.VISIBLE);
            mask.setVisibility(View.GONE);
        }
        // Both branches register the same two child clicks; only the displayed text differs.
        if (TextUtils.isEmpty(item.getWords())) {
            helper.setText(LayoutResourceIds.idItemText, mContext.getString(ResourceIds.emptyReplyHint))
                    .addOnClickListener(LayoutResourceIds.idItemBackground)
                    .addOnClickListener(LayoutResourceIds.idItemAction);
        } else {
            helper.setText(LayoutResourceIds.idItemText, item.getWords())
                    .addOnClickListener(LayoutResourceIds.idItemBackground)
                    .addOnClickListener(LayoutResourceIds.idItemAction);

        }
    }

    /**
     * Only rows bound afterwards change; callers redraw the list, as CommonWordsFragment does with
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
