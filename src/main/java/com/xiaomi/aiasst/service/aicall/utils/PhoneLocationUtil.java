/*
 * Builds a display string of a phone number's location and operator for numbers treated as
 * Chinese, and returns an empty string otherwise.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.text.TextUtils;

import miui.os.Build;
import miui.provider.MiuiSettingsCompat;
import miui.telephony.PhoneNumberUtilsCompat;

public abstract class PhoneLocationUtil {
    public static String getPhoneLocation(Context context, CharSequence phoneNumber, String countryIso) {
        // The result is empty for a null context, an empty number, a number longer than 50
        // characters, or when Build.checkRegion("tw") is true.
        if (context != null && !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() <= 50 && !Build.checkRegion("tw")) {
            StringBuilder sb = new StringBuilder();
            // An empty countryIso is treated like CN; any other value returns the still-empty
            // builder.
            if (!"CN".equals(countryIso) && !TextUtils.isEmpty(countryIso)) {
                return sb.toString();
            }
            PhoneNumberUtilsCompat.PhoneNumberCompat phoneNumberCompat = null;
            try {
                phoneNumberCompat = PhoneNumberUtilsCompat.PhoneNumberCompat.parse(phoneNumber, CountryCodeHelper.getInstance().getChinaCodeMatched(), CountryCodeHelper.getInstance().getIddCode());
                // Location is added only when this setting allows it; the operator follows, with a
                // space only if something precedes it, so results look like "X Y", "Y" or "X".
                if (MiuiSettingsCompat.System.isTelocationEnable(context)) {
                    sb.append(phoneNumberCompat.getLocation(context));
                }
                String operator = phoneNumberCompat.getOperator(context);
                if (!TextUtils.isEmpty(operator)) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(operator);
                }
            } catch (Throwable th) {
                if (phoneNumberCompat != null) {
                    phoneNumberCompat.recycle();
                }
                throw th;
            }
            phoneNumberCompat.recycle();
            return sb.toString();
        }
        return "";
    }
}
