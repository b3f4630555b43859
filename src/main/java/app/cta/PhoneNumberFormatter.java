/*
 * Normalizes phone-number strings by removing separator characters. Any value containing an at
 * sign, raw or URL-encoded as %40, is treated as an e-mail address and left unchanged.
 */
package app.cta;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class PhoneNumberFormatter {

    private static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile(
            "\\p{Nd}{3}|" +
                    "[+＋\\(（]*[\\p{Nd}\\*#;,\\s-－\\(（\\)）]{3,}",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static final Pattern MASKED_NUMBER_PATTERN = Pattern.compile(
            "[\\*#;,\\s-－\\(（\\)）]*" +
                    "(\\p{Nd})\\1{3,}|" +
                    "^\\p{Nd}{0,2}[-－]\\p{Nd}{0,2}$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * Null yields false. "%40" is the percent-encoded form of '@', so encoded addresses are
     * detected too.
     */
    public static boolean containsEmailAddress(String address) {
        return (address != null) && (address.contains("@") || address.contains("%40"));
    }

    // Strips separators unless the value looks like an e-mail address
    public static String normalizeNumber(String number) {
        // Null and empty input are returned as is, so a null argument gives null back.
        if (TextUtils.isEmpty(number)) {
            return number;
        }

        return containsEmailAddress(number) ? number : PhoneNumberUtils.stripSeparators(number);
    }
}
