package com.xiaomi.aiasst.service.capture;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;

/**
 * Helpers that read and write the secure settings listing enabled accessibility services and
 * notification listeners, plus a lookup of a package's top activity.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Returns the class name of the top activity of the first running task whose top activity is
     * in packageName; null on empty name, null context, no ActivityManager or no match.
     */
    public static String getResumedActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }

        // Integer.MAX_VALUE asks for every task the system will report, so a matching task is not
        // cut off by a count limit.
        List<ActivityManager.RunningTaskInfo> appProcesses = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
            final ComponentName top = appProcess.topActivity;
            if (packageName.equals(top.getPackageName())) {
                return top.getClassName();
            } else {
                //noinspection ConstantConditions
                Logger.i("app task:" + appProcess.topActivity);
            }
        }
        return null;
    }


    public static void enableAccessibility(Context context, Class<?> captureServiceClass) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String services = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Entries in this setting are "package/class" names joined by colons, e.g.
            // "com.example/com.example.Svc".
            String ourService = context.getPackageName() + "/" + captureServiceClass.getCanonicalName();
            // Append only when absent, so repeated calls do not add the same entry twice.
            if (services == null || !(services.contains(ourService))) {
                String newValidServices = services == null ? ourService : services + ":" + ourService;
                Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, newValidServices);
            }
            // The master switch is written on every call, even when the entry was already listed.
            Settings.Secure.putInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public static void enableNotification(Context context, Class<?> captureServiceClass) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String services = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
            String ourService = context.getPackageName() + "/" + captureServiceClass.getCanonicalName();
            if (services == null || !(services.contains(ourService))) {
                String newValidServices = services == null ? ourService : services + ":" + ourService;
                Settings.Secure.putString(contentResolver, "enabled_notification_listeners", newValidServices);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public static void closeAccessibility(Context context, Class<?> captureServiceClass) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String services = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String ourService = context.getPackageName() + "/" + captureServiceClass.getCanonicalName();
            if (services != null && services.contains(ourService)) {
                String newValidServices;
                // When ours is the only entry the setting becomes an empty string; otherwise the
                // entry goes with one adjoining colon, e.g. "a:ours:b" becomes "a:b" and "ours:b"
                // becomes "b".
                if (ourService.equals(services)) {
                    newValidServices = services.replace(ourService, "");
                } else {
                    newValidServices = services.replace(":" + ourService, "").replace(ourService + ":", "");
                }
                Settings.Secure.putString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, newValidServices);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * 是否开启无障碍服务
     *
     * @return true为开启
     */
    public static boolean isAccessibilitySettingsOn(Context mContext, String captureServiceClass) {
        // Here the class name is passed as a string, and entries are compared case-insensitively
        // as whole colon-separated items.
        String service = mContext.getPackageName() + "/" + captureServiceClass;
        Log.i(TAG, "service:" + service);
        // Stays 0 if the setting does not exist, which is treated as disabled.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The service list is only read when the master switch is exactly 1.
        if (accessibilityEnabled == 1) {
            Log.v(TAG, "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(TAG, "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * 判断通知使用权限是否开启
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            // Matches the package name anywhere in the setting, so any listener from this package
            // counts, not one specific class.
            return flat.contains(pkgName);
        }
        return false;
    }
}
