package com.xiaomi.aiasst.service.aicall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiasst.service.aicall.api.bean.CheckAntiTrashBean;
import com.xiaomi.aiasst.service.aicall.api.bean.NetPrologue;
import com.xiaomi.aiasst.service.aicall.utils.RequestUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P5.3: the server API client against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpConstantTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        StaticState.restart(RuntimeEnvironment.getApplication());
        server.start();
        HttpConstant.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        HttpConstant.setBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void prologuesAreFetchedAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"data\":{\"expInfo\":{\"expTime\":5},\"openerList\":[{\"opener\":\"您好\",\"scenes\":\"default\"}]}}"));

        NetPrologue prologue = HttpConstant.getInstance().getPrologueData().blockingFirst();

        assertEquals(200, prologue.getCode());
        assertEquals("您好", prologue.getData().getOpenerList().get(0).getOpener());
        RecordedRequest request = server.takeRequest();
        assertEquals("/opener-list", request.getPath());
        assertTrue(request.getHeader("versionCode") != null);
        assertTrue(RequestUtils.newRequestId().startsWith("ptts_"));
    }

    @Test
    public void antiSpamCheckPostsTheTextWithAToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":{\"status\":true,\"word\":\"贷款\"}}"));

        CheckAntiTrashBean result = HttpConstant.getInstance().getAntiTrashStatus("我要贷款").blockingFirst();

        assertEquals(200, result.getCode());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("我要贷款"));
        assertTrue(body.contains("\"timestamp\""));
    }

    @Test(expected = RuntimeException.class)
    public void serverErrorReachesTheSubscriber() {
        server.enqueue(new MockResponse().setResponseCode(500));

        HttpConstant.getInstance().getPrologueData().blockingFirst();
    }
}
