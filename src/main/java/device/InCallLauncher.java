/*
 * Reads integer manifest meta-data from three system packages to decide which in-call AI features
 * are available, and opens the system in-call screen. Every check goes through getAppIntMetaData,
 * which returns -1 when the package, its meta-data or the key is missing, or when the lookup
 * throws. Any such failure therefore reads as "not supported". The in-call app's level is compared
 * against 1 for the basic feature and against 2 for the full feature. TelecomPushHelper calls
 * supportsXiaoaiInCallUi before it pushes anything.
 */
package device;

import app.AppBootstrap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

public abstract class InCallLauncher {

    /**
     * The in-call app's declared AI level: -1 when absent, and otherwise compared against
     * thresholds 1 and 2 below.
     */
    private static int readAiCallLevel(Context context) {
        return getAppIntMetaData(context,
                "com.android.incallui", "incall_ai_assistant");
    }

    /**
     * Any exception, such as the package not being installed, is logged and turned into -1, so
     * callers never see a failure.
     */
    private static int getAppIntMetaData(Context context, String packageName, String key) {
        try {
            Bundle applicationMetaData;
            // From API 33 the flags-object overload of getApplicationInfo is used; older releases
            // take the plain int flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationMetaData =
                        context.getApplicationContext().getPackageManager().getApplicationInfo(
                                packageName, PackageManager.ApplicationInfoFlags.of(
                                        PackageManager.GET_META_DATA)).metaData;
            } else {
                applicationMetaData =
                        context.getApplicationContext().getPackageManager().
                                getApplicationInfo(packageName, PackageManager.GET_META_DATA).
                                metaData;

            }
            return applicationMetaData != null ? applicationMetaData.getInt(key, -1) : -1;
        } catch (Exception e) {
            Logger.e("getIntMetaData:" + e.getMessage());
        }
        return -1;
    }

    public static void launchInCallUi(Context context) {
        startInCallActivity(context, null);
    }

    /**
     * The explicit in-call activity is targeted only when TelephonyUtil.isCallIdleAndNoAi returns
     * false; otherwise the intent carries just ACTION_MAIN and any bundle extras.
     */
    public static void startInCallActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(0x10800000 | 0x00040000);  //new_task | exclude_from_recents | no_user_action
        if (!TelephonyUtil.isCallIdleAndNoAi(context)) {
            intent.setClassName("com.android.incallui", "com.android.incallui.InCallActivity");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            //no activity available to handle the intent, ignore
        }
    }

    public static boolean isInCallAiEnabled() {
        return readAiCallLevel(AppBootstrap.getAppContext()) >= 1;
    }

    private static boolean isContactsAppSupported() {
        return getAppIntMetaData(AppBootstrap.getAppContext(),
                "com.android.contacts", "android.supports_xiaoai_incallui") >= 1;
    }

    private static boolean isTelecomSupported() {
        return getAppIntMetaData(AppBootstrap.getAppContext(),
                "com.android.server.telecom", "android.telecom.supports_xiaoai_incallui") >= 1;
    }

    /**
     * Both the contacts app and telecom must declare a value of at least 1; if either one is
     * missing, the result is false.
     */
    public static boolean supportsXiaoaiInCallUi() {
        return isContactsAppSupported() && isTelecomSupported();
    }

    public static boolean isInCallAiFullEnabled() {
        return readAiCallLevel(AppBootstrap.getAppContext()) >= 2;
    }


}
