/*
 * Calls NotificationClickReceiver.onReceive and AgentReceiver.onReceive directly with intents and
 * inspects what the application shadow recorded. Depending on the test, that is the next started
 * activity, the next stopped service or the broadcasts sent. Each test restarts the app state
 * first.
 */
package com.xiaomi.aiasst.service.aicall.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification actions, call-screen permission query. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openAutoPickOpensThePickupSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver gets the Application as its context. Starting an activity from a context
        // that is not an Activity requires FLAG_ACTIVITY_NEW_TASK, and the test asserts that flag
        // is set.
        new NotificationClickReceiver().onReceive(app, new Intent("OPEN_AUTOPICK"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PickUpSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OPEN_AUTOPICK", next.getAction());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void runningNotificationAfterTheCallStopsTheCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new NotificationClickReceiver().onReceive(app, new Intent("ACTION_CALL_SCREEN_RUNNING"));
        // Only the stopped component's class is checked.
        assertEquals(CallScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callBackActionDialsTheNotifiedNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialed data is "tel:" followed by the unReadNumber extra; the notification id rides
        // along with it.
        new NotificationClickReceiver().onReceive(app, new Intent("ACTION_CALLBACK")
                .putExtra("KEY_NOTIFICATION_ID", 2).putExtra("unReadNumber", "10086"));
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionQueryIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        new AgentReceiver().onReceive(app, new Intent("query"));
        // The reply may be posted to the main looper, so 500 ms of simulated time are run before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // findFirst().get() throws if no broadcast with this action was sent, which fails the
        // test.
        Intent reply = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.xiaomi.aiasst.service.ask_for_permission".equals(i.getAction())).findFirst().get();
        // Only the presence of canUseCallScreen is checked, not its value.
        assertTrue(reply.hasExtra("canUseCallScreen"));
    }
}
