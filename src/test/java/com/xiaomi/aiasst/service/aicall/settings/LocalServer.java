package com.xiaomi.aiasst.service.aicall.settings;

import com.xiaomi.aiasst.service.aicall.api.HttpConstant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: a loopback server that answers every request with 404. HttpConstant points at it, and every other
 * HTTP client (fixed hosts such as the voice-setting one) is routed through it as a proxy, so no test leaves the machine.
 */
final class LocalServer {
    private final MockWebServer server = new MockWebServer();
    private final ProxySelector defaultProxies = ProxySelector.getDefault();

    void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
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
