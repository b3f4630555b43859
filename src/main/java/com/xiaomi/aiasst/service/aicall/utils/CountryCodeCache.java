/*
 * Caches country-related telephony facts: whether the device is in a China environment, the
 * international dialing prefix, and whether location lookup should treat the device as being in
 * China. The instance values are computed when the holder creates the singleton and again on each
 * invalidateSimCache call. The location decision checks three sources in order: the network
 * operator, the persist.radio.countrycode system property, then the SIM operator. The first
 * non-empty country code decides. Codes derived from operators live in static fields and are
 * looked up again only when the operator string changes.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.aiasst.service.aicall.AiCallApp;

import miui.telephony.phonenumber.CountryCodeCompat;

import android.os.SystemProperties;

public class CountryCodeCache {
    private static final String CN_COUNTRYISO = "86";
    private static final String CONTACT_COUNTRYCODE = "persist.radio.countrycode";
    private static final String DEFAULT_IDD_CODE = "00";
    private static final String EMPTY = "";
    /**
     * Last operator strings seen and their derived country codes. They are shared by every caller
     * and start empty.
     */
    private static String ICC_OPERATOR = EMPTY;
    private static String NETWORK_COUNTRY_CODE = EMPTY;
    private static String ICC_COUNTRY_CODE = EMPTY;
    private static String NETWORK_OPERATOR = EMPTY;

    /**
     * Replaced by CountryCodeCompat's value as soon as the constructor runs.
     */
    private String mIddCode = "+";
    private boolean mIsChinaEnvironment;
    private boolean mIsChinaTelocationEnvironment;

    /**
     * The nested holder class delays building the singleton until getInstance is first called, and
     * class initialization guarantees the instance is created once.
     */
    private static final class Holder {
        public static final CountryCodeCache sIntance = new CountryCodeCache();
    }

    public static CountryCodeCache getInstance() {
        return Holder.sIntance;
    }

    private CountryCodeCache() {
        invalidateSimCache();
    }

    /**
     * Call this again when SIM or network state may have changed; the getters only return the
     * stored results.
     */
    public void invalidateSimCache() {
        mIsChinaEnvironment = CountryCodeCompat.isChinaEnvironment();
        mIddCode = CountryCodeCompat.getIddCode();
        mIsChinaTelocationEnvironment = getChinaTelocationEnvironment();
    }

    public String getIddCode() {
        return mIddCode;
    }

    public boolean isChinaEnvironment() {
        return mIsChinaEnvironment;
    }

    public boolean isChinaTelocationEnvironment() {
        return mIsChinaTelocationEnvironment;
    }

    /**
     * A source that yields an empty code is skipped. If all three sources are empty, the result is
     * false.
     */
    private boolean getChinaTelocationEnvironment() {
        String networkCountrycode = getNetworkCountryCode();
        if (isValidCountryCode(networkCountrycode)) {
            return isChinaCode(networkCountrycode);
        }

        String userDefinedCountryCode = getUserDefinedCountryCode();
        if (isValidCountryCode(userDefinedCountryCode)) {
            return isChinaCode(userDefinedCountryCode);
        }

        String simCountryCode = getIccCountryCode();
        return isValidCountryCode(simCountryCode) && isChinaCode(simCountryCode);
    }

    /**
     * Compares with CN_COUNTRYISO by exact string equality.
     */
    private boolean isChinaCode(String number) {
        return CN_COUNTRYISO.equals(number);
    }

    private boolean isValidCountryCode(String countrycode) {
        return !TextUtils.isEmpty(countrycode);
    }

    private static String getUserDefinedCountryCode() {
        return SystemProperties.get(CONTACT_COUNTRYCODE, EMPTY);
    }

    private static String getNetworkCountryCode() {
        updateNetwork();
        return NETWORK_COUNTRY_CODE;
    }

    private static void updateIcc() {
        Context appContext = AiCallApp.getApplication();
        TelephonyManager telMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return;
        }

        String operator = telMgr.getSimOperator();
        // The first three digits of the operator string are the mobile country code. An empty or
        // short operator, or one equal to the cached value, keeps the previous country code.
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3 && !operator.equals(ICC_OPERATOR)) {
            ICC_OPERATOR = operator;
            ICC_COUNTRY_CODE = PhoneNumberCodes.getCountryCode(operator.substring(0, 3));
        }
    }

    private static String getIccCountryCode() {
        updateIcc();
        return ICC_COUNTRY_CODE;
    }

    private static void updateNetwork() {
        Context appContext = AiCallApp.getApplication();
        TelephonyManager telMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return;
        }

        String operator = telMgr.getNetworkOperator();
        // A usable operator that matches the cached one returns the cached code without a new
        // lookup.
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            if (!operator.equals(NETWORK_OPERATOR)) {
                NETWORK_OPERATOR = operator;
                NETWORK_COUNTRY_CODE = PhoneNumberCodes.getCountryCode(operator.substring(0, 3));
            }
            return;
        }
        // Unlike the SIM path, a missing or short network operator clears the cached code, so the
        // next source is consulted.
        NETWORK_COUNTRY_CODE = EMPTY;
    }

}
