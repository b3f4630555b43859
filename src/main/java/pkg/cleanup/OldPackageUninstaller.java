/*
 * Removes an older package if it is installed, by calling the package manager's non-public
 * deletePackage method through reflection. Any failure, such as a missing method or a refused
 * call, is logged and swallowed.
 */
package pkg.cleanup;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;

import com.xiaomi.aiassistant.common.util.Logger;

import app.cta.PackageInfoUtils;

import java.lang.reflect.Method;

public abstract class OldPackageUninstaller {

    public static void uninstallOldPackage(Context context) {
        try {
            // The check skips all reflection when the package is absent.
            boolean installed = PackageInfoUtils.isPackageInstalled(context, "com.xiaomi.aiassistant");
            if (!installed) {
                Logger.i("not existed old package");
                return;
            }
            PackageManager packageManager = context.getPackageManager();

            // deletePackage 不是公开 API，通过反射调用
            Class<?> packageManagerClass = packageManager.getClass();
            Method deletePackage = null;
            // getDeclaredMethod searches only the runtime class of the manager for the (String,
            // IPackageDeleteObserver, int) signature. If it is not declared there, a
            // NoSuchMethodException is thrown and caught below.
            deletePackage = packageManagerClass.getDeclaredMethod("deletePackage", String.class, IPackageDeleteObserver.class, int.class);

            // A null observer means no result is reported back. The log after it only shows that
            // invoke returned.
            deletePackage.invoke(packageManager, "com.xiaomi.aiassistant", null, 0);
            Logger.i("checkAndUninstallOldPackage over");
        } catch (Exception e) {
            Logger.printException(e);
        }
    }


}
