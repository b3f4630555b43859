/*
 * Lists quick reply strings, one text row each, aligned to the current layout direction. Each
 * row's text is registered for child clicks, so the adapter's child-click listener receives taps
 * on it.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import app.LayoutRes;
import app.LayoutResourceIds;

import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

import java.util.List;

import app.cta.TouchFeedback;

public class CallScreenWindowReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CallScreenWindowReplyAdapter(List<String> data) {
        super(LayoutRes.windowReplyItem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView apprText = helper.itemView.findViewById(LayoutResourceIds.replyText);
        // Gravity is set on every bind, right for right-to-left layouts and left otherwise, so
        // recycled rows follow the current direction.
        if(LayoutDirectionUtil.isRtlLayout()){
            apprText.setGravity(Gravity.RIGHT);
        }else{
            apprText.setGravity(Gravity.LEFT);
        }
        helper.setText(LayoutResourceIds.replyText, item)
                .addOnClickListener(LayoutResourceIds.replyText);
        TouchFeedback.applyTouchFeedback(apprText);
    }
}
