/*
 * Checks a string for characters in the U+4E00 to U+9FA5 range, for ASCII letters or for digits.
 * Also compares a string, with punctuation stripped, against a preset string array resource.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.AppBootstrap;
import app.PrimaryResourceIds;

public abstract class TextCheckUtils {
    public static boolean containsChinese(String slotValue) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = pattern.matcher(slotValue);
        return m.find();
    }

    public static boolean containsLetter(String slotValue) {
        return slotValue.matches(".*[a-zA-Z].*");
    }

    public static boolean containsDigit(String slotValue) {
        return slotValue.matches(".*[0-9].*");
    }

    public static boolean matchesPresetString(String slotValue) {
        // \p{Punct} covers only ASCII punctuation, so "ok!" becomes "ok" before the exact
        // comparison with each preset entry.
        String tmp = slotValue.replaceAll("\\p{Punct}", "");
        Resources resources = AppBootstrap.getAppContext().getResources();
        String[] preset = resources.getStringArray(PrimaryResourceIds.valueId);
        for (String pre : preset) {
            if (TextUtils.equals(pre, tmp)) {
                return true;
            }
        }
        return false;
    }
}
