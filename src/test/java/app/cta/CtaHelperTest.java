/*
 * Tests the consent helper. The consent dialog must be a system permission-declaration activity
 * started for a result. Consent is read from a flag in the app's default preferences, and a policy
 * update is read from a file in the files directory.
 */
package app.cta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Consent request and consent status and policy updates. */
@RunWith(RobolectricTestRunner.class)
public class CtaHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from restarted static state, since CtaHelper is used only through
        // static calls.
        StaticState.restart(app);
    }

    @Test
    public void consentDialogIsTheSystemPermissionDeclaration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A true return means the request was started, and 200 is the request code the result must
        // come back with.
        assertTrue(CtaHelper.requestCtaDialog(activity, 200, false));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW", request.intent.getAction());
        assertEquals("com.miui.securitycenter", request.intent.getPackage());
        assertEquals(200, request.requestCode);
        // The permission list and the description list must each hold the same six entries.
        assertEquals(6, request.intent.getStringArrayExtra("runtime_perm").length);
        assertEquals(6, request.intent.getStringArrayExtra("runtime_perm_desc").length);
    }

    @Test
    public void consentIsAllowedOnceTheUserAgreed() {
        assertFalse(CtaHelper.isAllowed(app));
        // commit writes synchronously, so the flag is already in place when isAllowed reads it.
        app.getSharedPreferences("com.xiaomi.aiasst_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("user_cta_allowed", true).commit();
        assertTrue(CtaHelper.isAllowed(app));
    }

    @Test
    public void storedPolicyUpdateIsRead() throws Exception {
        // With no file written yet, no update is reported.
        assertFalse(CtaHelper.hasPolicyUpdate());
        // Only the version field is asserted, although the file is JSON holding a policy name, a
        // version and a translation map.
        Files.write(new File(app.getFilesDir(), "policy_update_info.txt").toPath(),
                "{\"policyName\":\"p\",\"version\":\"2\",\"translation\":{\"zh_CN\":\"x\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("2", CtaHelper.getPolicyUpdateInfo().getVersion());
    }
}
