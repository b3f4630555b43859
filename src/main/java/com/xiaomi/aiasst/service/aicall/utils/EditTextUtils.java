/*
 * Installs two input filters on an EditText: one strips whitespace from each insertion, the other
 * caps the length of what remains.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtils {
    /**
     * 输入框不能输入空格和换行，最多输入5个字符
     */
    public static void configure(EditText et) {
        // 去掉输入内容中的空白和换行
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Returning null keeps the insertion unchanged; otherwise the cleaned copy replaces
            // it, so pasted "a b" becomes "ab".
            String speChat = source.toString();
            if (!TextUtils.isEmpty(speChat)) {
                if (speChat.contains(" ") || speChat.contains("\n") || speChat.contains("\r")) {
                    return speChat.replaceAll("\r|\n|\\s", "");
                }
            }
            return null;
        };
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(5);
        // Filters run in array order, so the cap counts the text after whitespace is removed.
        et.setFilters(new InputFilter[]{filter, lengthFilter});
    }
}
