/*
 * Tests that AppBootstrap keeps the first context it is given, that the receivers needing consent
 * register after a delay, and that video-call texts reach the listener only while the call screen
 * is open. setUp resets the shared static state before each test, so one test's context cannot
 * leak into the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telecom.VideoProfile;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app context and deferred start, video-call upgrade texts. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        StaticState.clearContextHolders();
    }

    @Test
    public void firstInitWinsAndThePrivacyReceiversStartHalfASecondLater() {
        List<String> ran = new ArrayList<>();
        // Posted with zero delay before init; the assertion below expects that it never runs, even
        // after the main looper idles for 500 ms.
        AppBootstrap.postDelayedOnMain(() -> ran.add("early"), 0);
        // Consent is stored first, so the receivers that need it are registered once the delay has
        // passed.
        SettingsSp.ins().putPrivacy(true);
        AppBootstrap.initApplication(app);
        // A second init with a different application must not replace the first context.
        AppBootstrap.initApplication(new Application());
        assertSame(app, AppBootstrap.getAppContext());
        // Advances the paused main looper by half a second, by which time the SIM-state receiver
        // must be registered.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ran.isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_SIM_STATE_CHANGED)));
    }

    @Test
    public void cancelledVideoUpgradeIsToldWhileTheCallScreenIsOpen() {
        AppBootstrap.initApplication(app);
        List<String> texts = new ArrayList<>();
        VideoCallStateHandler.setListener(texts::add);
        VideoCallStateHandler handler = new VideoCallStateHandler();
        // With no call-screen state recorded yet, this same response must produce no text.
        handler.onSessionModifyResponseReceived(4, null, null);
        assertTrue(texts.isEmpty());
        // Recording this state marks the call screen as open; it is cleared at the end because
        // CallStateTracker is a singleton.
        CallStateTracker.INSTANCE.recordState("create_activity");
        handler.onSessionModifyResponseReceived(4, null, null);
        assertEquals(List.of(app.getString(0x7f1102b8)), texts);
        CallStateTracker.INSTANCE.clearStates();
    }
}
