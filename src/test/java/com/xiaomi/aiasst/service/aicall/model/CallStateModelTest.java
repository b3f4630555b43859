/*
 * Covers singleton call state: the screen-mode manager's mode switches and history, the
 * CallModeQueue drains for dialing and receiving, CallStateTracker's service and call flags, and
 * the screen mode of a ringing call. Mode switches feed the queue, so they are checked together.
 * All four objects keep state across tests, so tearDown clears each one.
 */
package com.xiaomi.aiasst.service.aicall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aicall.state.CallModeQueue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Call-mode state machine, per-call state, mode queue. */
@RunWith(RobolectricTestRunner.class)
public class CallStateModelTest {

    /**
     * The singletons live for the whole run, so mode, tracker, call state and both queues are
     * cleared after every test.
     */
    @After
    public void tearDown() {
        CallScreenModeManager.INSTANCE.clearMode();
        CallStateTracker.INSTANCE.clearStates();
        AiCallState.INSTANCE.clearState();
        CallModeQueue.getInstance().drainDialing();
        CallModeQueue.getInstance().drainReceiving();
    }

    @Test
    public void switchingModesKeepsHistoryAndQueuesTheChange() {
        CallScreenModeManager.INSTANCE.switchMode("MODE_MANUAL");
        CallScreenModeManager.INSTANCE.switchMode("MODE_SUBTITLES");
        assertTrue(CallScreenModeManager.INSTANCE.isSubtitlesMode());
        assertEquals(Arrays.asList("MODE_MANUAL", "MODE_SUBTITLES"), CallScreenModeManager.INSTANCE.getModeHistory());
        // Switching to subtitles leaves the receiving code "3" in the queue; draining it here also
        // empties it.
        assertEquals("3", CallModeQueue.getInstance().drainReceiving());
    }

    @Test
    public void modeQueueDrainsOnce() {
        CallModeQueue.getInstance().enqueueMode(true, "MODE_MANUAL");
        CallModeQueue.getInstance().enqueueMode(true, "MODE_AM");
        // Two dialing entries come out as one string joined by "-", and the queue is empty
        // afterwards, so a second drain returns null.
        assertEquals("1-5", CallModeQueue.getInstance().drainDialing());
        assertNull(CallModeQueue.getInstance().drainDialing());
    }

    @Test
    public void trackerFollowsServiceAndCallStates() {
        CallStateTracker tracker = CallStateTracker.INSTANCE;
        tracker.recordState("create_service");
        tracker.recordState("is_calling");
        assertTrue(tracker.isCallingAfterService());
        // return_call ends the calling-after-service state that is_calling started.
        tracker.recordState("return_call");
        assertFalse(tracker.isCallingAfterService());
        tracker.recordState("destroy_service");
        // destroy_service marks the service as no longer alive.
        assertFalse(tracker.isServiceAlive());
    }

    @Test
    public void ringingCallHasScreenModeFive() {
        AiCallState.INSTANCE.setRinging(true);
        // A ringing call reports screen mode 5.
        assertEquals(5, AiCallState.INSTANCE.getScreenMode());
    }
}
