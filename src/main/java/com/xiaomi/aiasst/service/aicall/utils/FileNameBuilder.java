/*
 * Builds a file name from fixed items joined by underscores, followed by an underscore, a local
 * timestamp and a suffix. Content items are wrapped around the fixed items in order as
 * "item(fixed)", and are shortened or dropped so the name fits within 50 characters minus the
 * suffix.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import app.AppBootstrap;

import com.xiaomi.aiassistant.common.util.sp.ContactNameUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public abstract class FileNameBuilder {
    /**
     * 文件名（含时间戳与后缀）的总长度上限
     */
    private static final int AVAILABLE_CAPACITY = 50;

    /**
     * @param content 可裁剪项，依次以“项(固定项)”的形式插入到对应固定项之前，超出剩余容量时截断
     * @param fixed 固定项，以下划线连接
     * @param suffix 后缀内容，追加在时间戳之后
     * */
    public static String buildFileName(List<String> content, List<String> fixed, String suffix) {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone tz = Calendar.getInstance().getTimeZone();
        format.setTimeZone(tz);
        // The timestamp counts against the cap. With ".mp3", the suffix is 19 characters, which
        // leaves 31 for the name.
        suffix = "_" + format.format(Calendar.getInstance().getTime()) + suffix;

        StringBuilder name = new StringBuilder();
        int maxLength = AVAILABLE_CAPACITY - suffix.length();
        for (int i = 0, size = fixed.size(); i < size; i++) {
            String prefix = i > 0 ? "_" : "";
            name.append(prefix).append(fixed.get(i));
        }
        // Capacity is what content may still add, parentheses included.
        int capacity = maxLength - name.length();
        // Each pass needs at least three free characters: two parentheses plus one character. idx
        // marks the start of the fixed item the next content wraps.
        for(int i = 0, size = content.size(), idx = 0; i < size && capacity > 2; i++) {
            String item = content.get(i);

            // 本次写入字段为空且存在固定项，则读取联系人姓名字段
            if (TextUtils.isEmpty(item) && !fixed.isEmpty()) {
                // The contact name is looked up from the first fixed item, whichever fixed item
                // this content belongs to.
                item = ContactNameUtil.findContactName(AppBootstrap.getAppContext(), fixed.get(0));
            }
            item = item == null ? "" : item;

            // 字段超出剩余容量（需预留括号）时截断
            item = item.length() > capacity - 2 ? item.substring(0, capacity -2) : item;

            // 字段为空，跳过本次写入，指针移到下一个固定项
            if (TextUtils.isEmpty(item)) {
                idx += 1;
                idx = name.indexOf("_", idx) + 1;
            }
            // 字段非空，以“字段(固定项)”的形式写入
            else {
                // Example: with fixed ["13800","abc"] and content ["Tom"], the name becomes
                // "Tom(13800)_abc", and idx moves to 11, the start of "abc".
                name.insert(idx, item + "(");
                idx += 1;
                idx = name.indexOf("_", idx);
                idx = idx < 0 ? name.length() : idx;
                name.insert(idx, ')');

                // 若括号内为空，则删除括号
                if (name.charAt(idx - 1) == '(') {
                    name.deleteCharAt(idx - 1);
                    name.deleteCharAt(idx - 1);
                }
                // 否则指针跳过右括号与下划线，并扣除括号占用的容量
                else {
                    idx = idx + 2;
                    capacity = capacity - 2;
                }

                capacity = capacity - item.length();
            }
        }

        // The cut comes before the suffix, so a long final item can lose its closing parenthesis.
        String realName = name.substring(0, Math.min(maxLength, name.length())) + suffix;
        // These replacements run after the cut, and each '+' adds one character.
        realName = realName.replace(',', 'p');
        realName = realName.replace("+", "00");
        realName = realName.replace('*', 's');
        return realName;
    }
}
