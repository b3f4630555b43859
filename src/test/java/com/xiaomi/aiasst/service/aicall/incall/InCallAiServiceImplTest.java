/*
 * Walks the in-call service through its telecom lifecycle: bind makes it the instance getInstance
 * returns, a ringing call reaches the registered listener and getFirstCall, and removing the call
 * notifies the listener again. Unbinding ends it, after which getInstance throws. The listener
 * records the size of the call list before and after each change.
 */
package com.xiaomi.aiasst.service.aicall.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.LenientAudioShadow;
import com.xiaomi.aiasst.service.aicall.RingingCalls;

import device.AiCallException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Telecom binds the in-call service, hands it calls, and unbinds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LenientAudioShadow.class)
public class InCallAiServiceImplTest {

    @Test
    public void boundServiceTracksCallsForItsListenersUntilUnbound() throws Exception {
        StaticState.restart(RuntimeEnvironment.getApplication());
        InCallAiServiceImpl service = Robolectric.buildService(InCallAiServiceImpl.class).create().get();
        // Binding with the in-call service interface intent is what registers this object as the
        // static instance.
        service.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        assertSame(service, InCallAiServiceImpl.getInstance());
        List<String> events = new ArrayList<>();
        service.addListener(new InCallAiServiceImpl.CallListener() {
            // Each callback gets the call list before and after the change, so the recorded sizes
            // show one call added, then removed.
            public void onCallAdded2(InCallAiServiceImpl s, Call call, ArrayList oldList, ArrayList newList) {
                events.add("added " + oldList.size() + "->" + newList.size());
            }

            public void onCallRemoved2(InCallAiServiceImpl s, Call call, ArrayList oldList, ArrayList newList) {
                events.add("removed " + oldList.size() + "->" + newList.size());
            }
        });

        // RingingCalls.add hands the service a ringing call from 10086, which becomes the first
        // call and the caller number.
        Call call = RingingCalls.add(service, "10086");
        assertSame(call, InCallAiServiceImpl.getFirstCall());
        assertEquals("10086", service.getCallerNumber());
        service.onCallRemoved(call);
        assertEquals(List.of("added 0->1", "removed 1->0"), events);

        service.onUnbind(new Intent());
        // After unbind getInstance throws AiCallException rather than returning null.
        assertThrows(AiCallException.class, InCallAiServiceImpl::getInstance);
    }
}
