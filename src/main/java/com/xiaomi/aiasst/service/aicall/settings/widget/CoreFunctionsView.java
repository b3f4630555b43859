/*
 * Custom tile that reads an icon, two strings, an icon visibility and an action code from XML
 * attributes, then inflates a child layout and fills it. The background drawable is chosen by the
 * dark mode state at construction time, and touch feedback is applied to the whole tile. The
 * action code is read back by CoreFunctionsViewGroup to decide what a click opens.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.LayoutRes;
import app.StyleableRes;
import app.cta.ThemeUtils;
import app.cta.TouchFeedback;

import aicall.ui.binding.MarqueeItemBinding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

public class CoreFunctionsView extends FrameLayout {

    /**
     * Defaults to -1 when the attribute is missing; CoreFunctionsViewGroup has no case for -1, so
     * such a tile does nothing on click.
     */
    private int intentAction;

    private final Drawable icon;
    private final String titleText;
    private final String subtitleText;
    private int iconVisibility;

    private MarqueeItemBinding binding;


    public CoreFunctionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute values are copied into fields before the typed array is recycled, which is why
     * setupLayout can still use them afterward.
     */
    public CoreFunctionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.coreFunctionsAttrs);

        icon = a.getDrawable(StyleableRes.coreFunctionsIcon);
        titleText = a.getString(StyleableRes.coreFunctionsTitle);
        subtitleText = a.getString(StyleableRes.coreFunctionsSubtitle);

        // Passed straight to setVisibility, so the attribute must hold one of View.VISIBLE,
        // INVISIBLE or GONE. It defaults to GONE.
        iconVisibility = a.getInt(StyleableRes.coreFunctionsIconVisibility, View.GONE);
        intentAction = a.getInt(StyleableRes.coreFunctionsIntentAction, -1);

        a.recycle();

        setupLayout();
    }

    private void setupLayout() {
        // Inflated with no parent and then attached with addView, so the child's root is the only
        // view under this FrameLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            LayoutRes.layout_core_functions_child,
            null,
            false
        );

        addView(binding.rootLayout);

        // The theme is checked once here, so switching to dark mode later does not update a tile
        // that already exists.
        if (ThemeUtils.isDarkMode()) {
            binding.rootLayout.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.coreFunctionsBgDark));
        } else {
            binding.rootLayout.setBackground(AppBootstrap.getAppContext().getDrawable(ImageResourceIds.coreFunctionsBg));
        }
        // The attributes map onto differently named views: the icon goes to arrowView, the title
        // to subtitleText and the subtitle to marqueeText.
        binding.arrowView.setImageDrawable(icon);
        binding.subtitleText.setText(titleText);
        binding.marqueeText.setText(subtitleText);
        binding.arrowView.setVisibility(iconVisibility);
        TouchFeedback.applyTouchFeedback(this);

    }

    public int getIntentAction() {
        return intentAction;
    }

    /**
     * Acts on iconView, which is a different view from arrowView, the one the icon visibility
     * attribute controls.
     */
    public void setCoreFunctionsImgVisibility(int visibility) {
        binding.iconView.setVisibility(visibility);
    }

    public void setCoreFunctionsTextVisibility(int visibility){
        binding.titleText.setVisibility(visibility);
    }
}
