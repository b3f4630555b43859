/*
 * Checks runtime permission state against the application context. requestPermissions runs only on
 * API 23 and above and collects into a local list each of the record-audio, phone-state,
 * fine-location and coarse-location permissions that checkPermissions reports as not granted.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    public static void requestPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if(!checkPermissions(Manifest.permission.RECORD_AUDIO)){
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if(!checkPermissions(Manifest.permission.READ_PHONE_STATE)){
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(!checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)){
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            //噶还没实现,

        }

    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true. For an app
     * targeting below API 23, PermissionChecker, called with Binder's calling pid and uid, can
     * grant it. Otherwise checkSelfPermission on the application decides.
     */
    private static boolean checkPermissions(String permission){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if ((AiCallApp.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && PermissionChecker.checkPermission(AiCallApp.getApplication(), permission, Binder.getCallingPid(),
                Binder.getCallingUid(), AiCallApp.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED)
                || AiCallApp.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
