/*
 * Robolectric's test Application. It points the static singletons at itself and installs host.Host
 * before running App's start. It then drains the work looper, so module setup has finished before
 * any test body runs.
 */
package com.xiaomi.aiasst.service;

import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.robolectric.Shadows;

/**
 * Robolectric starts this App for every test (it picks Test + the manifest's application class): the app's static
 * singletons are first pointed at the new Application, so no state of an earlier test leaks into App's start, the
 * host stand-ins are installed (host.Host), and the start has finished before the test runs.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, or App's start would use singletons still bound to an
        // earlier test's Application.
        StaticState.restart(this);
        // The host's part of a start: the app's servers and the system providers (stubs/host).
        host.Host.install();
        super.onCreate();
        // App sets its modules up on the work thread: let that finish before the test runs.
        Shadows.shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
    }
}
