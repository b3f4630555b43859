/*
 * Holds the process-wide application Context in a static field. init sets it once, and both
 * getters return it, or null until init runs. The first init also queues a background task that
 * shows notifications on the lock screen for the default channel, two named channels and the app
 * package. That task then saves a flag so later launches skip the work.
 */
package com.xiaomi.aiassistant.common.util;

import executor.BackgroundExecutor;

import android.app.Application;
import android.content.Context;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import app.cta.NotificationHelper;

public class CommonApp extends Application {
    private static Context appContext;
    private static boolean initialized = false;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Only the first call takes effect; later calls log a warning and keep the first context.
     */
    public static void init(Context application) {
        if (initialized) {
            Logger.w("already set application");
            return;
        }
        appContext = application;
        initialized = true;
        // setup notifications asynchronously
        CommonApp.setupAsync();
    }

    private static void setupAsync() {
        BackgroundExecutor.execute(() -> CommonApp.setupNotifications());
    }

    private static void setupNotifications() {
        // The stored flag is read with a default of false, so this block keeps running until
        // setNotificationShowKeyguard(true) is saved at its end.
        if (!SettingsSp.ins().isSetNotificationShowKeyguard(false)) {
            NotificationHelper.setChannelLockScreen(CommonApp.getAppContext(), null, true);
            NotificationHelper.setChannelLockScreen(CommonApp.getAppContext(), "CALL_SCREEN_CHANNEL", true);
            NotificationHelper.setChannelLockScreen(CommonApp.getAppContext(), "CALL_LOG_CHANNEL_AUTO_PICK", true);
            NotificationHelper.setAppLockScreen(CommonApp.getAppContext(), CommonApp.getAppContext().getPackageName(), true);
            SettingsSp.ins().setNotificationShowKeyguard(true);
        } else {
            Logger.i("already set notification show in keyguard");
        }
    }
}
