package com.xiaomi.aiasst.service.aicall.settings;

import com.xiaomi.aiasst.service.aicall.api.HttpConstant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: a loopback server that answers the paths given to serve() with their JSON and every other request with 404. HttpConstant points at it, and every other
 * HTTP client (fixed hosts such as the voice-setting one) is routed through it as a proxy, so no test leaves the machine.
 */
final class LocalServer {
    private final MockWebServer server = new MockWebServer();
    private final ProxySelector defaultProxies = ProxySelector.getDefault();
    private final Map<String, String> served = new HashMap<>();

    void serve(String path, String json) {
        served.put(path, json);
    }

    void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String json = served.get(request.getRequestUrl().encodedPath());
                return json != null ? new MockResponse().setBody(json) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        HttpConstant.setBaseUrl(server.url("/").toString());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    void stop() throws IOException {
        ProxySelector.setDefault(defaultProxies);
        HttpConstant.setBaseUrl(null);
        server.shutdown();
    }
}
