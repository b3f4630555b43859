/*
 * Checks InCallLauncher's capability checks and TelecomPushHelper. The capability checks read an
 * integer incall_ai_assistant from the meta-data of the com.android.incallui package. Without that
 * package both checks are off. Installing it through the package-manager shadow with level 2 turns
 * on both the basic check and the full check. TelecomPushHelper is checked for its broadcast to
 * telecom and the push title it builds.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The InCallUI capability check and the telecom push helpers. */
@RunWith(RobolectricTestRunner.class)
public class InCallGlueTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
    }

    @Test
    public void inCallUiLevelComesFromItsMetaData() {
        // No package by that name is installed yet, so the basic check is false.
        assertFalse(InCallLauncher.isInCallAiEnabled());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.incallui";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("incall_ai_assistant", 2);
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(InCallLauncher.isInCallAiEnabled());
        assertTrue(InCallLauncher.isInCallAiFullEnabled());
    }

    @Test
    public void clearingANumbersNoticeGoesToTelecom() {
        TelecomPushHelper.clearAutoPickWithNumber("123");
        // The first recorded broadcast is the one sent by the clear call. Its action, its target
        // package and its tel: URI extra for the number are checked.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.server.telecom.ACTION_CLEAR_MISSED_CALLS", sent.getAction());
        assertEquals("com.android.server.telecom", sent.getPackage());
        assertEquals(Uri.parse("tel:123"), sent.getParcelableExtra("numberUri"));
        assertEquals("小爱帮你接了个[未知意图]的电话", TelecomPushHelper.buildPushTitle(false, ""));
    }
}
