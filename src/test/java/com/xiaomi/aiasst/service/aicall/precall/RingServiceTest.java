/*
 * Starts RingService with an incoming number and uses CallRecorder.openRecordStream to tell
 * whether a recording is in progress. It returns null before the ring, a stream once the ring has
 * started, and null again after AutoPickupManager2 is destroyed. The recorder and the pickup
 * manager are singletons that outlive a single test. The app state is therefore restarted before
 * each test and the manager destroyed after it.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import aicall.voice.AutoPickupManager2;
import aicall.voice.CallRecorder;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice control while the phone rings. */
@RunWith(RobolectricTestRunner.class)
public class RingServiceTest {
    @Before
    public void restartApp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Destroying the manager ends any recording the test started; otherwise the next test's
        // initial null check could fail.
        AutoPickupManager2.getInstance().destroy();
    }

    @Test
    public void ringingStartsRecordingTheCallForVoiceCommands() throws Exception {
        // Precondition: no recording exists before the phone rings.
        assertNull(CallRecorder.getInstance().openRecordStream());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingService.class)
                .putExtra("incoming_number", "10086");
        // create followed by startCommand runs the service's create and start steps in order with
        // start id 1. The recording must already exist when this returns.
        Robolectric.buildService(RingService.class, intent).create().startCommand(0, 1);

        assertNotNull(CallRecorder.getInstance().openRecordStream());
    }

    @Test
    public void endingTheRingStopsRecording() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingService.class)
                .putExtra("incoming_number", "10086");
        Robolectric.buildService(RingService.class, intent).create().startCommand(0, 1);
        assertTrue(CallRecorder.getInstance().openRecordStream() != null);

        // Destroying the pickup manager is what ends the ring in this test.
        AutoPickupManager2.getInstance().destroy();

        // The recording thread deletes its file on the way out.
        assertNull(CallRecorder.getInstance().openRecordStream());
    }
}
