/*
 * Follows dialling from CallPhoneDialogUtil.dialPhoneWithDialog. It must start DialogActivity, and
 * the first option in that activity's dialog places the call with a CALL_PRIVILEGED intent for
 * tel:10086. After the looper clock moves on one second, a use_ai_call_dial broadcast with
 * ai_call_mode 2 must have been sent. The network is faked as validated and not suspended
 * beforehand, so the flow runs with a usable network.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.LayoutResourceIds;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Dialling with the assistant from the call log's dial dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialFlowTest {

    @Test
    public void choosingAutoAnswerPlacesTheCallThenAsksForTheAiDial() {
        Application app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        // Attaches the faked capabilities to the network that getActiveNetwork returns.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        new CallPhoneDialogUtil().dialPhoneWithDialog(app, "10086", 0);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Building the activity from the started intent and running setup shows its dialog, which
        // ShadowDialog then returns as the latest one.
        Robolectric.buildActivity(DialogActivity.class, dialog).setup();
        ShadowDialog.getLatestDialog().findViewById(LayoutResourceIds.firstOptionViewId).performClick();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.CALL_PRIVILEGED", call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // Advancing one second runs work delayed up to that point. Filtering on the action skips
        // any other broadcasts sent earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent useAiCallDial = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.xiaomi.aiasst.service.use_ai_call_dial".equals(i.getAction())).findFirst().get();
        assertEquals(2, useAiCallDial.getIntExtra("ai_call_mode", -1));
    }
}
