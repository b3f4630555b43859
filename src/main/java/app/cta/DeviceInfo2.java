package app.cta;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.miui.deviceid.IdentifierManager;
import miui.accounts.ExtraAccountManager;
import miui.util.FeatureParser;

public abstract class DeviceInfo2 {
    public static String getAccountName(Context context) {
        return getXiaomiAccountName(context);
    }

    /**
     * Returns "" when there is no account or the lookup throws.
     */
    public static String getXiaomiAccountName(Context context) {
        try {
            Account acc = ExtraAccountManager.getXiaomiAccount(context);
            if (acc != null) {
                return acc.name;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return IdentifierManager.getOAID(context);
    }

    public static String getMarketName() {
        String marketName = "";
        try {
            // SystemProperties is a hidden platform API, so it is reached by reflection. A failure
            // leaves marketName as "".
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class, String.class);
            marketName = (String) method.invoke(cls, "ro.product.marketname", "");
            // Falls back to the model name when the market name property is empty.
            if (TextUtils.isEmpty(marketName)) {
                marketName = (String) method.invoke(cls, "ro.product.model", "");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return marketName;
    }

    public static boolean isMediatek() {
        return FeatureParser.getBoolean("is_mediatek", false);
    }

    /**
     * 40 when the is_mediatek feature flag is set, otherwise 80.
     */
    public static int getChipDimension() {
        if (isMediatek()) {
            return 40;
        }
        return 80;
    }
}
