/*
 * Checks that the client builder trusts only the certificates in a given folder when the stored
 * cert type is 1. A TLS handshake failure seen by the builder's first interceptor then switches
 * the type to 0, persists it, and makes later builders trust a larger set. It also checks that the
 * concurrent set ignores null. The preference is written before start(context, folder), and start
 * runs before createClientBuilder.
 */
package com.xiaomi.ai.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OkHttp builder with the certificates of a folder, and the null-safe set. */
@RunWith(RobolectricTestRunner.class)
public class MiHttpClientUtilTest {
    /**
     * A single PEM certificate whose subject reads back as CN=test in the first assertion.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBdjCCARugAwIBAgIUYfb8e67YKRA+71YJP+dUcjcY6i8wCgYIKoZIzj0EAwIw\n"
            + "DzENMAsGA1UEAwwEdGVzdDAgFw0yNjEyMTUwMDMwMzRaGA8yMTI2MTEyMTAwMzAz\n"
            + "NFowDzENMAsGA1UEAwwEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABHEI\n"
            + "LhE1moGwy5IHZ43SR8/xyxyAMQ/sV+vM7mzMMGS4AsxL6t2mSg7EyTjZeljxtR7O\n"
            + "uJZsgGxlBa0LrjDUi1+jUzBRMB0GA1UdDgQWBBTiMXRPu0PqWDTRemB1abciUsGp\n"
            + "fzAfBgNVHSMEGDAWgBTiMXRPu0PqWDTRemB1abciUsGpfzAPBgNVHRMBAf8EBTAD\n"
            + "AQH/MAoGCCqGSM49BAMCA0kAMEYCIQD2dI0BuvoXNTgRufL2tJJoUdqLEraC1Zpr\n"
            + "oA0PlTsWIAIhAMvUzqK8xy1QSQe5u0LJpDVX0cpBbuuWFA8C20L8+Oif\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the certificate file
     * never reaches another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void customCertificatesAndSwitchOnHandshakeFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(folder.newFile("ca.pem").toPath(), CERT.getBytes(StandardCharsets.US_ASCII));
        // Type 1 selects the folder certificates. The file and key are the same ones the later
        // assertion reads after the switch.
        SharedPreferencesUtils.writeKeyValue(context, "aivs_user_data.xml", "cert_type", "1");
        MiHttpClientUtil util = MiHttpClientUtil.getInstance();
        util.start(context, folder.getRoot().getPath());

        OkHttpClient.Builder builder = util.createClientBuilder();
        // In this mode the only trusted issuer is the one folder certificate.
        X509Certificate[] trusted = builder.build().x509TrustManager().getAcceptedIssuers();
        assertEquals(1, trusted.length);
        assertEquals("CN=test", trusted[0].getSubjectX500Principal().getName());

        // The test expects the switching interceptor to be first in the builder's list, so a
        // change to the interceptor order breaks this lookup.
        Interceptor switcher = builder.interceptors().get(0);
        // The handshake error still reaches the caller after the type is switched.
        assertThrows(SSLHandshakeException.class, () -> switcher.intercept(new FailingChain()));
        assertEquals(0, util.certType);
        assertEquals("0", SharedPreferencesUtils.readKeyValue(context, "aivs_user_data.xml", "cert_type"));
        // After the switch, a new builder trusts more than one issuer, so the folder certificate
        // is no longer the only one.
        assertTrue(util.createClientBuilder().build().x509TrustManager().getAcceptedIssuers().length > 1);
    }

    @Test
    public void safeSetIgnoresNull() {
        SafeConcurrentSet<String> set = new SafeConcurrentSet<>();
        // A null add is ignored instead of throwing, and contains(null) reports false.
        set.add(null);
        set.add("a");
        assertTrue(set.contains("a"));
        assertFalse(set.contains(null));
    }

    /** A call whose TLS handshake fails. */
    private static class FailingChain implements Interceptor.Chain {
        /**
         * A fixed https request gives the interceptor something to pass to proceed.
         */
        private final Request request = new Request.Builder().url("https://localhost/").build();

        @Override public Request request() { return request; }
        /**
         * proceed always throws the handshake error, so the interceptor sees a failure on its
         * first attempt. The other methods return null, zero or the chain itself.
         */
        @Override public Response proceed(Request r) throws SSLHandshakeException { throw new SSLHandshakeException("bad cert"); }
        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
    }
}
