/*
 * Tests pasted text against a loose pattern for dialable numbers.
 */
package com.xiaomi.aiassistant.common.util;

import android.text.TextUtils;

/**
 * Checks whether a pasted text can be dialed.
 */
public final class PhoneNumberUtil {
    private PhoneNumberUtil() {
    }

    /** An optional leading "+" and 3 to 20 digits, once spaces and dashes are dropped. */
    public static boolean mayValidPhoneNumber(String text) {
        // Null or empty text is rejected before the regex runs.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Example: "+1 555-0100" becomes "+15550100", which has 8 digits and passes; "12" has too
        // few digits and fails.
        return text.replaceAll("[\\s-]", "").matches("\\+?\\d{3,20}");
    }
}
