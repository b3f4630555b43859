/*
 * Calls AutoPickupController.onIncomingCall on a simulated phone, then advances simulated time and
 * checks which service was started next. The phone is ringing, on Wi-Fi, with the assistant,
 * privacy consent and auto pickup all turned on. An answer appears as a started
 * InCallAiCallService intent, and a null after the wait means the call was left ringing. The work
 * runs on the main looper, on a named background looper thread and, for caller tags, on a separate
 * lookup thread. The helpers therefore drain or join each of these before anything is checked.
 */
package com.xiaomi.aiasst.service.aicall.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.utils.AutoPickupController;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A ringing call is answered by the assistant once the user's missed-call delay has passed. */
@RunWith(RobolectricTestRunner.class)
public class AutoPickupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // Every test starts from the same enabled setup and then changes a single condition, such
        // as the delay, the ringing number or roaming.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingsSp.ins().putAIcallStatus(true);
        SettingsSp.ins().putPrivacy(true);
        AutoPickupSettings.setAutoPickupEnabled(true, false);
        // The calling time is the delay in milliseconds that the first test measures: nothing has
        // happened at 900 ms, and the answer comes at 1000 ms.
        AutoPickupSettings.setCallingTime(1000, false);
        // The answer intent is expected to carry 123456, even though the first test passes the
        // spaced form "12 34 56" to the controller.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "123456");
    }

    /**
     * Advances the main looper clock by the given time, runs whatever is queued on the live
     * auto-pick work thread, and returns the next started service or null. Consecutive calls add
     * up, so 900 ms followed by 100 ms reaches the 1000 ms mark.
     */
    private Intent waitFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only a live thread with exactly this name is drained; every other looper is left
            // alone.
            if ("auto-pick-work-handler".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // getNextStartedService consumes the intent it returns, so each call sees only services
        // started since the previous call.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void missedCallDelayAnswersWithTheAssistant() {
        new AutoPickupController().onIncomingCall("12 34 56");
        // 900 ms is just short of the 1000 ms delay, so no service has been started yet.
        assertNull(waitFor(Duration.ofMillis(900)));
        // Another 100 ms brings the total to 1000 ms, the configured delay, so the assistant now
        // answers.
        Intent answer = waitFor(Duration.ofMillis(100));
        assertEquals(InCallAiCallService.class.getName(), answer.getComponent().getClassName());
        assertEquals("ACTION_AUTO_PICKUP_USE", answer.getAction());
        assertEquals("123456", answer.getStringExtra("incoming_number"));
    }

    @Test
    public void taggedCallerIsAnsweredOnlyWhenItsCategoryIsSelected() throws InterruptedException {
        // With Integer.MAX_VALUE as the delay, the time rule never fires within these waits, so
        // any answer has to come from the tag rule.
        AutoPickupSettings.setCallingTime(Integer.MAX_VALUE, false); // the missed-call rule off: only the tag rule answers
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "4006003333");
        AutoPickupController controller = new AutoPickupController();
        // the host's yellow page tags 4006003333 广告推销 (cid 3): with only 诈骗 (cid 1) selected it rings on
        AutoPickupSettings.setPhoneTagIds(Arrays.asList(1), false);
        controller.onIncomingCall("4006003333");
        // Blocks until the lookup thread has finished, so the looper drain that follows sees the
        // lookup's result.
        joinTagLookup();
        assertNull(waitFor(Duration.ofSeconds(3)));
        AutoPickupSettings.setPhoneTagIds(Arrays.asList(1, 3), false);
        controller.onIncomingCall("4006003333");
        joinTagLookup();
        // The lookup is already done, so only the queued work needs running and the clock does not
        // have to move.
        Intent answer = waitFor(Duration.ZERO);
        assertEquals("ACTION_AUTO_PICKUP_USE", answer.getAction());
        assertEquals("4006003333", answer.getStringExtra("incoming_number"));
    }

    /**
     * Joins every YellowPageThread among all threads in the JVM, and returns at once if there are
     * none.
     */
    private static void joinTagLookup() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AutoPickupManager.YellowPageThread) thread.join();
        }
    }

    @Test
    public void roamingNeverAnswers() {
        // Only roaming differs from the first test, so a null after 3 s, well past the 1000 ms
        // delay, shows that roaming alone blocks the pickup.
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        new AutoPickupController().onIncomingCall("12 34 56");
        assertNull(waitFor(Duration.ofSeconds(3)));
    }
}
