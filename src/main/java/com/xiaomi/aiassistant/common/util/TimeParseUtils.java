/*
 * Measures the absolute gap between two millisecond timestamps, either as text in day, hour,
 * minute and second units or as checks against one and three whole days.
 */
package com.xiaomi.aiassistant.common.util;

public class TimeParseUtils {
    //时间差转换 格式2天5小时3分钟10秒
    public static String timeParse(long date1st, long date2nd) {
        String date = "";
        long difference;
        if (date1st < date2nd) {
            difference = date2nd - date1st;
        } else {
            difference = date1st - date2nd;
        }
        // Each unit is the whole count left after removing the larger units: 3,605,000 ms gives 0
        // days, 1 hour, 0 minutes and 5 seconds, and milliseconds below a second are dropped.
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference / (1000 * 60 * 60) - days * 24);
        long minutes = (difference / (1000 * 60) - days * 24 * 60 - hours * 60);
        long sec = (difference / (1000) - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        // Output starts at the largest non-zero unit and then lists every smaller unit, zeros
        // included, so the example above prints hours, 0 minutes and 5 seconds; a gap under one
        // second prints 0 seconds.
        if (days != 0) {
            date += "" + days + "\u5929";
            date += "" + hours + "\u5c0f\u65f6";
            date += "" + minutes + "\u5206\u949f";
            date += "" + sec + "\u79d2";
        } else if (hours != 0) {
            date += "" + hours + "\u5c0f\u65f6";
            date += "" + minutes + "\u5206\u949f";
            date += "" + sec + "\u79d2";
        } else if (minutes != 0) {
            date += "" + minutes + "\u5206\u949f";
            date += "" + sec + "\u79d2";
        } else if (sec != 0) {
            date += "" + sec + "\u79d2";
        } else {
            date = "0\u79d2";
        }
        return date;
    }

    public static boolean timeCompareGreat24Hours(long date1st, long date2nd) {
        long difference;
        if (date1st < date2nd) {
            difference = date2nd - date1st;
        } else {
            difference = date1st - date2nd;
        }
        long days = difference / (1000 * 60 * 60 * 24);
        // True once the gap reaches 86,400,000 ms.
        return days >= 1;
    }

    public static boolean timeCompareGreat3Days(long date1st, long date2nd) {
        long difference;
        if (date1st < date2nd) {
            difference = date2nd - date1st;
        } else {
            difference = date1st - date2nd;
        }
        long days = difference / (1000 * 60 * 60 * 24);
        // True once the gap reaches 259,200,000 ms, three whole days.
        return days >= 3;
    }
}
