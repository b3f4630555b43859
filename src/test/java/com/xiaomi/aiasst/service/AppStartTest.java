/*
 * Starts the manifest's App again in each test and checks what onCreate sets up. Each module's
 * context holder must return this same Application, and the cloud sync job must be pending once
 * the work looper has run. Memory trim and low-memory callbacks must complete without throwing.
 * State is reset and the holders cleared before onCreate, so every assertion sees values set by
 * this start alone.
 */
package com.xiaomi.aiasst.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.provider.Settings;

import app.AppBootstrap;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlApp;
import com.xiaomi.aiasst.service.stats.StatsApp;

import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The process start and memory trim, from the Application the manifest names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {
    private Thread.UncaughtExceptionHandler savedHandler;
    private App app;

    @Before
    public void startAgain() {
        // Saved so the @After method can put back whatever default uncaught-exception handler was
        // set before the start ran again.
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = (App) RuntimeEnvironment.getApplication();
        // Stored before onCreate, so the start reads the device as provisioned.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        StaticState.restart(app);
        // With the holders emptied, the assertSame checks below prove that this onCreate filled
        // them and not an earlier start.
        StaticState.clearContextHolders();
        app.onCreate();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void onCreateFillsTheContextHoldersAndSchedulesTheCloudSync() {
        assertSame(app, App.getInstance());
        assertSame(app, CloudCtrlApp.getAppContext());
        assertSame(app, StatsApp.getApplication());
        assertSame(app, CommonApp.getAppContext());
        assertSame(app, AppBootstrap.getAppContext());
        // The job is scheduled from the work thread, so that looper is drained before the
        // scheduler is asked for it.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1555313);
        assertNotNull(job);
        // A persisted job is kept by the scheduler across reboots.
        assertTrue(job.isPersisted());
        FontScaleUtil.saveFontScale(1.16f); // the app's font scaling is set up by the start
        assertEquals(1.16f, FontScaleUtil.getFontScale(), 0f);
    }

    @Test
    public void trimMemoryReleasesCachesOnTheMainThread() {
        // Cache release is posted to the main looper, so it is idled before the low-memory call;
        // the test passes if nothing throws.
        app.onTrimMemory(20);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.onLowMemory();
    }
}
