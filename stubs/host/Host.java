// Host stand-in (README: stubs): does the host's part of a start and no more. Starts the local server of the app's
// servers (HostServer) and points the app at it: HttpConstant's base URL for the two Retrofit clients, the settable
// profile and privacy service addresses, and the JVM's ProxySelector for every other host; registers the host's
// content providers in Robolectric. The start (src/test TestApp, before App starts) calls install.
package host;

import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.HostCallLogProvider;

import app.cta.ProfileUrls;

import com.xiaomi.aiassistant.common.util.Const;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.impl.model.SettingInCallModel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import miui.provider.HostSmartDialProvider;
import miui.yellowpage.HostYellowPageProvider;
import miui.yellowpage.YellowPageContract;

import org.robolectric.Robolectric;

public final class Host {
    private static int port;

    private Host() {
    }

    public static void install() {
        try {
            port = HostServer.restart().port();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HttpConstant.setBaseUrl(url("/"));
        ProfileUrls.PROFILE_URL = url("/api/profile/getProfile.do");
        Const.CLOUD_SERVER = ProfileUrls.PROFILE_URL;
        SettingInCallModel.PRODUCTION = url("");
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        installProviders();
    }

    /** The host server's address of a path, e.g. url("/f/model.bin"). */
    public static String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** The system call log, the vendor Contacts app's smart-dial provider and its caller-tag yellow page. */
    static void installProviders() {
        Robolectric.setupContentProvider(HostCallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(HostSmartDialProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(HostYellowPageProvider.class, YellowPageContract.AUTHORITY);
    }
}
