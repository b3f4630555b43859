/*
 * A preview row showing a sample assistant reply built from the owner's name and the assistant's
 * name for the current SIM. The names start as resource defaults, and refreshNames reloads them
 * from SettingsSp. refresh and refreshNames both trigger a rebind through notifyChanged. Each bind
 * sets the reply's minimum line count and alignment, then shows either the name-filled sample or a
 * fixed text, depending on the stored personalization flag.
 */
package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.xiaomi.aiasst.service.aicall.utils.ScreenUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

public class PersonalizationBottomReplyPreference extends EditTextPreference {
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private String myName = getContext().getString(StringRes.mystyle_setting_owner);
    private String aiName = getContext().getString(StringRes.call_setting_role_name_ai_name);

    public PersonalizationBottomReplyPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersonalizationBottomReplyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationBottomReplyPreference(Context context) {
        super(context);
    }

    private boolean isSpecialCardType(){
        // A stored second-card type of 3 switches every lookup here to the true variant of the
        // SettingsSp getters.
        return (SettingsSp.ins().getSecondCardType()) == 3;
    }

    public void refreshNames(){
        boolean isSpecialCardType = isSpecialCardType();
        myName = SettingsSp.ins().getPersonalizationMyName(isSpecialCardType);
        aiName = SettingsSp.ins().getPersonalizationAiName(isSpecialCardType);
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout item = (LinearLayout) holder.itemView;
        TextView reply = item.findViewById(IdRes.reply_text);
        // Small-screen flip devices get at least three lines; all others get at least two.
        if(ScreenUtils.isFlipDevice() && getContext().getResources().getBoolean(BoolRes.j18_small_screen)){
            reply.setMinLines(3);
        }else{
            reply.setMinLines(2);
        }
        if (LayoutDirectionUtil.isRtlLayout()){
            reply.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        } else {
            reply.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
        // When personalization is off, the sample names the chosen owner and assistant. A name
        // such as a<b is shown literally because it is escaped to a&lt;b first, and String.valueOf
        // turns a null name into the text "null".
        if(!SettingsSp.ins().getPersonalization((isSpecialCardType()))){
            // 名字由用户设置，插入 HTML 前先转义
            reply.setText(Html.fromHtml(String.format("了解了，我是<font color='#0D84FF'>%s</font>的<font color='#0D84FF'>%s</font>，你这边还有别的事吗",
                    TextUtils.htmlEncode(String.valueOf(myName)),TextUtils.htmlEncode(String.valueOf(aiName)))));
        }else {
            reply.setText(getContext().getString(StringRes.common_word_eg_article2));
        }
    }
}
