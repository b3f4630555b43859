/*
 * Reads a package's installed version code from PackageManager. getVersionCode yields -1 when the
 * package is not found, and getVersionCodeString turns -1 into an empty string and any other code
 * into its decimal text.
 */
package app.cta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class PackageUtil {

    public static String getVersionCodeString(Context context, String packageName) {
        int versionCode = getVersionCode(context, packageName);
        if (versionCode == -1) {
            return "";
        } else {
            return "" + versionCode;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Logger.w("PackageInfo is null");
            return -1;
        } else {
            // Uses the int versionCode field of PackageInfo.
            return packageInfo.versionCode;
        }
    }

}
