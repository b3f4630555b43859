/*
 * Robolectric tests of InCallAiCallService started with ACTION_USE_AI_CALL, using a lenient audio
 * shadow. The first rings a call, starts the service in auto-answer mode, moves the call off-hook
 * and expects CallScreenService started with action "callScreen". The second runs Rx io work on a
 * real single thread against a mock HTTP server: the shared-sound refresh is made due and must
 * send one request. The chosen speaker is expected to survive because the response still offers
 * it.
 */
package com.xiaomi.aiasst.service.aicall.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.LenientAudioShadow;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiassistant.common.util.StaticState;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import settings.SettingsStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Answering a ringing call with the assistant, then handing over to the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class InCallAiCallServiceTest {

    @Test
    public void useAiCallAnswersTheRingingCallAndOpensTheCallScreenOnceOffHook() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        SettingsSp.ins().putPrivacy(true);
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // The ringing number matches the incoming_number extra passed below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        Intent start = new Intent(app, InCallAiCallService.class).setAction("ACTION_USE_AI_CALL")
                .putExtra("incoming_number", "10086").putExtra("ai_call_mode", "MODE_AUTO_ANSWER");
        Robolectric.buildService(InCallAiCallService.class, start).create().startCommand(0, 1);

        // Going off-hook precedes the hand-over; idling the main looper one second runs what the
        // service posted.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent callScreen = shadowOf(app).getNextStartedService();
        assertEquals(CallScreenService.class.getName(), callScreen.getComponent().getClassName());
        assertEquals("callScreen", callScreen.getAction());
    }

    @Test
    public void dueShareSoundRefreshIsFetchedOffTheMainThreadAndKeepsAVoiceStillOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // A real thread keeps the request off the main looper; shutting the executor down still
        // runs queued tasks, so awaitTermination waits for the fetch.
        ExecutorService network = Executors.newSingleThreadExecutor();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(network));
        try (MockWebServer server = new MockWebServer()) {
            // Two voice groups: tone_a in the first, tone_b in the second.
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"context\":["
                    + "{\"toneContentList\":[{\"speakerId\":\"tone_a\"}]},{\"toneContentList\":[{\"speakerId\":\"tone_b\"}]}]}"));
            HttpConstant.setBaseUrl(server.url("/").toString());
            SettingsSp.ins().putShareSoundsTime(1L); // last refreshed long ago
            SettingsSp.ins().putIsShareSounds(true, false); // the first card speaks with a shared voice
            SettingsStore.instance.setSpeakerId("tone_a"); // offered in the first group, not the last
            // the command arrives while the main looper is held: the request goes out all the same
            Robolectric.buildService(InCallAiCallService.class).create().get()
                    .onStartCommand(new Intent(app, InCallAiCallService.class).setAction("ACTION_USE_AI_CALL"), 0, 1);
            network.shutdown();
            assertTrue(network.awaitTermination(5, TimeUnit.SECONDS));
            assertEquals(1, server.getRequestCount());
            // the chosen voice is still offered, so it stays
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tone_a", SettingsStore.instance.getDefaultSpeakerId());
        } finally {
            // Resetting in finally keeps the io hook from pointing other tests at the shut-down
            // executor.
            RxJavaPlugins.reset();
        }
    }
}
