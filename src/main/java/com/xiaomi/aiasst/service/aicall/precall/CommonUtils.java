/*
 * Holds two static helpers: one strips whitespace from text, and one tests whether a path exists.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

public class CommonUtils {
    private final static String TAG = "CommonUtils";

    private static Pattern REPLACE_BLANK_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Null or empty input returns an empty string; otherwise every whitespace character is
     * removed, so "a b c" becomes "abc".
     */
    public static String replaceBlank(String str) {
        if (TextUtils.isEmpty(str)) {//str<=> empty / null
            return "";
        }
        return (null != str) ? REPLACE_BLANK_PATTERN.matcher(str).replaceAll("") : "";
    }

    public static boolean isFileExit(String fname) {
        File file = new File(fname);
        if (file.exists()) {
            return true;
        }
        return false;
    }

}
