/*
 * Tells whether the AI answering greeting has been customized. Greetings are compared against a
 * fixed template filled with every pairing of three preset user names and three preset AI names
 * from resources, plus the currently saved names. isPersonalizationEdited checks both the given
 * content and the stored first message, and reports edited only when neither matches any pairing.
 * isCustomGreeting makes that comparison by exact string equality.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.ArrayList;
import java.util.List;

import app.ResourceIds;

/**
 * 检查AI接听个性化是否有更改
 */
public abstract class PersonalizationChecker {
    /**
     * 判断个性化返回值是否更改
     * @param context 上下文
     * @param content 个性化
     */
    public static boolean isPersonalizationEdited(Context context, String content) {
        String myName = SettingsSp.ins().getPersonalizationMyName();
        String aiName = SettingsSp.ins().getPersonalizationAiName();

        // The template filled with the saved names is passed as the second value, so if that value
        // comes back it matches the saved-name pairing and the summary counts as not customized.
        String summary = SettingsSp.ins().getCallFirstDoMsg(String
                .format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName));
        Logger.i_secret("summary : " + summary);
        Logger.i_secret("personalizationMyName : " + myName);
        Logger.i_secret("personalizationAiName : " + aiName);

        List<String> myNameArray = new ArrayList<>();
        myNameArray.add(context.getString(ResourceIds.presetMyName1));
        myNameArray.add(context.getString(ResourceIds.presetMyName2));
        myNameArray.add(context.getString(ResourceIds.presetMyName3));
        myNameArray.add(myName);

        List<String> aiNameArray = new ArrayList<>();
        aiNameArray.add(context.getString(ResourceIds.presetAiName1));
        aiNameArray.add(context.getString(ResourceIds.presetAiName2));
        aiNameArray.add(context.getString(ResourceIds.presetAiName3));
        aiNameArray.add(aiName);

        boolean isContentEditable = isCustomGreeting(myNameArray, aiNameArray, content);
        boolean isSummaryEditable = isCustomGreeting(myNameArray, aiNameArray, summary);

        Logger.d("isPersonalizationEdited content : " + isContentEditable);
        Logger.d("isPersonalizationEdited summary : " + isSummaryEditable);

        // Both must be custom. Example: custom content with a default summary gives true && false,
        // which is false.
        return isContentEditable && isSummaryEditable;
    }

    /**
     * 判断是否为自定义问候语
     * @param myNameArray 我的名字
     * @param aiNameArray ai名字
     * @param content 问候语
     * @return 是否为自定义问候语
     */
    public static boolean isCustomGreeting(List<String> myNameArray, List<String> aiNameArray, String
            content) {
        // Each list holds four names, so 16 pairings are formatted. Equality is exact, so any
        // edit, even to punctuation or spacing, counts as custom, and null content never matches.
        for (String myName : myNameArray) {
            for (String aiName : aiNameArray) {
                if (String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName).equals(content)) {
                    return false;
                }
            }
        }

        for (String aiName : aiNameArray) {

            for (String myName : myNameArray) {
                if (String.format("你好，我是%s的%s，通话可能被录音，请说", myName, aiName).equals(content)) {
                    return false;
                }
            }
        }
        return true;
    }

}
