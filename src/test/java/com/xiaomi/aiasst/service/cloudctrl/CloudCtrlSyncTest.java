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

import com.xiaomi.aiassistant.common.util.Const;
import com.xiaomi.aiassistant.common.util.CtaHelper;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import org.json.JSONObject;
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
import java.util.concurrent.TimeUnit;

import app.cta.ProfileUrls;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** P13.1-P13.3: cloud control sync against a local profile server. */
@RunWith(RobolectricTestRunner.class)
public class CloudCtrlSyncTest {
    private static final String FEATURE_BEAN =
            "{\"whitelist\":{},\"callScreenLab\":{\"id\":9,\"enable\":false},\"aiCallCallscreen\":{\"id\":8,\"enable\":true}}";
    // a rule with only an id and a result sets no condition, so it matches every device; r2's build-time floor is never reached
    private static final String RULES_BEAN = "{\"rules\":[{\"id\":\"r1\",\"result\":true},{\"id\":\"r2\",\"bdMin\":9000000000000,\"result\":true}],"
            + "\"ctrl\":{\"callScreen\":{\"id\":1,\"rule\":[\"r1\"]},\"callScreenLab\":{\"id\":2,\"rule\":[\"r2\"]},\"forceShow\":{\"id\":3,\"rule\":[]}}}";

    private final MockWebServer server = new MockWebServer();
    private final long buildTime = Build.TIME;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        server.start();
        ProfileUrls.PROFILE_URL = server.url("/api/profile/getProfile.do").toString();
        SettingsSp.ins().putPrivacy(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ReflectionHelpers.setStaticField(Build.class, "TIME", buildTime);
        // the profile URLs stay on this (closed) loopback port: no later test reaches the hosts the code names
        CtaHelper.setUserCtaAllowedAsync(false);
    }

    private static MockResponse profile(String bean) throws Exception {
        JSONObject profile = new JSONObject().put("call_screen", bean);
        return new MockResponse().setBody(new JSONObject().put("profile", profile.toString()).toString());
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
        server.enqueue(profile(FEATURE_BEAN));
        assertFalse(Robolectric.setupService(CloudCtrlSyncJobService.class).onStartJob(null));
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("the sync thread asked the profile server", request);
        for (int i = 0; i < 40 && asrCache.exists(); i++) {
            Thread.sleep(50); // the settings stats and the cache clean run on the background executor
        }
        assertFalse("the job cleans the recognizer cache", asrCache.exists());
    }

    @Test
    public void syncStoresTheFeatureSwitchesThatTheManagerAnswers() throws Exception {
        server.enqueue(profile(FEATURE_BEAN));
        new CloudCtrlSyncThread().run();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("feature_ctrl", request.getRequestUrl().queryParameter("bucketName"));
        assertNotNull(request.getHeader("CCPINF"));
        FeatureCtrlManager manager = FeatureCtrlManager.getInstance();
        assertTrue(manager.hasCachedConfig());
        assertFalse(manager.isFeatureEnabled("callscreen_lab")); // the built-in default is on
        assertTrue(manager.isFeatureEnabled("ai_call_callscreen"));
    }

    @Test
    public void afterTheCutoffTheRulesProfileIsFetchedAndMatched() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "TIME", 1600000000000L);
        server.enqueue(profile(RULES_BEAN));
        new CloudCtrlSyncThread().run();

        assertEquals("rules_ctrl", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("bucketName"));
        assertTrue(app.getSharedPreferences("feature_ctrl", 0).contains("rules_feature_ctrl"));
        FeatureCtrlManager manager = FeatureCtrlManager.getInstance();
        assertTrue(manager.isFeatureEnabled("ai_call_callscreen"));
        assertFalse(manager.isFeatureEnabled("callscreen_lab"));
        assertFalse(manager.isFeatureEnabled("ai_call_callscreen_entrance"));
    }

    @Test
    public void aFailedFetchKeepsThePreviousSwitches() throws Exception {
        server.enqueue(profile(FEATURE_BEAN));
        new CloudCtrlSyncThread().run();
        server.enqueue(new MockResponse().setResponseCode(500));
        new CloudCtrlSyncThread().run();

        assertEquals(2, server.getRequestCount());
        assertFalse(FeatureCtrlManager.getInstance().isFeatureEnabled("callscreen_lab"));
    }

    @Test
    public void withoutConsentNothingIsFetched() {
        SettingsSp.ins().putPrivacy(false);
        new CloudCtrlSyncThread().run();
        assertEquals(0, server.getRequestCount());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1555313));
    }

    @Test
    public void olderServiceSavesTheProfileIntoTheHolder() throws Exception {
        Const.CLOUD_SERVER = server.url("/api/profile/getProfile.do").toString();
        // the service copies Const.CLOUD_SERVER once, when its class loads (maybe in an earlier test)
        ReflectionHelpers.setStaticField(CloudCtrlSyncIntentService.class, "CLOUD_MODEL_UPDATE_URL", Const.CLOUD_SERVER);
        CtaHelper.setUserCtaAllowedAsync(true); // the Lab's consent dialog, which this older path reads
        server.enqueue(profile(FEATURE_BEAN));
        CloudCtrlSyncIntentService service = Robolectric.buildService(CloudCtrlSyncIntentService.class).create().get();
        service.onHandleIntent(null);

        assertEquals("feature_ctrl", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("bucketName"));
        assertTrue(FeatureCtrlHolder.ins().hasSyncHistory());
    }
}
