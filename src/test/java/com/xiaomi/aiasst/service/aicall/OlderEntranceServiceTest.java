/*
 * Exercises AICallService's floating button over a foreground InCallUI process as the phone state
 * changes. Call states are set on the TelephonyManager shadow, and the main looper is idled after
 * each change so the service's reaction runs before the window manager shadow's views are counted.
 * The AnsweringTelecom shadow records answers in a static flag that outlives any one test, so the
 * test that reads it clears it first.
 */
package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView;

import java.time.Duration;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** While a call rings, the older entrance floats its button over InCallUI; a tap answers the call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OlderEntranceServiceTest.AnsweringTelecom.class)
public class OlderEntranceServiceTest {

    /** Robolectric's acceptRingingCall does nothing; this one remembers it. */
    @Implements(TelecomManager.class)
    public static class AnsweringTelecom extends ShadowTelecomManager {
        /**
         * Static so that the test can read it without reaching the shadow instance.
         */
        static boolean answered;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            answered = true;
        }
    }

    @Test
    public void showRequestWhileRingingFloatsTheButtonOverInCallUiAndItsTapAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        AnsweringTelecom.answered = false;
        ActivityManager.RunningAppProcessInfo inCallUi = new ActivityManager.RunningAppProcessInfo(
                "com.android.incallui", 2, new String[]{"com.android.incallui"});
        inCallUi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(inCallUi));
        AICallService service = Robolectric.buildService(AICallService.class).create().get();
        // The same show intent is sent twice, first while idle and then while ringing, so that
        // only the phone state differs between the two requests.
        Intent show = new Intent(app, AICallService.class).setAction(AICallService.ACTION_AICALL_SHOW_FLOAT_VIEW);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        service.onStartCommand(show, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A show request with no ringing call adds no window.
        assertEquals(0, windows.getViews().size());

        // Rings from 10086, and the idle delivers the state change before the second request.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        // Start id 2, because this is the second command sent to the same instance.
        service.onStartCommand(show, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows.getViews().size());

        ((AiCallFloatView) windows.getViews().get(0)).performClick();
        // Advances 10 ms so anything the click posts with a short delay runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(AnsweringTelecom.answered);
        // Answering the call also removes the button.
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void consentGivenAfterTappingTheOffHookButtonOpensTheCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // Both settings are written before the service is created so its reads see them.
        SettingsSp.ins().putAIcallStatus(true);
        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
        ActivityManager.RunningAppProcessInfo inCallUi = new ActivityManager.RunningAppProcessInfo(
                "com.android.incallui", 2, new String[]{"com.android.incallui"});
        inCallUi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(inCallUi));
        Robolectric.buildService(AICallService.class).create();
        // callScreenCloudCtrl is static and is called only once a service instance exists.
        AICallService.callScreenCloudCtrl();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // The call goes from ringing to off-hook, as when it is answered, before any idling.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(Looper.getMainLooper()).idle();

        ((AiCallFloatView) windows.getViews().get(windows.getViews().size() - 1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // If no activity was started, getNextStartedActivity returns null and this line fails with
        // a NullPointerException rather than an assertion.
        assertEquals(CallScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonShownWhileRingingStaysOverInCallUiOnceTheCallIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        SettingsSp.ins().putPrivacy(true); // lets the button follow the phone state
        ActivityManager.RunningAppProcessInfo inCallUi = new ActivityManager.RunningAppProcessInfo(
                "com.android.incallui", 2, new String[]{"com.android.incallui"});
        inCallUi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(inCallUi));
        AICallService service = Robolectric.buildService(AICallService.class).create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        // The show request arrives while ringing, after that state change has been idled through.
        service.onStartCommand(new Intent(app, AICallService.class).setAction(AICallService.ACTION_AICALL_SHOW_FLOAT_VIEW), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows.getViews().size());

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        // Going off-hook keeps the single view rather than removing it or adding a second.
        assertEquals(1, windows.getViews().size());
    }
}
