/*
 * Opens the system in-call screen and reads a capability level that the in-call UI package
 * publishes in its manifest metadata. goInCallScreen builds an ACTION_MAIN intent and names the
 * in-call activity only while telephony is not idle. The four support checks each call
 * getAiMetaData again and compare the result against rising thresholds from 1 to 4, so a higher
 * level implies every lower capability.
 */
package com.xiaomi.aiasst.service.aicall.incall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

public class InCallCompat {

    public static final String PACKAGE_NAME_INCALLUI = "com.android.incallui";

    public static final String ACTIVITY_IN_CALL = "com.android.incallui.InCallActivity";

    public static void goInCallScreen(Context context) {
        // Delegates with no extras.
        goInCallScreen(context, null);
    }

    /**
     * Opens the in-call screen when a call is active.
     */
    public static void goInCallScreen(Context context, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the phone is idle the intent names no component and stays an implicit ACTION_MAIN
        // launch; only during a call is it aimed at the in-call activity.
        if (!TelephonyUtil.isIdle(context)) {
            intent.setClassName(PACKAGE_NAME_INCALLUI, ACTIVITY_IN_CALL);
        }
        // If no activity matches, the exception is swallowed, so the caller gets no sign that
        // nothing opened.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Nothing is cached, so each check queries PackageManager. Example: a metadata value of 2
     * makes hasInCallPlace and supportAiDial true and the other two checks false.
     */
    public static boolean hasInCallPlace() {
        return getAiMetaData(AiCallApp.getApplication()) >= 1;
    }

    public static boolean supportAiDial() {
        return getAiMetaData(AiCallApp.getApplication()) >= 2;
    }

    public static boolean supportModeChoice() {
        return getAiMetaData(AiCallApp.getApplication()) >= 3;
    }

    public static boolean supportNewCallModeUI() {
        return getAiMetaData(AiCallApp.getApplication()) >= 4;
    }

    private static int getAiMetaData(Context context) {
        // Stays -1 when the package is missing, has no metadata or lacks the key, which makes
        // every support check false.
        int aiVersion = -1;
        PackageManager pm;
        ApplicationInfo ai;
        pm = context.getApplicationContext().getPackageManager();
        try {
            ai = pm.getApplicationInfo(PACKAGE_NAME_INCALLUI, PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                aiVersion = ai.metaData.getInt("incall_ai_assistant",-1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return aiVersion;
    }


}
