/*
 * Computes an MD5 digest of a string's bytes in the platform default charset. It returns the
 * digest as 32 lowercase hex characters, or an empty string if hashing fails.
 */
package com.xiaomi.aiassistant.common.util;

import android.util.Log;

import java.security.MessageDigest;

public abstract class EncryptionUtil {
    private static final String TAG = "EncryptionUtil";

    public static final String MD5(String str) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            int length = digest.length;
            char[] hexChars = new char[(length * 2)];
            int i = 0;
            for (byte b : digest) {
                int i2 = i + 1;
                // Each byte fills two characters, high nibble first. Masking with 15 discards the
                // sign extension, so -85 (0xAB) gives ab.
                hexChars[i] = hexDigits[(b >>> 4) & 15];
                i = i2 + 1;
                hexChars[i2] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            Log.e(TAG, "Generate md5 value failed." + e.getMessage());
            return "";
        }
    }
}
