/*
 * Follows the entrance path end to end. An incoming call, a foreground InCallUI process and a
 * connected Wi-Fi network are set up first. The static showFloatView only queues a service start,
 * so that intent is replayed into a built MIUI11CallScreenEntranceService. Its floated
 * AiCallFloatView2 is then tapped, and the broadcast the tap sends is inspected. All settings are
 * written before any service is built.
 */
package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telecom.InCallService;
import android.view.WindowManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView2;

import java.time.Duration;
import java.util.List;

import app.LayoutResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The in-call entrance button over InCallUI asks for an AI answer in the mode the user last chose. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class EntranceServiceTest {

    @Test
    public void tapOnTheEntranceOverInCallUiBroadcastsUseAiCallWithTheLastModeCode() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        SettingsSp.ins().putPrivacy(true);
        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
        SettingsSp.ins().putModeInLastAnswerPhone("MODE_AUTO_ANSWER");
        InCallAiServiceImpl telecom = Robolectric.buildService(InCallAiServiceImpl.class).create().get();
        // The service is bound with the InCallService action before RingingCalls.add hands it the
        // call through onCallAdded.
        telecom.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        RingingCalls.add(telecom, "10086");
        // This foreground process, named com.android.incallui with pid 2, is the only one the
        // activity manager shadow reports.
        ActivityManager.RunningAppProcessInfo inCallUi = new ActivityManager.RunningAppProcessInfo(
                "com.android.incallui", 2, new String[]{"com.android.incallui"});
        inCallUi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(inCallUi));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears earlier starts so that getNextStartedService returns the start that showFloatView
        // makes.
        shadowOf(app).clearStartedServices();

        MIUI11CallScreenEntranceService.showFloatView(app, "com.xiaomi.aiasst.service.use_ai_call");
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_AICALL_SHOW_FLOAT_VIEW", show.getAction());
        // showFloatView only queued this intent, so it has to be run through a real service
        // instance.
        Robolectric.buildService(MIUI11CallScreenEntranceService.class, show).create().startCommand(0, 1);
        // 300 ms of main-looper time lets delayed posts, including the one that adds the window,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertEquals(1, windows.getViews().size());
        AiCallFloatView2 button = (AiCallFloatView2) windows.getViews().get(0);
        button.findViewById(LayoutResourceIds.call_screen_btn).performClick();
        // The tap takes the button out of the window manager.
        assertEquals(0, windows.getViews().size());

        // findFirst().get() throws if no broadcast went out with the action given to
        // showFloatView.
        Intent useAiCall = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.xiaomi.aiasst.service.use_ai_call".equals(i.getAction())).findFirst().get();
        assertEquals("10086", useAiCall.getStringExtra("incoming_number"));
        // The stored mode name MODE_AUTO_ANSWER must arrive as code 2; the default -1 would mean
        // the extra is missing.
        assertEquals(2, useAiCall.getIntExtra("ai_call_mode", -1));
    }
}
