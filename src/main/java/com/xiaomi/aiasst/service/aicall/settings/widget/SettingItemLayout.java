/*
 * Setting row that reads its title, subtitle, hint, visibilities, arrow flag and action code from
 * two styled attribute sets. It inflates a row layout, fills it and attaches its root. An empty
 * subtitle or hint always hides that view, whatever its visibility attribute says. The arrow is
 * mirrored in right-to-left layouts. Setters let callers change the title and subtitle text and
 * the subtitle visibility later.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import app.LayoutRes;
import app.StyleableRes;

import aicall.ui.binding.ImageTextLinearBinding;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

public class SettingItemLayout extends FrameLayout {

    private ImageTextLinearBinding binding;

    private int hintVisibility;
    private final int subtitleVisibility;
    private final String title;
    private String hint;
    private final String subtitle;
    private final int intentAction;
    private boolean showArrow;

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Two attribute sets are read from the same attrs: one gives the visibilities, action code
        // and arrow flag, the other gives the three strings.
        TypedArray externalAttrs = context.obtainStyledAttributes(attrs, StyleableRes.settingItemAttrs);
        TypedArray internalAttrs = context.obtainStyledAttributes(attrs, StyleableRes.settingItemTextAttrs);

        subtitleVisibility = externalAttrs.getInt(StyleableRes.settingItemSubtitleVisibility, View.GONE);
        hintVisibility = externalAttrs.getInt(StyleableRes.settingItemHintVisibility, View.GONE);
        title = internalAttrs.getString(StyleableRes.settingItemTextTitle);
        subtitle = internalAttrs.getString(StyleableRes.settingItemTextSubtitle);
        hint = internalAttrs.getString(StyleableRes.settingItemTextHint);
        // Defaults to -1 when the attribute is missing; callers read it through getIntentAction.
        intentAction = externalAttrs.getInt(StyleableRes.settingItemIntentAction, -1);
        showArrow = externalAttrs.getBoolean(StyleableRes.settingItemShowArrow,true);

        // Both arrays are recycled only after every value has been copied into a field.
        externalAttrs.recycle();
        internalAttrs.recycle();
        initView();

    }

    private void initView() {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                LayoutRes.layout_setting_item,
                null,
                false
        );

        // The attributes map onto differently named views: the title goes to valueView and the
        // hint to titleView.
        binding.valueView.setText(title);
        binding.subtitleView.setText(subtitle);
        binding.titleView.setText(hint);
        binding.titleView.setVisibility(hintVisibility);
        binding.subtitleView.setVisibility(subtitleVisibility);

        if (showArrow) {
            binding.imageView.setVisibility(VISIBLE);
        }else {
            binding.imageView.setVisibility(GONE);
        }
        // A scale of -1 flips the arrow horizontally, so it points the other way in right-to-left
        // layouts.
        if (LayoutDirectionUtil.isRtlLayout()){
            binding.imageView.setScaleX(-1f);
        } else {
            binding.imageView.setScaleX(1f);
        }
        // Runs after the attribute visibility is applied, so an empty subtitle is hidden even when
        // the attribute says VISIBLE.
        if (TextUtils.isEmpty(subtitle)) {
            binding.subtitleView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(hint)) {
            binding.titleView.setVisibility(GONE);
        }

        addView(binding.getRoot());
    }

    public int getIntentAction() {
        return intentAction;
    }

    public TextView getSubtitleView(){
        return binding.subtitleView;
    }

    /**
     * Only the text changes here. A subtitle hidden at construction because it was empty stays
     * hidden until setSubtitleVisibility is called.
     */
    public void setSubtitle(String subtitle){
        binding.subtitleView.setText(subtitle);
    }

    public void setSubtitleVisibility(int visibility){
        binding.subtitleView.setVisibility(visibility);
    }
    /**
     * Updates valueView, the same view that received the title attribute.
     */
    public void setTitle(String titleText) {
        binding.valueView.setText(titleText);
    }
}
