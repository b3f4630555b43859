/*
 * Looks up the class name of the top activity of a running task whose package matches a given
 * package name, and reports whether the screen is off through the power service. getPageName
 * simply forwards to that lookup, and the lookup returns null when the package name is empty, the
 * context or activity service is null, or no task matches.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

public class AppPageUtil {

    public static String getTopActivityName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.d("packageName : " + packageName);
            return null;
        }
        if (context == null) {
            Logger.d("context : " + context);
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            Logger.d("activityManager : " + activityManager);
            return null;
        }

        // Integer.MAX_VALUE asks for as many tasks as the platform will report; the first task in
        // the returned order whose top activity has the package wins.
        for (ActivityManager.RunningTaskInfo task: activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            ComponentName currentActivity = task.topActivity;
            if (packageName.equals(currentActivity.getPackageName())) {
                return currentActivity.getClassName();
            }
        }

        return null;
    }

    public static String getPageName(Context context, String packageName) {
        return getTopActivityName(context, packageName);
    }

    @Keep
    public static class SystemUI {

        /**
         * 是否处于关屏状态
         * @param context Context
         * @return true:关屏状态，false:亮屏状态
         */
        public static boolean inLockScreen(Context context) {
            PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
            if (powerManager == null) {
                return false;
            }
            // The result reflects screen power only: a missing power service yields false, so the
            // screen is then treated as on.
            return !powerManager.isScreenOn();
        }

    }
}
