/*
 * Checks the prologue client: one test fetches the opener list through the HttpConstant singleton
 * and reads the parsed fields, the other points the static base URL at a local mock server that
 * answers 500. In the second test the failure must come out of blockingFirst.
 */
package com.xiaomi.aiasst.service.aicall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPrologue;
import com.xiaomi.aiasst.service.aicall.utils.RequestUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server API client against the host's server (stubs/host). */
@RunWith(RobolectricTestRunner.class)
public class HttpConstantTest {

    @Before
    public void setUp() {
        // Runs before each test so both tests start from a StaticState restarted on the
        // Robolectric application.
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void prologuesAreFetchedAndParsed() {
        NetPrologue prologue = HttpConstant.getInstance().getPrologueData().blockingFirst();

        assertEquals(200, prologue.getCode());
        assertEquals("friend:auto_pick", prologue.getData().getOpenerList().get(0).getScenes());
        assertTrue(prologue.getData().getOpenerList().get(0).getOpener().startsWith("你好"));
        // The request-id check rides along here: RequestUtils.newRequestId must produce ids that
        // begin with "ptts_".
        assertTrue(RequestUtils.newRequestId().startsWith("ptts_"));
    }

    @Test(expected = RuntimeException.class)
    public void serverErrorReachesTheSubscriber() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500));
            // The test depends on the next request reading this static base URL, so the single
            // queued 500 is the answer getPrologueData receives.
            HttpConstant.setBaseUrl(server.url("/").toString());
            // blockingFirst rethrows the stream's error, wrapping a checked one in a
            // RuntimeException, which is what the expected attribute checks for.
            HttpConstant.getInstance().getPrologueData().blockingFirst();
        }
    }
}
