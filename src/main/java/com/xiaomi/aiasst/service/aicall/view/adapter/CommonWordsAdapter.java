/*
 * Shows editable common phrases in a draggable list with two looks: normal mode with edit and
 * delete buttons, and sort mode with a drag handle instead. The mode flag is set by the
 * constructor or by setEditMode, and is read on each bind, so rows change look only when rebound.
 * When a single phrase is left, its delete button is hidden but keeps its space. Background, touch
 * feedback and the Folme touch effect are applied again on every bind.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.AppBootstrap;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;

import java.util.List;

import miuix.animation.Folme;

import app.cta.ThemeUtils;
import app.cta.TouchFeedback;

public class CommonWordsAdapter extends BaseItemDraggableAdapter<CommonListBean, BaseViewHolder> {

    public CommonWordsAdapter(List<CommonListBean> data, boolean is_editshow) {
        super(LayoutRes.commonWordItem, data);
        this.is_editshow = is_editshow;
    }

    /**
     * 是否处于排序编辑模式.
     */
    private boolean is_editshow;

    @Override
    protected void convert(BaseViewHolder helper, CommonListBean item) {
        TextView text = helper.itemView.findViewById(LayoutResourceIds.messageText);
        View edit_button = helper.itemView.findViewById(LayoutResourceIds.editButton);
        View delete_button = helper.itemView.findViewById(LayoutResourceIds.deleteButton);
        View sortImg = helper.itemView.findViewById(LayoutResourceIds.dragHandle);
        View itemBackgroundView = helper.itemView.findViewById(LayoutResourceIds.itemBackground);
        // The background drawable is chosen on each bind from the current theme, so rows bound
        // after a theme switch pick up the matching drawable.
        if (ThemeUtils.isDarkTheme()) {
            itemBackgroundView.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.itemBackgroundDark));
        } else {
            itemBackgroundView.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.itemBackgroundLight));
        }

        TouchFeedback.applyTouchFeedback(edit_button, delete_button);
        Folme.useAt(helper.itemView).touch().setTintMode(0).handleTouchOf(helper.itemView);

        // In sort mode the text uses the edit color and only the drag handle shows. In normal mode
        // the text uses the normal color and the handle is hidden.
        if (is_editshow) {
            text.setTextColor(Color.WHITE);
            edit_button.setVisibility(View.GONE);
            delete_button.setVisibility(View.GONE);
            sortImg.setVisibility(View.VISIBLE);
            text.setTextColor(mContext.getColor(ColorRes.editTextColor));
        } else {
            text.setTextColor(mContext.getColor(ColorRes.normalTextColor));
            edit_button.setVisibility(View.VISIBLE);
            delete_button.setVisibility(View.VISIBLE);
            sortImg.setVisibility(View.GONE);
        }
        // This runs after the mode branch. With one phrase left, the button is INVISIBLE: it keeps
        // its space, but the phrase cannot be deleted. Otherwise only normal mode shows it.
        if(getData().size() == 1) {
            delete_button.setVisibility(View.INVISIBLE);
        } else if (!is_editshow) {
            delete_button.setVisibility(View.VISIBLE);
        }
        // The background, edit and delete buttons are registered for child clicks here.
        helper.setText(LayoutResourceIds.messageText, item.getWords())
                .addOnClickListener(LayoutResourceIds.itemBackground)
                .addOnClickListener(LayoutResourceIds.editButton)
                .addOnClickListener(LayoutResourceIds.deleteButton);
    }

    /**
     * Only stores the flag. Rows already drawn keep their old mode until the adapter binds them
     * again.
     */
    public void setEditMode(boolean mIsShow) {
        is_editshow = mIsShow;
    }
}
