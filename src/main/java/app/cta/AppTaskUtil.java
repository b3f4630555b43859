/*
 * Finds which activity is in front by reading ActivityManager.getRunningTasks. One method returns
 * the top activity class of a package's first listed task, and the other checks whether the
 * frontmost task's top activity has a given class name.
 */
package app.cta;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;

public abstract class AppTaskUtil {

    /**
     * Returns null for an empty package name, a null context, a missing ActivityManager, or when
     * no listed task has a top activity in pkg.
     */
    public static String getTopActivityClass(Context ctx, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            Logger.d("packageName : " + pkg);
            return null;
        }

        if (ctx == null) {
            Logger.d("context : " + ctx);
            return null;
        }

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            Logger.d("activityManager : " + am);
            return null;
        }

        // Integer.MAX_VALUE asks for every task the platform will report. The list comes most
        // recent first, so the first match is the package's most recently active task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo info : runningTaskInfo) {
            ComponentName componentName = info.topActivity;
            if (pkg.equals(componentName.getPackageName())) {
                return componentName.getClassName();
            }
        }

        return null;
    }

    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task matters for deciding what is in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.isEmpty() || runningTaskInfo.get(0) == null) {
            return false;
        }
        ComponentName componentName = runningTaskInfo.get(0).topActivity;
        // Compares whole class names, so activityName must be the fully qualified name that
        // ComponentName.getClassName returns.
        if (componentName != null && !TextUtils.isEmpty(componentName.getClassName())) {
            return componentName.getClassName().equals(activityName);
        }
        return false;
    }

}
