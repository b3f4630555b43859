/*
 * Installs a process-wide uncaught-exception handler. It logs the error and, while a call is
 * offhook, unmutes the microphone if this app muted it. It then passes the exception on to
 * whichever handler was installed before.
 */
package com.xiaomi.aiasst.service.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;

@KeepAnnotation
public class ExceptionCatcher {

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private ExceptionCatcher() {
    }

    public static void error(final Context appContext) {
        // The previous handler is captured before it is replaced, so the chain calls that handler
        // and not the new one.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultUncaughtExceptionHandler != null) {
            Logger.i_secret("defaultUncaughtExceptionHandler:" + defaultUncaughtExceptionHandler.getClass().getName());
        }
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Logger.printException(e);
            // The microphone reset is wrapped so that a failure there still lets the exception
            // reach the previous handler.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    int callState = telephonyManager.getCallState();
                    if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (CallScreenAudioManager.getIns().isMuteMicByUs()) {
                            CallScreenAudioManager.getIns().setMicrophoneMute(false);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.w("CallScreenAudioManager reset microphone error");
            }

            // With no earlier handler, the exception is only logged here.
            if (defaultUncaughtExceptionHandler != null) {
                try {
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                } catch (Exception ex) {
                    Logger.w("ExceptionCatcher err:" + ex.getMessage());
                }
            }
        });
    }
}
