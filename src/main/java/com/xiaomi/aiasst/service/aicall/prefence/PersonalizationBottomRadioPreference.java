package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceViewHolder;

import app.cta.ScreenUtil;

import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

import miuix.preference.RadioButtonPreference;

/**
 * Radio row of the older screens. It tells a caller when it has been bound and lines its radio up
 * with the text row on a pad; the three constructors let it be built from code or from XML.
 */
public class PersonalizationBottomRadioPreference extends RadioButtonPreference {
    /** Told when the row has been bound. */
    public interface BindCompleteListener {
        void onBindComplete();
    }

    private BindCompleteListener bindCompleteListener;
    private View itemView;

    public PersonalizationBottomRadioPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonalizationBottomRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationBottomRadioPreference(Context context) {
        super(context);
    }

    public void setBindCompleteListener(BindCompleteListener listener) {
        this.bindCompleteListener = listener;
    }

    /**
     * On a pad with a right-to-left layout the radio gets the start margin of the text row above
     * it (px_45; none on a small screen). Only valid after a bind.
     */
    public void applyLayoutMargins() {
        View checkBox = itemView == null ? null : itemView.findViewById(android.R.id.checkbox);
        if (checkBox == null || !(checkBox.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        boolean isSmallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);
        if (ScreenUtil.isPadScreen() && LayoutDirectionUtil.isRtlLayout()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) checkBox.getLayoutParams();
            layoutParams.setMarginStart(isSmallScreen ? 0 : getContext().getResources().getDimensionPixelOffset(AiCallDimens.px_45));
            checkBox.setLayoutParams(layoutParams);
        }
    }

    public void refresh() {
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        itemView = holder.itemView;
        if (bindCompleteListener != null) {
            bindCompleteListener.onBindComplete();
        }
    }
}
