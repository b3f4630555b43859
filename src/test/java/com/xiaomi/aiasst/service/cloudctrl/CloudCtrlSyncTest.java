/*
 * Runs the cloud-control sync from end to end. It covers the scheduled job and its start, and a
 * direct CloudCtrlSyncThread run whose stored switches are read back through FeatureCtrlManager.
 * It also covers the rules profile, which is fetched only when Build.TIME is past a cutoff, a
 * failed fetch that keeps the earlier switches, and the sync without privacy consent. setUp turns
 * consent on for every test. tearDown restores Build.TIME, a static field that one test rewrites
 * through reflection and that later tests would otherwise see.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Build;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import app.cta.WorkHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.cta.ProfileUrls;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Cloud control sync against the host's profile service (stubs/host, data feature_ctrl/rules_ctrl). */
@RunWith(RobolectricTestRunner.class)
public class CloudCtrlSyncTest {
    /**
     * Read when the test instance is created, before any test changes it, so tearDown can put the
     * real value back.
     */
    private final long buildTime = Build.TIME;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // Consent is on for every test, and withoutConsentNothingIsFetched turns it off again.
        SettingsSp.ins().putPrivacy(true);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "TIME", buildTime);
    }

    @Test
    public void jobIsScheduledAndItsStartRunsTheSync() throws Exception {
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle(); // App's start schedules the job first
        SettingsSp.ins().setCloudCtrlDebug(true);
        CloudCtrlSyncJobService.createLifeSaverJob(app);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1555313);
        assertEquals(15000, job.getMinLatencyMillis());
        assertTrue(job.isPersisted());

        File asrCache = new File(app.getCacheDir(), "localasr_record_cache_1");
        assertTrue(asrCache.createNewFile());
        // onStartJob gets a null JobParameters. It must return false, which tells the scheduler
        // that no work is held open, while the sync goes on in the background.
        assertFalse(Robolectric.setupService(CloudCtrlSyncJobService.class).onStartJob(null));
        // Polls at most 100 times at 50 ms, about five seconds, until the cache file is gone and a
        // config is cached. The assertions after the loop name whichever condition never came
        // true.
        for (int i = 0; i < 100 && (asrCache.exists() || !FeatureCtrlManager.getInstance().hasCachedConfig()); i++) {
            Thread.sleep(50); // the sync thread, the settings stats and the cache clean run in the background
        }
        assertTrue("the sync thread stored the served profile", FeatureCtrlManager.getInstance().hasCachedConfig());
        assertFalse("the job cleans the recognizer cache", asrCache.exists());
    }

    @Test
    public void syncStoresTheFeatureSwitchesThatTheManagerAnswers() {
        // run() is called on the test thread, so the fetch and the store are complete when it
        // returns.
        new CloudCtrlSyncThread().run();

        FeatureCtrlManager manager = FeatureCtrlManager.getInstance();
        assertTrue(manager.hasCachedConfig());
        // The served profile turns callscreen_lab off, against a default of on, so this shows the
        // manager answers from the stored config.
        assertFalse(manager.isFeatureEnabled("callscreen_lab")); // the built-in default is on
        assertTrue(manager.isFeatureEnabled("ai_call_callscreen"));
    }

    @Test
    public void afterTheCutoffTheRulesProfileIsFetchedAndMatched() {
        // A build time past the rules cutoff makes the sync also fetch the rules profile and store
        // it under rules_feature_ctrl in the feature_ctrl preferences.
        ReflectionHelpers.setStaticField(Build.class, "TIME", 1600000000000L);
        new CloudCtrlSyncThread().run();

        assertTrue(app.getSharedPreferences("feature_ctrl", 0).contains("rules_feature_ctrl"));
        FeatureCtrlManager manager = FeatureCtrlManager.getInstance();
        assertTrue(manager.isFeatureEnabled("ai_call_callscreen"));
        assertFalse(manager.isFeatureEnabled("callscreen_lab"));
        assertFalse(manager.isFeatureEnabled("ai_call_callscreen_entrance"));
    }

    @Test
    public void aFailedFetchKeepsThePreviousSwitches() throws Exception {
        // The first run stores the normal profile with callscreen_lab off. The check after the
        // failing run can then tell kept values apart from the default, which is on.
        new CloudCtrlSyncThread().run();
        try (MockWebServer failing = new MockWebServer()) {
            failing.enqueue(new MockResponse().setResponseCode(500));
            // Points the profile URL at a server whose only answer is a 500, so the second sync
            // fails.
            ProfileUrls.PROFILE_URL = failing.url("/api/profile/getProfile.do").toString();
            new CloudCtrlSyncThread().run();
            // One request means the failed fetch was made once, with no retry within this run.
            assertEquals(1, failing.getRequestCount());
        }
        // Still off, so the failed fetch neither cleared the stored switches nor fell back to the
        // default.
        assertFalse(FeatureCtrlManager.getInstance().isFeatureEnabled("callscreen_lab"));
    }

    @Test
    public void withoutConsentNothingIsFetched() {
        SettingsSp.ins().putPrivacy(false);
        new CloudCtrlSyncThread().run();
        assertFalse(FeatureCtrlManager.getInstance().hasCachedConfig());
        // This test never schedules a job itself, yet one is pending, so a sync without consent
        // leaves the scheduled job in place.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1555313));
    }
}
