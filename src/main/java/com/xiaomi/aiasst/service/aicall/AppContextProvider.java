/*
 * Offers three names for one lookup: get and getAppContext delegate to getContext, which reads
 * AppBootstrap on each call, so all three return the same context.
 */
package com.xiaomi.aiasst.service.aicall;

import android.content.Context;

import app.AppBootstrap;

/**
 * The app context, as AiCallApp.getApplication().
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppBootstrap.getAppContext();
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
