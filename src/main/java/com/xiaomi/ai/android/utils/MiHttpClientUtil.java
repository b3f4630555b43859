/*
 * Builds OkHttp client builders whose TLS trust depends on a stored certificate mode, shared
 * through one lazily created instance. start records the context and certificate folder, reads
 * cert_type from the aivs_user_data.xml preferences, and loads the folder's files into a key
 * store; custom trust is enabled when a store results. createClientBuilder returns a builder
 * trusting that store when custom trust is enabled and certType is 1, otherwise a default builder.
 * Either way it adds an interceptor that flips certType between 0 and 1 and stores it after a
 * failed TLS handshake, so builders made later use the other mode.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ai.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MiHttpClientUtil {

    private static final String TAG = "MiHttpClientUtil";
    /**
     * Mode read by createClientBuilder: 1 selects the custom trust store when one was loaded, and
     * any other value gives the default builder.
     */
    public int certType;
    private Context context;
    /**
     * Set to true only by initCertificates after a key store was built; nothing shown sets it back
     * to false.
     */
    private boolean customCertEnabled = false;
    private String certPath;
    private KeyStore keyStore;
    /**
     * Makes start run its setup at most once, so later calls keep the first context and path.
     */
    private boolean started = false;

    private static volatile MiHttpClientUtil instance = null;

    /**
     * Returns the stored integer for key. When the value is absent or empty, defaultValue is
     * written back so it is stored from then on. An unparsable value is logged and yields -1. For
     * example, a stored "abc" gives -1, which createClientBuilder treats like 0 and so picks the
     * default builder.
     */
    private int readIntPreference(String key, int defaultValue) {
        String raw = SharedPreferencesUtils.readKeyValue(
            context, "aivs_user_data.xml", key);
        if(!TextUtils.isEmpty(raw)) {
            try {
                return Integer.parseInt(raw);
            }catch (Exception e) {
                Logger.error(TAG, Logger.throwableToString(e));
                return -1;
            }
        }else {
            SharedPreferencesUtils.writeKeyValue(
                context, "aivs_user_data.xml", key, Integer.toString(defaultValue));
        }
        return defaultValue;
    }

    /**
     * Passes each call through. On SSLHandshakeException it toggles the outer certType, stores it
     * as cert_type and rethrows, so the caller still sees the failure. Clients already built keep
     * their TLS setup; only builders created afterwards use the new mode.
     */
    public class CertSwitchInterceptor implements Interceptor {
        /**
         * Snapshot of the mode at builder creation; the toggle is computed from this copy, e.g. 1
         * becomes 0 and -1 becomes 0.
         */
        int certType;
        public CertSwitchInterceptor(int certType) {
            this.certType = certType;
        }
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            try{
                return chain.proceed(request);
            }catch (SSLHandshakeException e) {
                //https.cert验证失败，切换builder设置
                MiHttpClientUtil.this.certType = (certType == 0)?1:0;
                SharedPreferencesUtils.writeKeyValue(
                    context, "aivs_user_data.xml", "cert_type",String.valueOf(MiHttpClientUtil.this.certType));
                Logger.warn(TAG, "cert fail, switch to " + MiHttpClientUtil.this.certType);
                throw e;
            }
        }
    }

    /**
     * Makes a new builder on each call, so a certType changed by an earlier handshake failure
     * takes effect here.
     */
    public OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder;
        CertSwitchInterceptor interceptor;
        if(customCertEnabled && certType == 1) {
            Logger.info(TAG, "get custom builder.");
            builder = createCustomClientBuilder();
            interceptor = new CertSwitchInterceptor(certType);
        }else {
            Logger.info(TAG, "get default builder.");
            builder = new OkHttpClient.Builder();
            interceptor = new CertSwitchInterceptor(certType);
        }
        return builder.addInterceptor(interceptor);
    }

    /**
     * Reads the whole file in 1 KB chunks; try-with-resources closes both streams even if a read
     * throws.
     */
    private static byte[] readFileToBytes(String filePath) throws IOException {
        Logger.debug(TAG, "readFileToByteArray:" + filePath);

        try (FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            return bos.toByteArray();
        }
    }

    /**
     * Adds each entry of the folder as one X.509 certificate under its file name as alias. A read
     * or parse failure on any file drops the whole store and returns null. A null result from
     * dir.list() also returns null.
     */
    private KeyStore createKeyStore(String codePath) {
        Logger.debug(TAG, "createKeyStoreFromFolder:" + codePath);
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty store; without it setCertificateEntry throws
            // KeyStoreException.
            keyStore.load(null, null);
            File dir = new File(codePath);
            if (dir.exists() && dir.isDirectory()) {
                String[] files = dir.list();
                if(files != null) {
                    for(String file:files) {
                        Logger.debug(TAG, "add file to keystore:" + file);
                        X509Certificate cert = parseCertificate(readFileToBytes(certPath + File.separator + file));
                        keyStore.setCertificateEntry(file, cert);
                    }
                }else {
                    Logger.info(TAG, "no local cert file.");
                    return null;
                }
            }
            return keyStore;
        }catch (Exception e) {
            Logger.error(TAG, Logger.throwableToString(e));
            return null;
        }
    }

    private static X509Certificate parseCertificate(byte[] cert) throws CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(cert));
    }

    /**
     * Builds a TLS socket factory whose trust comes from keyStore. On any failure it logs and
     * falls back to a default builder, so the caller cannot tell from the result which one it got.
     */
    private OkHttpClient.Builder createCustomClientBuilder() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent; null randomness uses the
            // default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return new OkHttpClient.Builder().sslSocketFactory(
                sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
        }catch (Exception e){
            Logger.error(TAG, Logger.throwableToString(e));
            Logger.warn(TAG, "createCustomBuilder: failed to create custom builder, return default builder.");
            return new OkHttpClient.Builder();
        }
    }

    /**
     * Double-checked lazy creation; the volatile field makes the constructed object visible to
     * other threads once it is assigned.
     */
    public static MiHttpClientUtil getInstance() {
        if(instance == null) {
            synchronized (MiHttpClientUtil.class) {
                if(instance == null) {
                    instance = new MiHttpClientUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null path returns before started is set, so a later call can still complete setup; context
     * is not checked for null.
     */
    public void start(Context context, String path) {
        Logger.info(TAG, "start called.");
        if(path == null) {
            Logger.error(TAG, "invalid path.");
            return;
        }
        if(started) {
            Logger.info(TAG, "already started, skip.");
            return;
        }
        certPath = path;
        this.context = context;
        certType = readIntPreference("cert_type", 0);
        initCertificates();
        started = true;
    }

    /**
     * Builds the key store from certPath and enables custom trust only when a store results.
     */
    public void initCertificates() {
        if(certPath == null) {
            Logger.warn(TAG, "cert path not set, skip.");
            return;
        }
        keyStore = createKeyStore(certPath);
        if(keyStore != null) {
            customCertEnabled = true;
        }
    }

}
