/*
 * Supplies device identifiers and the product model. getDeviceId and getDeviceId4Stats both return
 * the OAID from IdentifierManager. getDeviceId4CloudCtrl returns the name of the first account
 * whose type matches the account type constant.
 */
package com.xiaomi.aiassistant.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.miui.deviceid.IdentifierManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtil {
    private static final String XIAOMI_ACCOUNT_TYPE = "com.xiaomi";

    public static String getOAID(Context context) {
        return IdentifierManager.getOAID(context);
    }

    public static String getDeviceId4Stats(Context context) {
        return getOAID(context);
    }

    public static String getDeviceId4CloudCtrl(Context context) {
        return getMiId(context);
    }

    public static String getDeviceId(Context context) {
        return getOAID(context);
    }

    @SuppressLint({"MissingPermission"})
    public static String getMiId(Context context) {
        try {
            AccountManager accountManager = (AccountManager) context.getSystemService("account");
            // Returns the first matching account's name. No match, or any exception such as a
            // missing permission, gives an empty string.
            Account[] accounts = accountManager.getAccounts();
            for (Account account : accounts) {
                if (XIAOMI_ACCOUNT_TYPE.equals(account.type)) {
                    return account.name;
                }
            }
            return "";
        } catch (Exception e) {
            Logger.printException(e);
            return "";
        }
    }

    /**
     * Reads system properties by reflection on android.os.SystemProperties. It prefers
     * ro.product.marketname and falls back to ro.product.model when that is empty.
     */
    public static final String getProductModel() {
        String marketName = "";
        Class<?> cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class, String.class);
            // For this static method the receiver argument is ignored, so the Class object stands
            // in for it.
            marketName = (String) method.invoke(cls, "ro.product.marketname", "");
            if (TextUtils.isEmpty(marketName)) {
                return (String) method.invoke(cls, "ro.product.model", "");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            // Any reflection failure leaves marketName empty, so the method returns an empty
            // string.
            e.printStackTrace();
        }
        return marketName;
    }
}
