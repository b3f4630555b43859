/*
 * Builds a device descriptor string for cloud control from model, SDK level, incremental build,
 * network codes, the app's version code and region, and also answers region questions. The Holder
 * class creates a single instance lazily. getType caches its string in that instance, so later
 * calls reuse it. The other helpers are static and need no instance.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CloudCtrlDevice {
    private static final String DEFAULT_ICC_CODE = "00";
    private static final String DEFAULT_IDD_CODE = "00";
    private static final Set<String> EU = new HashSet<>(Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"));
    private static final String GROUP_SPLIT = "__";
    private static final String KEY_AVS = "avs";
    private static final String KEY_BVS = "bvs";
    private static final String KEY_MCC = "mcc";
    private static final String KEY_MNC = "mnc";
    private static final String KEY_MOD = "mod";
    private static final String KEY_PVS = "pvs";
    private static final String KEY_RGN = "rgn";
    private static final String TAG = "Device";
    private static final String WORD_SPLIT = "-";
    /**
     * Filled on the first getType call; any context passed on later calls is not consulted again.
     */
    private String sType = null;

    public static class Holder {
        private static final CloudCtrlDevice sInstance = new CloudCtrlDevice();
    }

    public static CloudCtrlDevice getInstance() {
        return Holder.sInstance;
    }

    public String getType(Context context) {
        if (this.sType == null) {
            // Example result:
            // mod-AB_stable__avs-30__bvs-1.2.3__mnc-00__mcc-00__pvs-42__rgn-unknown.
            this.sType = "mod-" + getModel() + GROUP_SPLIT + "avs-" + getAndroidVersion() + GROUP_SPLIT + "bvs-" + getVersion() + GROUP_SPLIT + "mnc-" + getMNC() + GROUP_SPLIT + "mcc-" + getMCC() + GROUP_SPLIT + "pvs-" + getAndroid_LearningVersion(context) + GROUP_SPLIT + "rgn-" + getRegion();
        }
        Logger.i("Devicetype:" + this.sType);
        return this.sType;
    }

    public static String getUTCTimeStr() {
        // Seconds since the Unix epoch, truncated; for example 1700000123456 ms gives 1700000123.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getModel() {
        String model = getBuildModel();
        // Alpha takes precedence over stable, and anything else is tagged _dev.
        if (Build.IS_ALPHA_BUILD) {
            return model + "_alpha";
        } else if (Build.IS_STABLE_VERSION) {
            return model + "_stable";
        } else {
            return model + "_dev";
        }
    }

    public static String getBuildModel() {
        String model = PropertyUtils.get("ro.product.real_model", "");
        if (model.isEmpty()) {
            model = DeviceUtil.getProductModel();
        }
        // Spaces are removed, so a model AB C becomes ABC. getModelNew turns spaces into hyphens
        // instead.
        return model.replaceAll(" ", "");
    }

    public static String getModelNew() {
        return DeviceUtil.getProductModel().replaceAll(" ", WORD_SPLIT);
    }

    public static String getAndroidVersion() {
        return Integer.toString(android.os.Build.VERSION.SDK_INT);
    }

    public static String getVersion() {
        return android.os.Build.VERSION.INCREMENTAL;
    }

    public static String getAndroid_LearningVersion(Context context) {
        try {
            return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("DevicegetAndroid_LearningVersion", e);
            // Any lookup failure gives 0000 instead of throwing.
            return "0000";
        } catch (Exception e) {
            Logger.e("DevicegetAndroid_LearningVersion", e);
            return "0000";
        }
    }

    public static boolean isInEURegion() {
        String region = getRegion();
        // An empty or "unknown" region counts as inside the set.
        if (TextUtils.isEmpty(region) || TextUtils.equals(region, "unknown")) {
            return true;
        }
        // The region is upper-cased before lookup, so de becomes DE and matches. The set lists 28
        // codes, including GB.
        return EU.contains(region.toUpperCase());
    }

    public static String getRegion() {
        return PropertyUtils.get("ro.miui.region", "unknown");
    }

    public static String getMCC() {
        // Both network codes are fixed at 00, so every type string carries mnc-00 and mcc-00.
        return "00";
    }

    public static String getMNC() {
        return "00";
    }
}
