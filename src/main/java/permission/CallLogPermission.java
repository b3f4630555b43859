/*
 * Reports whether the app holds both call-log runtime permissions, checked against the context
 * AppBootstrap supplies; isGranted gives the same answer under a second name.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.AppBootstrap;

/**
 * Whether the app may read and write the system call log.
 */
public final class CallLogPermission {

    private CallLogPermission() {
    }

    public static boolean hasPermission() {
        Context context = AppBootstrap.getAppContext();
        // Both READ_CALL_LOG and WRITE_CALL_LOG must be granted, so holding either one alone
        // yields false.
        return context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted() {
        return hasPermission();
    }
}
