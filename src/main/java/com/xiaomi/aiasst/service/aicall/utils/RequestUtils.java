/*
 * Builds request values: a prefixed request id, an MD5 hash of the current minute, and an MD5 hash
 * of the Xiaomi account name. The hashing uses md5, which renders each digest byte as two
 * lowercase hex digits through byteToHex.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.accounts.Account;

import com.xiaomi.ai.api.common.APIUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import miui.accounts.ExtraAccountManager;

import app.AppBootstrap;

public abstract class RequestUtils {
    private static String byteToHex(byte b) {
        // Keeps the low 7 bits, then adds 128 for negative bytes, giving 0 to 255. For example,
        // byte -1 becomes 127 + 128 = 255, which prints as "ff".
        int i = b & 0x7F;
        if (b < 0) {
            i += 128;
        }
        // Values under 16 get a leading zero, so byte 10 becomes "0a" and every byte takes two
        // characters.
        return (i < 16 ? "0" : "") + Integer.toHexString(i).toLowerCase();
    }

    private static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException unused) {
            // Returns null if MD5 is unavailable, so callers may receive null.
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // getBytes uses the platform default charset, so non-ASCII input hashes depend on that
        // charset.
        digest.update(s.getBytes());
        byte[] bts = digest.digest();
        for (byte b : bts) {
            builder.append(byteToHex(b));
        }
        return builder.toString();
    }

    public static String newRequestId() {
        return "ptts_" + APIUtils.randomRequestId(false);
    }

    /**
     * Minute precision in the default locale, then hashed with MD5.
     */
    public static String currentTimeStamp() {
        // Formatting uses the default time zone, so two calls within the same local minute return
        // the same hash.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date date = calendar.getTime();
        String dateString = dateFormat.format(date);

        dateString = md5(dateString);

        return dateString;
    }

    public static String getAccountHash() {
        Account account = ExtraAccountManager.getXiaomiAccount(AppBootstrap.getAppContext());
        if (account != null) {
            return md5(account.name);
        }
        // Without an account, the fixed string "noAccount" is returned instead of a hash.
        return "noAccount";
    }
}
