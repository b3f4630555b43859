/*
 * Exercises MiuiLabLauncherActivity and two redirect activities. The Lab switch mirrors the stored
 * call-screen setting and turns back when the cloud has not allowed it. Starting the Lab screen
 * launches a cloud sync, whose result FeatureCtrlHolder then reports. MiuiLabRedirectActivity and
 * SettingsRedirectActivity either show a toast or open CallLogAndSettingsActivity on a chosen tab,
 * and then finish. tearDown restores Build.TIME after the test that raises it, and withdraws the
 * user consent that the Lab screen grants.
 */
package com.xiaomi.aiasst.service.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import com.xiaomi.aiassistant.common.util.CtaHelper;
import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.R;
import com.xiaomi.aiasst.service.aicall.AICallService;
import com.xiaomi.aiasst.service.aicall.CallLogsActivity;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlSyncIntentService;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The Lab screen and the two redirects to the call-log/settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LabScreensTest {
    /**
     * Captured when the instance is created, before any test rewrites the static field.
     */
    private final long buildTime = Build.TIME;

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "TIME", buildTime);
        CtaHelper.setUserCtaAllowedAsync(false); // the Lab screen grants consent when privacy is on
    }

    @Test
    public void labShowsTheSwitchStateAndOpensTheCallHistory() {
        SettingsSp.ins().putPrivacy(true);
        MiuiLabLauncherActivity lab = Robolectric.buildActivity(MiuiLabLauncherActivity.class).setup().get();
        CompoundButton aiCall = lab.findViewById(R.id.ai_call_slide_switch);
        // Compared with the stored status read with callScreenDefaultEntrance() passed in, so the
        // test holds for whichever default the device gives.
        assertEquals(SettingsSp.ins().getAIcallScreenInteriorStatus(AICallService.callScreenDefaultEntrance()), aiCall.isChecked());

        // The shadow records the started activity instead of launching it, so the next started
        // activity is the one this click caused.
        lab.findViewById(R.id.call_history).performClick();
        assertEquals(CallLogsActivity.class.getName(),
                shadowOf(lab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingOnWithoutCloudSupportWarnsAndTurnsBack() {
        SettingsSp.ins().putPrivacy(true);
        MiuiLabLauncherActivity lab = Robolectric.buildActivity(MiuiLabLauncherActivity.class).setup().get();
        CompoundButton aiCall = lab.findViewById(R.id.ai_call_slide_switch);
        aiCall.setChecked(true); // online, never synced: the cloud has not allowed the call screen yet
        assertEquals(lab.getString(R.string.no_no_cloud_ctrl), ShadowToast.getTextOfLatestToast());
        // The switch is checked only after the main looper has advanced 100 ms, which lets any
        // delayed turn-back run first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(aiCall.isChecked());
        // Still off even when read with true as the fallback, so the refused switch never stored
        // true.
        assertFalse(SettingsSp.ins().getAIcallScreenInteriorStatus(true));
    }

    @Test
    public void labCloudSyncStoresTheServedProfile() throws Exception {
        SettingsSp.ins().putPrivacy(true);
        // Only setup is needed, because starting the Lab screen with consent on queues the sync
        // service among the other services it starts.
        Robolectric.buildActivity(MiuiLabLauncherActivity.class).setup();
        Intent sync;
        // Started services are taken in order, and each intent before the sync service's intent is
        // skipped.
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CloudCtrlSyncIntentService.class.getName().equals(sync.getComponent().getClassName()));
        // The recorded intent is replayed on a real service instance, because the shadow only
        // records the start.
        Robolectric.buildService(CloudCtrlSyncIntentService.class, sync).create().startCommand(0, 1);
        // Polls at most 100 times at 50 ms, about five seconds, until a sync has been recorded.
        for (int i = 0; i < 100 && !FeatureCtrlHolder.ins().hasSyncHistory(); i++) {
            Thread.sleep(50); // the service handles its intent on its own thread
        }
        assertTrue(FeatureCtrlHolder.ins().hasSyncHistory());
        // the host's feature_ctrl profile (stubs/host/data) turns the lab item off; built in, it is on
        assertFalse(FeatureCtrlHolder.ins().getFeatureEnable("callscreen_lab"));
    }

    @Test
    public void labRedirectWithoutRecordingSupportOnlyToasts() {
        // With the default Robolectric build time the redirect shows the record_not_support toast
        // and finishes without opening anything.
        Activity redirect = Robolectric.buildActivity(MiuiLabRedirectActivity.class).setup().get();
        // Running the main looper lets a posted toast appear before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_not_support), ShadowToast.getTextOfLatestToast());
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void labRedirectWithRecordingSupportOpensTheSettings() {
        // after the rules cutoff the call screen is on by default for this device
        ReflectionHelpers.setStaticField(Build.class, "TIME", 1600000000000L);
        // With the later build time, the same redirect opens the settings instead of showing the
        // toast.
        Activity redirect = Robolectric.buildActivity(MiuiLabRedirectActivity.class).setup().get();
        Intent next = shadowOf(redirect).getNextStartedActivity();
        assertEquals(CallLogAndSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SELECT_INDEX", -1)); // the settings tab
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void shortcutOpensTheSettingsInANewTask() {
        // The action and the source extra set to shortcut select the shortcut path of the
        // redirect.
        Intent shortcut = new Intent("com.xiaomi.aiasst.service.aicalllogs").putExtra("source", "shortcut");
        Activity redirect = Robolectric.buildActivity(SettingsRedirectActivity.class, shortcut).setup().get();
        Intent next = shadowOf(redirect).getNextStartedActivity();
        assertEquals(CallLogAndSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("SELECT_INDEX", -1)); // the call log tab
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(redirect.isFinishing());
    }
}
