/*
 * Wraps android.util.Log so that tags containing "SimUtils" are written only when verbose logging
 * is enabled for that base tag, while d and two-argument e always log. It also masks personal data
 * before logging: pii hides most characters of a string by its length, and piiEmail hides the
 * local part of a valid address and keeps the domain.
 */
package com.android.miuicontacts.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {
    private static final String EMAIL_MATCHER = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    public static final String SIM_TAG = "SimUtils";
    public static final String TAG_SIMCONTACT = "SimUtils:simcontact";
    public static final String TAG_SIMCOMM = "SimUtils:simcomm";
    public static final String TAG_MSIMCARD = "SimUtils:msimcard";

    /**
     * Writes at debug level, not verbose, once the tag passes isLoggable.
     */
    public static void v(String tag, String msg) {
        if (isLoggable(tag)) {
            Log.d(tag, msg);
        }
    }

    /**
     * Not gated by isLoggable, so SIM-tagged messages appear even when verbose logging is off.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLoggable(tag)) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(tag)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Unlike the two-argument e, this overload is gated, so a SIM-tagged error with a throwable
     * can be dropped.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(tag)) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Any tag containing "SimUtils", such as the three SimUtils:* tags, is checked against the
     * base SIM_TAG, so one verbose setting controls them all; every other tag passes.
     */
    private static boolean isLoggable(String tag) {
        if (tag.contains(SIM_TAG)) {
            return Log.isLoggable(SIM_TAG, Log.VERBOSE);
        }
        return true;
    }

    /**
     * Chooses how much to keep by length: 11 or more keeps two at each end ("13812345678" gives
     * "13*******78"), 6 to 10 keeps the last two, 2 to 5 keeps the last one ("abc" gives "**c"),
     * and one character is fully masked.
     */
    public static String pii(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            int len = s == null ? 0 : s.length();
            if (len >= 11) {
                return pii(s, 2, 2);
            } else if (len >= 6) {
                return pii(s, 0, 2);
            } else {
                return len >= 2 ? pii(s, 0, 1) : pii(s, 0, 0);
            }
        }
    }

    // Masks every character except the first 'prefix' and the last 'suffix' ones with '*'
    private static String pii(final CharSequence pii, final int prefix, final int suffix) {
        int len = pii == null ? 0 : pii.length();
        if (len == 0) {
            return "";
        }
        final StringBuilder ret = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // A character is kept only if it falls in the first prefix positions or the last
            // suffix positions.
            ret.append(i >= prefix && i < len - suffix ? '*' : pii.charAt(i));
        }
        return ret.toString();
    }

    public static String piiEmail(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Pattern pattern = Pattern.compile(EMAIL_MATCHER);
            Matcher matcher = pattern.matcher(s);
            if(matcher.matches()) {
                // The pattern permits exactly one '@', so strings[1] is the whole domain.
                String[] strings = s.split("@");
                String arg = strings[0];
                if(arg != null) {
                    sb.append(pii(arg)).append("@").append(strings[1]);
                    return sb.toString();
                }
                return "";
            }
            return "";
        }
    }
}
