/*
 * A text preference whose bound row view is cast to a TextView and coloured with the colour
 * resource held in colorRes on every bind.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import app.ColorRes;

import miuix.preference.TextPreference;

public class TextColorPreference extends TextPreference {
    /**
     * Package-private and read at each bind, so a new value takes effect only when the row is
     * bound again.
     */
    int colorRes=ColorRes.share_call_log_menu_color_selected;
    public TextColorPreference(Context context) {
        super(context);
    }

    public TextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView=(TextView) holder.itemView;
        textView.setTextColor(this.getContext().getColor(colorRes));

    }
}
