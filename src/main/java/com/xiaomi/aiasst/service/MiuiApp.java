/*
 * Supplies the MIUI external Application with an App delegate built around this instance.
 */
package com.xiaomi.aiasst.service;

import miui.external.Application;
import miui.external.ApplicationDelegate;

public class MiuiApp extends Application {

    @Override
    public ApplicationDelegate onCreateApplicationDelegate() {
        return new App(this);
    }
}
