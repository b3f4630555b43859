/*
 * Decides whether a first-call greeting has been customized away from a fixed template. The
 * template has two format slots, filled with an owner name and an assistant name. isEdited reads
 * the stored names and message, choosing secondary-card settings or the defaults, and builds four
 * owner and four assistant candidates. It then asks isPersonalizationEdited about both the given
 * text and the stored message. isPersonalizationEdited reports "not edited" as soon as any
 * owner/assistant pairing reproduces the text exactly.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import java.util.ArrayList;

public class PersonalizationFirstMsgStateUtil {
    /**
     * The first placeholder receives the owner name and the second the assistant name, matching
     * the argument order of the String.format calls below.
     */
    private static final String PERSONALIZATION_SAMPLE = "\u4f60\u597d\uff0c\u6211\u662f%s\u7684%s\uff0c\u901a\u8bdd\u53ef\u80fd\u88ab\u5f55\u97f3\uff0c\u8bf7\u8bf4";

    /**
     * Returns false when str equals the template filled with some owner/assistant pair, and true
     * otherwise, including when either list is empty. For example, with owners [A, B], assistants
     * [X] and str equal to template(B, X), the match comes on the second outer iteration and the
     * result is false. With four names in each list there are up to 16 comparisons per pass.
     */
    public static boolean isPersonalizationEdited(ArrayList<String> ownerNames, ArrayList<String> assistantsNames, String str) {
        boolean ret = true;

        // 主人称呼在外层, 遍历所有称呼组合
        for (String owner : ownerNames) {
            for (String assistantName : assistantsNames) {
                String format = String.format(PERSONALIZATION_SAMPLE, owner, assistantName);
                if (format.equals(str)) {
                    ret = false;
                    break;
                }
            }
            if (!ret) {
                break;
            }
        }

        // 助理称呼在外层, 再遍历一次所有可能称呼
        if (ret) {
            for (String assistantName : assistantsNames) {
                for (String owner : ownerNames) {
                    String format = String.format(PERSONALIZATION_SAMPLE, owner, assistantName);
                    if (format.equals(str)) {
                        ret = false;
                        break;
                    }
                }
                if (!ret) {
                    break;
                }
            }
        }
        return ret;
    }

    public static boolean isEdited(Context context, String str) {
        boolean result = true;

        String afterDefaultOwner;
        String personalizationMyName;
        String personalizationAiName;

        // When the card id is 1, getCardQuantity returns true and the secondary-card
        // personalization switch is on, names and message are read through the overloads taking
        // true; otherwise the default overloads are used.
        int callInCardId = SimUtils.getCallInCardId();

        if (callInCardId == 1 && SimUtils.getCardQuantity() && SettingsSp.ins().getSecondaryCardSwitchPersonalization()) {
            personalizationMyName = SettingsSp.ins().getPersonalizationMyName(true);
            personalizationAiName = SettingsSp.ins().getPersonalizationAiName(true);
            // The template filled with the stored names is passed to getCallFirstDoMsg together
            // with the secondary-card flag.
            String defaultOwner = String.format(PERSONALIZATION_SAMPLE, personalizationMyName, personalizationAiName);
            afterDefaultOwner = SettingsSp.ins().getCallFirstDoMsg(defaultOwner, true);
        } else {
            personalizationMyName = SettingsSp.ins().getPersonalizationMyName();
            personalizationAiName = SettingsSp.ins().getPersonalizationAiName();
            String defaultOwner = String.format(PERSONALIZATION_SAMPLE, personalizationMyName, personalizationAiName);
            afterDefaultOwner = SettingsSp.ins().getCallFirstDoMsg(defaultOwner);
        }

        Logger.i_secret("summary : " + afterDefaultOwner);
        Logger.i_secret("personalizationMyName : " + personalizationMyName);
        Logger.i_secret("personalizationAiName : " + personalizationAiName);

        ArrayList<String> myNames = new ArrayList<>();
        myNames.add(context.getString(R.string.mystyle_setting_owner));
        myNames.add(context.getString(R.string.mystyle_setting_boss));
        myNames.add(context.getString(R.string.mystyle_setting_owner_king));
        // The stored custom name is the fourth candidate, so a text built from the user's own
        // names also counts as an unedited template.
        myNames.add(personalizationMyName);

        ArrayList<String> aiNames = new ArrayList<>();
        aiNames.add(context.getString(R.string.call_setting_role_name_ai_name));
        aiNames.add(context.getString(R.string.call_setting_role_name_assistant_name));
        aiNames.add(context.getString(R.string.call_setting_role_name_assistants_name));
        aiNames.add(personalizationAiName);

        boolean editedContent = isPersonalizationEdited(myNames, aiNames, str);
        // The stored message is tested the same way as the given text; both results feed the check
        // below.
        boolean editedSummary = isPersonalizationEdited(myNames, aiNames, afterDefaultOwner);

        Logger.d("isPersonalizationEdited content : " + editedContent);
        Logger.d("isPersonalizationEdited summary : " + editedSummary);

        // True only when both the given text and the stored message differ from every template
        // combination. If either matches one of them, the result is false.
        if (!editedContent || !editedSummary) {
            result = false;
        }

        return result;
    }
}
