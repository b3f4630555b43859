/*
 * Queries the PackageManager about packages on the device. One method reports whether a given
 * package is installed; the other reports whether the security center package meets a minimum
 * versionCode.
 */
package app.cta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class PackageInfoUtils {

    /**
     * Checks whether the package appPackageName is installed
     * @return true if it's installed ,otherwise false
     */
    public static boolean isPackageInstalled(Context context,String appPackageName){
        // Null or empty names return false without querying the PackageManager.
        if(TextUtils.isEmpty(appPackageName))
            return false;
        // getPackageInfo throws when the package is not found, and any exception is treated as not
        // installed.
        try{
            context.getPackageManager().getPackageInfo(appPackageName,0);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isSecurityCenterSupported(Context context){
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.miui.securitycenter",0);
            Logger.i_secret("SecurityCenter version:"+packageInfo.versionCode);
            // A versionCode at or above 20200707 counts as supported. A missing package ends up in
            // the catch block and yields false.
            return packageInfo.versionCode >= 20200707;
        }catch (Exception e){
            Logger.w("get SecurityCenter info error:" + e.getMessage());
            return false;
        }
    }

}
