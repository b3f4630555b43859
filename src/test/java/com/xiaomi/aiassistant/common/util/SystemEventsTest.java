/*
 * Checks how the shared utilities react to system events under Robolectric. A screen-off broadcast
 * travels through the receiver to a registered listener. The package-status manager reads the
 * foreground process from the shadowed activity manager, and dp conversion follows the configured
 * density. The phone-state monitor forwards call states only once privacy consent is stored, and
 * the network helpers read the shadowed active network. Every test first points the static
 * singletons at the fresh Application, so listeners and stored settings from one test never reach
 * the next.
 */
package com.xiaomi.aiassistant.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.cta.PhoneStateMonitor;
import app.cta.ScreenUtil;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.receiver.SystemEventReceiver;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Screen on/off, foreground package, screen sizes, call state, network state. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Restarting here clears registered listeners, singletons and stored preferences left by
        // an earlier test.
        StaticState.restart(app);
    }

    @Test
    public void screenOffReachesTheListenerOnTheWorkThread() {
        List<Integer> states = new ArrayList<>();
        SystemEventReceiver.registerListener(states::add);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper and the listener only runs after the work
        // looper is idled too, so both loopers are drained in this order; the listener receives 1
        // for screen off.
        ShadowLooper.idleMainLooper();
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        assertEquals(List.of(1), states);
    }

    @Test
    public void theForegroundPackageFollowsTheRunningProcesses() {
        ActivityManager.RunningAppProcessInfo inCallUi = new ActivityManager.RunningAppProcessInfo(
                "com.android.incallui", 2, new String[]{"com.android.incallui"});
        inCallUi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Only this process is listed and it is marked IMPORTANCE_FOREGROUND, so its package is
        // the one the manager should report after registering.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(inCallUi));
        SmartPPkgStatusManager manager = SmartPPkgStatusManager.getInstance();
        manager.registerProcessChangeReceiver();
        assertEquals("com.android.incallui", manager.getForegroundPackageName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAreConvertedWithTheScreenDensity() {
        // xhdpi means a density of 2.0, so 10 dp gives 20 px.
        assertEquals(20, ScreenUtil.dpToPx(app, 10));
    }

    @Test
    public void callStateReachesTheCallbackOnlyWithPrivacyOn() {
        List<String> calls = new ArrayList<>();
        PhoneStateMonitor monitor = new PhoneStateMonitor();
        monitor.setCallback((state, number) -> calls.add(state + ":" + number));
        monitor.startListening(app);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        // With no privacy consent stored, the ringing state never reaches the callback even though
        // the monitor is listening.
        assertTrue(calls.isEmpty());

        SettingsSp.ins().putPrivacy(true);
        // Listening starts again once consent is stored, and the list is cleared so only the next
        // ringing state is counted.
        monitor.startListening(app);
        calls.clear();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "456");
        // The entry joins CALL_STATE_RINGING, whose value is 1, with the number passed to the
        // shadow.
        assertEquals(List.of("1:456"), calls);
    }

    @Test
    public void wifiIsSeenAsConnected() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network is a connected Wi-Fi network, so both the Wi-Fi check and the general
        // connectivity check must report true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtil.isWifiConnected(app));
        assertTrue(NetUtil.isConnected(app));
    }
}
