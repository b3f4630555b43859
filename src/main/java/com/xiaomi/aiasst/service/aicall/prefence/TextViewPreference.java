/*
 * An editable-text preference whose row, a SettingHelloLayout, shows a tip text and a number label
 * beside a checkbox. On each bind it fills both labels from fields, and it substitutes a default
 * tip in a different colour when the tip is empty. A tap on the tip checks the box and notifies
 * clickListener, but only when the box was unchecked.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.xiaomi.aiassistant.common.util.FontUtils;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import app.ColorRes;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.view.PaddingBottomTextView;
import com.xiaomi.aiasst.service.aicall.view.SettingHelloLayout;

public class TextViewPreference extends EditTextPreference {
    CheckBox checkBox;
    private PaddingBottomTextView normalTextView;
    private TextView numberView;
    int state = 0;
    private int lastState = 0;
    private String tipText = AppContextProvider.getAppContext().getString(StringRes.tip_edt_text);
    private String numberText;
    private String defaultTip = AppContextProvider.getAppContext().getString(StringRes.tip_edt_text);
    /**
     * When false, the tip is drawn in text_color at bind.
     */
    private boolean enabled = true;
    ActionListener clickListener;
    public TextViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPreference(Context context) {
        super(context,null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The cast requires the row's root view to be a SettingHelloLayout.
        SettingHelloLayout settingHelloLayout = (SettingHelloLayout) holder.itemView;
        normalTextView = settingHelloLayout.findViewById(IdRes.text_normal);
        numberView = settingHelloLayout.findViewById(IdRes.text_number);
        checkBox = settingHelloLayout.findViewById(IdRes.checkbox);
        FontUtils.applyFont(normalTextView);
        normalTextView.setText(tipText);
        if (!enabled) {
            normalTextView.setTextColor(getContext().getColor(ColorRes.text_color));
        }
        // Checked after the enabled branch, so an empty tip always shows the default text in the
        // in-call colour, replacing any colour set just above.
        if (TextUtils.isEmpty(tipText)) {
            normalTextView.setText(defaultTip);
            normalTextView.setTextColor(getContext().getColor(ColorRes.call_screen_in_call_text_color));
        }
        numberView.setText(numberText);
        // Long presses are consumed so they trigger nothing else on the tip.
        normalTextView.setOnLongClickListener(v -> true);
        normalTextView.setOnClickListener(v -> {
            // Acts only on an unchecked box, so the listener fires once on the change to checked
            // and later taps do nothing.
            if (!checkBox.isChecked()) {
                checkBox.setChecked(true);
                if (clickListener != null) {
                    clickListener.onAction();
                }
            }
        });
        super.onBindViewHolder(holder);
    }

    public interface ActionListener {
        void onAction();
    }
}
