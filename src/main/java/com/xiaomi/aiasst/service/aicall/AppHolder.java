/*
 * A single static accessor that reads AppBootstrap's app context on every call; nothing is cached.
 */
package com.xiaomi.aiasst.service.aicall;

import android.content.Context;

import app.AppBootstrap;

/**
 * The app context, as AiCallApp.getApplication().
 */
public final class AppHolder {
    private AppHolder() {
    }

    public static Context getContext() {
        return AppBootstrap.getAppContext();
    }
}
