/*
 * Checks that CommonApp.init keeps the first context it receives and ignores later ones. It also
 * checks that init eventually sets the lock-screen notification flag in the setting preferences,
 * which happens asynchronously. The static holders are reset first, so init runs as if for the
 * first time.
 */
package com.xiaomi.aiassistant.common.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common context holder sets the app's notifications to show on the lock screen once. */
@RunWith(RobolectricTestRunner.class)
public class CommonAppTest {

    @Test
    public void initKeepsTheFirstContextAndMarksTheKeyguardSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // restart followed by clearContextHolders leaves both holders empty, so the init below
        // really is the first one.
        StaticState.restart(app);
        StaticState.clearContextHolders();
        CommonApp.init(app);
        CommonApp.init(new Application());
        assertSame(app, CommonApp.getAppContext());
        SharedPreferences prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The flag is written off the test thread, so the test polls for up to five seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (!prefs.getBoolean("set_notification_show_keyguard", false) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(prefs.getBoolean("set_notification_show_keyguard", false));
    }
}
