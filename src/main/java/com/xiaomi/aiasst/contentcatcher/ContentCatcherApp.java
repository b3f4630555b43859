/*
 * Holds a process-wide Application reference that stays null until setApp is called.
 */
package com.xiaomi.aiasst.contentcatcher;

import android.app.Application;

public class ContentCatcherApp extends Application {
    private static Application app;

    public static void setApp(Application app) {
        ContentCatcherApp.app = app;
    }

    public static Application getApp() {
        return app;
    }
}
