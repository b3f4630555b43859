// Stand-in for the vendor analytics SDK com.xiaomi.onetrack.OneTrack (not served by any registry; it
// uploads to the vendor's server): sends nothing and keeps every tracked event in memory, in EVENTS
// (a test reads them there).
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneTrack {
    /** Every event kept, oldest first. */
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private final Configuration configuration;

    public enum Mode { APP }

    public static class Event {
        public final String appId;
        public final String name;
        public final Map<String, Object> params;

        Event(String appId, String name, Map<String, Object> params) {
            this.appId = appId;
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    /** Nothing is uploaded in any case. */
    public static void setAccessNetworkEnable(Context context, boolean enable) {
    }

    public static void setUseSystemNetTrafficOnly() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public void track(String name, Map<String, Object> params) {
        EVENTS.add(new Event(configuration.appId, name, params == null ? new HashMap<>() : new HashMap<>(params)));
    }
}
