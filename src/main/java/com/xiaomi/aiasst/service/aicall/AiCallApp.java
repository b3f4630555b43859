/*
 * Two static pass-throughs to AppBootstrap. Nothing is cached, so each call reads AppBootstrap's
 * current state.
 */
package com.xiaomi.aiasst.service.aicall;

import android.content.Context;

import app.AppBootstrap;

/**
 * The call module's view of the app context that App hands to AppBootstrap.
 */
public final class AiCallApp {
    private AiCallApp() {
    }

    public static Context getApplication() {
        return AppBootstrap.getAppContext();
    }

    /**
     * The result is AppBootstrap.isResourceEnabled(); no theme or night setting is queried here.
     */
    public static boolean getNightMode() {
        return AppBootstrap.isResourceEnabled();
    }
}
