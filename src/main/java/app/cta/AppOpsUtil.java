/*
 * Tells the platform's app-ops service when this app's uid starts and stops using the microphone
 * for recording. Both methods get the app context from CommonApp and fetch AppOpsManager from it.
 * They pick the call form by SDK level, and finishOp ends the op that startOp opened for the same
 * op, uid and package.
 */
package app.cta;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

public abstract class AppOpsUtil {

    public static void stopRecordAudioOp() {
        Logger.d("AppOpsUtilonRecorderStart");
        Context context = CommonApp.getAppContext();
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // From R onward the op is tied to getOpPackageName with a null attribution tag; older
        // releases use the three-argument form with getPackageName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            appOpsManager
                    .finishOp(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), context.getOpPackageName(), null);
        } else {
            appOpsManager.finishOp(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), context.getPackageName());
        }
    }

    public static void startRecordAudioOp() {
        Logger.d("AppOpsUtilonRecorderStart");
        Context context = CommonApp.getAppContext();
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The last argument is a fixed message string that the system stores with this op
            // start.
            appOpsManager.startOp(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), context.getOpPackageName(), null,
                    "AI通话录音中");
        } else {
            appOpsManager.startOp(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), context.getPackageName());
        }
    }

}
