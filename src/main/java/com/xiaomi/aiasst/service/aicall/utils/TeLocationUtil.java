/*
 * Builds a text describing where a phone number is registered and, optionally, its carrier. Every
 * public overload funnels into getLocationOrOperator with flags for location and operator plus a
 * country code. For China, or when no country code is given, the number is parsed with
 * PhoneNumberCompat using region data from CountryCodeCache, and the parsed object is recycled
 * afterwards. Other countries use libphonenumber's offline geocoder and yield a location only. In
 * both paths the location part is added only while the telocation setting is enabled.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import miui.os.Build;
import miui.provider.MiuiSettingsCompat;
import miui.telephony.PhoneNumberUtilsCompat;

public class TeLocationUtil {
    private static final String EMPTY_STRING = "";
    /**
     * Numbers longer than this are turned away before any parsing and produce the empty result.
     */
    private static final int PHONE_NUMBER_MAX_LENGTH = 50;

    public static String getLocationAndOperator(Context context, CharSequence number, String countryIso) {
        return getLocationOrOperator(context, number, true, true, countryIso);
    }

    public static String getLocationAndOperator(Context context, CharSequence number) {
        return getLocationOrOperator(context, number, true, true, "");
    }

    private static String getLocationOrOperator(Context context, CharSequence number, boolean includeLocation, boolean includeOperator, String countryIso) {
        // Returns the empty string for a null context, an empty number, a number over 50
        // characters, or a device whose region check for "tw" passes.
        if ((context == null) || TextUtils.isEmpty(number) || (number.length() > PHONE_NUMBER_MAX_LENGTH) || Build.checkRegion("tw")) {
            return EMPTY_STRING;
        }
        StringBuilder result = new StringBuilder();
        PhoneNumberUtilsCompat.PhoneNumberCompat parsed = null;
        // An empty countryIso is treated like "CN", so the two-argument overloads, which pass an
        // empty code, always take this branch.
        if ("CN".equals(countryIso) || TextUtils.isEmpty(countryIso)) {
            try {
                parsed = PhoneNumberUtilsCompat.PhoneNumberCompat.parse(number, CountryCodeCache.getInstance().isChinaTelocationEnvironment(), CountryCodeCache.getInstance().getIddCode());
                if (includeLocation && MiuiSettingsCompat.System.isTelocationEnable(context)) {
                    result.append(parsed.getLocation(context));
                }
                if (includeOperator) {
                    String operator = parsed.getOperator(context);
                    if (!TextUtils.isEmpty(operator)) {
                        // The space is added only when a location was already appended: location
                        // "A" with operator "B" gives "A B", while no location gives just "B".
                        if (result.length() > 0) {
                            result.append(" ");
                        }
                        result.append(operator);
                    }
                }
            } finally {
                // parsed is still null if parse throws, so the check skips recycle; with no catch
                // block here, that exception still reaches the caller.
                if (parsed != null) {
                    parsed.recycle();
                }
            }
        } else {
            // This branch never adds an operator, even for getLocationAndOperator, and any parse
            // or geocode exception is printed and leaves the result empty.
            if (includeLocation && MiuiSettingsCompat.System.isTelocationEnable(context)) {
                try {
                    PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();
                    PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                    // countryIso serves as the default region for numbers written without a
                    // leading country code.
                    Phonenumber.PhoneNumber safeNumber = util.parse(number.toString(), countryIso);
                    // The description is localized to the locale of the current resource
                    // configuration.
                    result.append(geocoder.getDescriptionForNumber(safeNumber, context.getResources().getConfiguration().locale));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static String getLocation(Context context, CharSequence number) {
        return getLocationOrOperator(context, number, true, false, EMPTY_STRING);
    }

    public static String getLocation(Context context, CharSequence number, String countryIso) {
        return getLocationOrOperator(context, number, true, false, countryIso);
    }
}
