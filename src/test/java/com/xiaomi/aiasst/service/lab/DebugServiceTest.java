/*
 * Starts DebugService with adb-style actions and checks the setting each one writes.
 * cloudctrl.debug turns cloud-control debug on and shows a toast, cloudctrl.nodebug turns it off,
 * and privacy_on stores privacy consent.
 */
package com.xiaomi.aiasst.service.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adb debug actions change the debug settings. */
@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest {

    /**
     * Builds, creates and starts the service with the action prefixed by the package name. It then
     * runs the main looper, so posted work such as the toast is done before the caller asserts.
     */
    private static void start(String action) {
        Robolectric.buildService(DebugService.class, new Intent("com.xiaomi.aiasst.service." + action)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cloudCtrlDebugActionsToggleTheDebugMode() {
        StaticState.restart(RuntimeEnvironment.getApplication());
        start("cloudctrl.debug");
        assertTrue(SettingsSp.ins().isCloudCtrlDebug());
        assertEquals("云控debug模式", ShadowToast.getTextOfLatestToast());
        start("cloudctrl.nodebug");
        assertFalse(SettingsSp.ins().isCloudCtrlDebug());
        start("privacy_on");
        assertTrue(SettingsSp.ins().getPrivacy(false));
    }
}
