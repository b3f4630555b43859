/*
 * Decides whether the device is in mainland China by country code, and keeps that result and the
 * IDD dialing prefix in a lazily created singleton. refreshCountryInfo runs in the constructor and
 * can be called again; it reads the environment flag and IDD code from CountryCodeCompat and then
 * resolves the match. The network operator's country is tried first, then the
 * persist.radio.countrycode system property, then the SIM operator's country, giving false when
 * all are empty. Operator strings come from TelephonyManager, and their first three digits are
 * mapped through PhoneNumberCodes, with the last operator and its country cached in static fields
 * shared across calls.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import android.os.SystemProperties;

import miui.telephony.phonenumber.CountryCodeCompat;

import app.AppBootstrap;

/**
 * @description: 识国家/地区工具类
 */
public class CountryCodeHelper {
    // 是否是中国
    private boolean chinaEnvironment;
    // 当前网络/系统/SIM卡的国家码是否是中国大陆
    private boolean chinaCodeMatched;
    // 呼出国际电话号码所带的前缀
    private String iddCode = "+";
    // 运营商号码
    private static String simOperatorCache = "";
    // 运营商国家
    private static String simCountryCode = "";
    // 网络运营商
    private static String networkOperatorCache = "";
    // 网络国家
    private static String networkCountryCode = "";

    /**
     * The holder is loaded only on the first getInstance call, so construction and its telephony
     * reads happen then, and class initialization runs them once even with concurrent callers.
     */
    private abstract static class SingletonHolder {
        public static final CountryCodeHelper INSTANCE = new CountryCodeHelper();
    }

    public static CountryCodeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CountryCodeHelper() {
        refreshCountryInfo();
    }

    public String getIddCode() {
        return iddCode;
    }


    /**
     * 刷新国家/地区信息
     */
    public void refreshCountryInfo() {
        chinaEnvironment = CountryCodeCompat.isChinaEnvironment();
        iddCode = CountryCodeCompat.getIddCode();
        chinaCodeMatched = resolveChinaCode();
    }

    /**
     * 是否是中国大陆的区号
     */
    public boolean getChinaCodeMatched() {
        // Returns the value from the last refreshCountryInfo and does not query telephony again.
        return chinaCodeMatched;
    }

    /**
     * Only the first non-empty source is consulted, so a non-empty code other than 86 returns
     * false without trying the later sources.
     */
    private boolean resolveChinaCode() {
        String networkCountryCode = getNetworkCountryCode();
        if (isNotEmpty(networkCountryCode)) {
            return isChinaCountry(networkCountryCode);
        } else {
            String systemCountryCode = getSystemCountryCode();
            if (isNotEmpty(systemCountryCode)) {
                return isChinaCountry(systemCountryCode);
            } else {
                String simCountryCode = getSimCountryCode();
                if (isNotEmpty(simCountryCode)) {
                    return isChinaCountry(simCountryCode);
                }
            }
        }
        return false;
    }

    /**
     * 是否是中国区号
     */
    private boolean isChinaCountry(String countryCode) {
        return "86".equals(countryCode);
    }

    /**
     * 字符串是否为空
     */
    private boolean isNotEmpty(String result) {
        return !TextUtils.isEmpty(result);
    }


    private static String getSimCountryCode() {
        updateSimCountry();
        return simCountryCode;
    }

    private static void updateSimCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) AppBootstrap.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return;
        String str = telephonyManager.getSimOperator();
        // Only a changed operator of at least three characters updates the cache. An empty or
        // short SIM operator leaves the previous country in place, unlike the network path, which
        // clears it.
        if (!TextUtils.isEmpty(str) && str.length() >= 3 && !str.equals(simOperatorCache)) {
            simOperatorCache = str;
            simCountryCode = PhoneNumberCodes.getCountryCode(str.substring(0, 3));
        }
    }

    private static String getNetworkCountryCode() {
        updateNetworkCountry();
        return networkCountryCode;
    }

    private static void updateNetworkCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) AppBootstrap.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return;
        String networkOperator = telephonyManager.getNetworkOperator();
        // Clearing the country lets resolveChinaCode fall through to the system property when no
        // network operator is reported.
        if (TextUtils.isEmpty(networkOperator) || networkOperator.length() < 3) {
            networkCountryCode = "";
            return;
        }
        // An unchanged operator keeps the cached country and skips the lookup.
        if (networkOperator.equals(networkOperatorCache)) return;
        networkOperatorCache = networkOperator;
        networkCountryCode = PhoneNumberCodes.getCountryCode(networkOperator.substring(0, 3));
    }

    private static String getSystemCountryCode() {
        // Returns empty when the property is unset, which hands the decision to the SIM source.
        return SystemProperties.get("persist.radio.countrycode", "");
    }
}
