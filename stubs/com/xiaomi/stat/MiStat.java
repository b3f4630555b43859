// Stand-in for the vendor analytics SDK com.xiaomi.stat.MiStat (not served by any registry; it uploads
// to the vendor's server): sends nothing and keeps what is tracked in memory, in EVENTS, while the
// statistics are enabled (a test reads them there).
package com.xiaomi.stat;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiStat {
    /** Every event kept, oldest first. */
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static Context context;
    private static boolean statisticEnabled = true;

    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }
    }

    public static void initialize(Context context, String appId, String appKey, boolean useSystemUploadingService) {
        MiStat.context = context.getApplicationContext();
    }

    public static void setStatisticEnabled(boolean enabled) {
        statisticEnabled = enabled;
    }

    /** Nothing is uploaded in any case. */
    public static void setNetworkAccessEnabled(boolean enabled) {
    }

    public static void setUploadNetworkType(int type) {
    }

    public static void setUploadInterval(int seconds) {
    }

    public static void setExceptionCatcherEnabled(boolean enabled) {
    }

    public static String getDeviceId() {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void trackEvent(String name, MiStatParams params) {
        keep(name, params.values);
    }

    public static void trackPlainTextEvent(String name, String text) {
        keep(name, Collections.singletonMap("text", text));
    }

    public static void trackHttpEvent(HttpEvent event) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("url", event.url);
        params.put("time", event.timeMillis);
        params.put("status", event.statusCode);
        params.put("exception", event.exception);
        keep("http", params);
    }

    public static void trackException(Throwable throwable, String message) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("exception", throwable);
        params.put("message", message);
        keep("exception", params);
    }

    private static void keep(String name, Map<String, Object> params) {
        if (statisticEnabled) {
            EVENTS.add(new Event(name, new LinkedHashMap<>(params)));
        }
    }
}
