/*
 * Drives CallScreenService through Robolectric's service controller under two call states, and
 * checks the screen-off wake lock that the proximity sensor toggles. Each test first calls
 * StaticState.restart on the application and advances the main looper past the service's start
 * guard. The call state is set on the TelephonyManager shadow before the service is built, because
 * the two start tests expect different outcomes from that state alone. Work queued on
 * WorkHandler's looper is not drained by idling the main looper, so it must be idled separately
 * before its effects are checked.
 */
package com.xiaomi.aiasst.service.aicall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import app.cta.CallScreenSensor;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** The call-screen service, started the way CallScreenStarter starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class CallScreenServiceTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
        // a device has been up longer than the service's 1.5 s start guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Must run before startCommand so the service sees the state when it starts.
     */
    private static void setCallState(int state) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setCallState(state);
    }

    @Test
    public void callScreenDuringACallPostsTheNotificationAndBindsThePresenter() {
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Intent start = CallScreenService.createClickIntent(RuntimeEnvironment.getApplication()).setAction("callScreen");
        // create() followed by startCommand(0, 1) mirrors a real start with flags 0 and start id
        // 1.
        CallScreenService service = Robolectric.buildService(CallScreenService.class, start).create().startCommand(0, 1).get();
        // Runs the work queued on WorkHandler's own looper, so the notification check below does
        // not run ahead of that work.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Binding with the entrance intent named after CallScreenActivity must return the
        // presenter implementation, not some other binder.
        assertTrue(service.onBind(CallScreenService.createEntranceIntent(service, CallScreenActivity.class.getSimpleName()))
                instanceof CallScreenService.CallScreenPresenterImp);
    }

    @Test
    public void startWhileIdleStopsTheService() {
        setCallState(TelephonyManager.CALL_STATE_IDLE);
        Intent start = CallScreenService.createClickIntent(RuntimeEnvironment.getApplication()).setAction("callScreen");
        CallScreenService service = Robolectric.buildService(CallScreenService.class, start).create().startCommand(0, 1).get();
        // With no call in progress the service stops itself from within startCommand, so no looper
        // idling is needed before this check.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void screenComesBackOnWhenThePhoneMovesAwayFromTheEar() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // Listening starts on the shared singleton, and the one-second idle lets main-looper posts
        // run before the latest wake lock is read.
        CallScreenSensor.getInstance().startListening();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();
        // A distance of 0 counts as near the ear and holds the screen-off lock, while 5 below
        // counts as away and releases it.
        proximity(sensors, 0);
        assertTrue(screenOff.isHeld());
        proximity(sensors, 5);
        assertFalse(screenOff.isHeld());
        // Stops the singleton listening so it does not carry a listener into later tests.
        CallScreenSensor.getInstance().stopListening();
    }

    /**
     * Sends one reading, with the distance in values[0], to every listener on the default
     * proximity sensor; that sensor must have been added to the shadow first, or getDefaultSensor
     * has none to return.
     */
    private static void proximity(SensorManager sensors, float distance) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {distance}).build());
    }
}
