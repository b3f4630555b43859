/*
 * Turns module and error codes into a centered toast and a stats event. The two-argument showError
 * picks a resource message for the code. It shows the toast unless the call screen mode hides
 * error tips or TelephonyUtil.isXmsf is true. Separately from the toast, it reports the error as
 * app_error or engine_error. The three-argument overload does the logging and toasting, and
 * clearErrorsShow cancels every toast shown through ToastUtil.
 */
package com.xiaomi.aiasst.service.aicall.process.error;

import app.ResourceIds;
import app.AppBootstrap;

import aicall.state.StatsReporterHolder;

import android.content.res.Resources;

import androidx.annotation.IntDef;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.cta.ToastUtil;

public class ErrorHandler {


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DefaultModule, AiEngineModule})
    public @interface ErrorModule {

    }

    public static final int DefaultModule = 0;
    public static final int AiEngineModule = 1;


    /**
     * Cancels all toasts from ToastUtil, not only error toasts.
     */
    public static void clearErrorsShow() {
        ToastUtil.cancelAll();
    }

    /**
     * Adds a second line with the localized label and "module-code", e.g. msg "Failed", module 0,
     * code 5 gives "Failed\n" + label + "0-5".
     */
    private static String makeShowMsg(@ErrorModule int errorModule, int errorCode, String msg) {
        return msg
                + "\n" + AppBootstrap.getAppContext().getResources().getString(ResourceIds.errorCodeLabel)
                + errorModule
                + "-"
                + errorCode
                ;
    }

    public static void showError(@ErrorModule int errorModule, int errorCode, String msg) {
        Logger.w("show error, errorModule:%d, errorCode:%d, msg:%s", errorModule, errorCode, msg);
        String showMsg = makeShowMsg(errorModule, errorCode, msg);
        ToastUtil.showCenter(AppBootstrap.getAppContext(), showMsg);
    }

    public static void showError(@ErrorModule int errorModule, int errorCode) {
        String showMsg;
        Resources resources = AppBootstrap.getAppContext().getResources();
        showMsg = resources.getString(ResourceIds.defaultErrorMessage);
        // Only DefaultModule with HEADSET_AUDIO_TRACK_CREATE_FAILED changes the message;
        // AiEngineModule and unknown modules always keep the default message.
        switch (errorModule) {
            case DefaultModule:
                switch (errorCode) {
                    // HEADSET_AUDIO_TRACK_CREATE_FAILED has its own message. Every other code uses
                    // the default one.
                    case LocalErrorCodes.HEADSET_AUDIO_TRACK_CREATE_FAILED:
                        showMsg = resources.getString(ResourceIds.headsetErrorMessage);
                        break;
                }
                break;
            case AiEngineModule:
                break;
        }

        boolean isXmsf = TelephonyUtil.isXmsf(AppBootstrap.getAppContext());
        // Hiding the toast does not skip reporting: the stats block below runs either way.
        if (!CallScreenModeManager.INSTANCE.isErrorTipHidden() && !isXmsf) {
            showError(errorModule, errorCode, showMsg);
        }

        // ASR_RESP_TOO_LONG is never reported, and any module value other than 0 or 1 is not
        // reported either.
        if (LocalErrorCodes.ASR_RESP_TOO_LONG != errorCode) {
            if (DefaultModule == errorModule) {
                StatsReporterHolder.getInstance().reportErrorEvent("app_error", errorCode, CallScreenModeManager.INSTANCE.getCurrentModeName());
            } else if (AiEngineModule == errorModule) {
                StatsReporterHolder.getInstance().reportErrorEvent("engine_error", errorCode, CallScreenModeManager.INSTANCE.getCurrentModeName());
            }
        }
    }

}
