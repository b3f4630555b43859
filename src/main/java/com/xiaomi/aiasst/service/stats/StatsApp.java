/*
 * Holds one static Application reference that setApplication fills; both getters return that same
 * field, which is null until it is set.
 */
package com.xiaomi.aiasst.service.stats;

import android.app.Application;

public class StatsApp extends Application {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static void setApplication(Application application) {
        StatsApp.application = application;
    }
}
