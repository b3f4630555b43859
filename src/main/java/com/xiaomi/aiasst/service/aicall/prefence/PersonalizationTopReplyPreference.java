/*
 * A text preference row that previews the AI's reply. It keeps the owner and AI names, first from
 * string resources and reloaded from SettingsSp by refreshNames. Each bind sets the reply text's
 * minimum lines by device type and aligns it to the reading direction. It then shows either a
 * fixed example string or the names inserted into an HTML template.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

public class PersonalizationTopReplyPreference extends EditTextPreference {
    private String ownerName = getContext().getString(StringRes.mystyle_setting_owner);
    private String aiName = getContext().getString(StringRes.call_setting_role_name_ai_name);

    public PersonalizationTopReplyPreference(Context context) {
        super(context);
    }

    public PersonalizationTopReplyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationTopReplyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The card counts as second only when SettingsSp reports card type 3; the flag picks which
     * stored names and switch are read.
     */
    private boolean isSecondCard() {
        int cardType = SettingsSp.ins().getSecondCardType();
        return cardType == 3;
    }

    /**
     * Reloads both names for the chosen slot and rebinds the row so the preview shows them.
     */
    public void refreshNames() {
        boolean isSecond = isSecondCard();
        ownerName = SettingsSp.ins().getPersonalizationMyName(isSecond);
        aiName = SettingsSp.ins().getPersonalizationAiName(isSecond);
        notifyChanged();
    }

    public void notifyRefresh() {
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout replyLayout = (LinearLayout)holder.itemView;
        TextView textView = replyLayout.findViewById(IdRes.reply_text);
        // Three minimum lines only on this device type with the small-screen flag set, two in
        // every other case.
        if (DeviceTypeUtil.isCetus()) {
            boolean smallScreen = getContext().getResources().getBoolean(BoolRes.j18_small_screen);
            if (smallScreen) {
                textView.setMinLines(3);
            } else {
                textView.setMinLines(2);
            }
        } else {
            textView.setMinLines(2);
        }
        // Text sits against the right edge in right-to-left layouts and the left edge otherwise,
        // centred vertically in both.
        if (LayoutDirectionUtil.isRtlLayout()) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        boolean isSecond = isSecondCard();
        boolean onOff = SettingsSp.ins().getPersonalization(isSecond);
        // When the switch for this slot is on, the example string replaces the personalised
        // template.
        if (onOff) {
            textView.setText(getContext().getString(StringRes.common_word_eg));
        } else {
            String template = "我是<font color='#0D84FF'>%s</font>的<font color='#0D84FF'>%s</font>，他现在不方便，有事你可以和我说，我尽快为你转达";
            // The owner name fills the first %s and the AI name the second, each wrapped in a
            // coloured font tag that Html.fromHtml turns into styled text.
            String text = String.format(template, ownerName, aiName);
            textView.setText(Html.fromHtml(text));
        }
    }
}
