/*
 * Gathers device and app facts from system properties, the package manager, build constants and
 * feature flags, and buildDeviceInfoString joins several of them into one tagged string. Most
 * getters return a fixed value on failure instead of throwing: "0000" for the version code and an
 * empty string for the account and market names. The model name comes from a real-model property,
 * falling back to the market name and then to the product model, with spaces removed.
 */
package app.cta;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.miui.deviceid.IdentifierManager;
import miui.accounts.ExtraAccountManager;
import miui.util.FeatureParser;

public abstract class DeviceInfo {
    private static final Set<String> euCountryCodes = new HashSet<String>(Arrays.asList("AT","BE","BG","CY","CZ","DE","DK","EE","ES","FI","FR","GB","GR","HR","HU","IE","IT","LT","LU","LV","MT","NL","PL","PT","RO","SE","SI", "SK"));

    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Integer.toString(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("DevicegetAndroid_LearningVersion", e);
            // A missing own package gives "0000", and so does any other exception.
            return "0000";
        } catch (Exception e) {
            Logger.e("DevicegetAndroid_LearningVersion", e);
            return "0000";
        }
    }

    public static String getSdkVersion() {
        return Integer.toString(android.os.Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        String productModel = ThemeUtils.getSystemProperty("ro.product.real_model", "");
        if (productModel.isEmpty()) {
            productModel = getMarketName();
        }
        // Spaces are stripped, so a name such as "Model X Pro" becomes "ModelXPro".
        return productModel.replace(" ", "");
    }

    public static String getMcc() {
        return "00";
    }

    public static String getMnc() {
        return "00";
    }


    /**
     * The first matching flag picks the suffix: the alpha check comes before the user-build check,
     * and anything else is tagged _dev.
     */
    public static String getBuildChannelModel() {
        String model = getDeviceModel();
        if (MiuiVersion.isAlphaDevice) {
            return model + "_alpha";
        } else if (MiuiVersion.isUserBuild) {
            return model + "_stable";
        } else {
            return model + "_dev";
        }
    }

    public static String getRegion() {
        return ThemeUtils.getSystemProperty("ro.miui.region", "unknown");
    }


    /**
     * Fields are joined as key-value pairs separated by double underscores, for example
     * mod-X_stable__avs-33__...__rgn-unknown, with rgn last and no trailing separator.
     */
    public static String buildDeviceInfoString(Context context) {
        String deviceInfo = "mod-" + getBuildChannelModel() + "__";
        deviceInfo += "avs-" + getSdkVersion() + "__";
        deviceInfo += "bvs-" + getIncrementalVersion() + "__";
        deviceInfo += "mnc-" + getMnc() + "__";
        deviceInfo += "mcc-" + getMcc() + "__";
        deviceInfo += "pvs-" + getAppVersionCode(context) + "__";
        deviceInfo += "rgn-" + getRegion();
        Logger.i("Devicetype:" + deviceInfo);
        return deviceInfo;
    }

    public static String getTimestamp() {
        // Seconds since the epoch, as a decimal string.
        long timestamp = System.currentTimeMillis() / 1000;
        return String.valueOf(timestamp);
    }

    public static String getIncrementalVersion() {
        return android.os.Build.VERSION.INCREMENTAL;
    }

    public static String getAccountName(Context context) {
        return getXiaomiAccountName(context);
    }

    public static String getXiaomiAccountName(Context context) {
        try {
            // No account or any exception gives an empty string.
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
            // SystemProperties is reached by reflection. Passing the class as the receiver works
            // because invoke ignores it for a static method. A reflection failure returns whatever
            // name was read so far, which may be empty.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class, String.class);
            marketName = (String) method.invoke(cls, "ro.product.marketname", "");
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
     * Returns 40 when the is_mediatek feature flag is set and 80 otherwise; trimWindowMemory
     * passes this value to trimMemory.
     */
    public static int getChipDimension() {
        if (isMediatek()) {
            return 40;
        }
        return 80;
    }
}
