/*
 * Holds one process-wide Context in a static field. setAppContext sets it, and all three getters
 * return it, or null until it is set.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import android.app.Application;
import android.content.Context;

public class CloudCtrlApp extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getApp() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
