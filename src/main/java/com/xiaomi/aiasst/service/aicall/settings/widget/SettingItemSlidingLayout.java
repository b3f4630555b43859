/*
 * Builds a settings row with a title, a subtitle and a slide switch. The constructor reads these
 * values from XML attributes, then inflates a data-bound layout and adds it as a child. Clicking
 * the row's root flips the switch. After construction, callers can set the switch state, attach a
 * checked-change listener or replace the subtitle.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.LayoutRes;
import app.resources.styleable.StyleableIds;
import com.xiaomi.aiasst.service.aicall.view.NoSaveStateSlideButton;

import aicall.ui.binding.SlideButtonLayoutBinding;

public class SettingItemSlidingLayout extends FrameLayout {

    private final String title;
    private final String subtitle;
    private boolean slidingBtnChecked;

    private SlideButtonLayoutBinding binding;

    public SettingItemSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemSlidingLayout(Context context,
                                    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two attribute sets are read from the same attrs: the switch-specific set supplies the
        // checked flag and the shared text set supplies the title and subtitle. Both arrays are
        // recycled once they have been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SettingItemSlidingLayout);
        TypedArray text = context.obtainStyledAttributes(attrs, StyleableIds.SettingItemText);
        title = text.getString(StyleableIds.SettingItemText_title);
        subtitle = text.getString(StyleableIds.SettingItemText_subtitle);
        // The switch starts unchecked when the XML does not set the attribute.
        slidingBtnChecked = ta.getBoolean(StyleableIds.SettingItemSlidingLayout_checked, false);
        ta.recycle();
        text.recycle();

        // This must come after the fields are assigned, because initViews copies title, subtitle
        // and checked state into the inflated views.
        initViews();
    }

    private void initViews() {
        binding =
                (SlideButtonLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes.layout_setting_item_sliding, null, false);
        binding.titleView.setText(title);

        binding.subtitleView.setText(subtitle);
        binding.slideButton.setChecked(slidingBtnChecked);

        // 点击item，相当于操作滑动开关
        binding.rootLayout.setOnClickListener(this::toggleSlidingBtn);

        addView(binding.getRoot());
    }

    /**
     * 改变开关状态
     */
    private void toggleSlidingBtn(View v) {
        // Flipping the switch directly leaves slidingBtnChecked unchanged, so that field holds
        // only the XML value or the last setSlidingBtnState argument.
        NoSaveStateSlideButton slideButton = binding.slideButton;
        slideButton.setChecked(!slideButton.isChecked());
    }

    /**
     * 设置开关是否打开
     */
    public void setSlidingBtnState(boolean state) {
        slidingBtnChecked = state;
        binding.slideButton.setChecked(slidingBtnChecked);
    }


    /**
     * 设置滑动开关事件监听
     */
    public void setSlidingBtnChangeListener(CompoundButton.OnCheckedChangeListener l) {
        // The listener goes straight onto the switch, so it sees changes made by row clicks and by
        // setSlidingBtnState.
        binding.slideButton.setOnCheckedChangeListener(l);
    }

    public void setSubTitle(String s) {
        binding.subtitleView.setText(s);
    }
}
