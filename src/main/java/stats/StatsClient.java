/*
 * Sends events only while two flags are both set: a per-instance enabled switch and a static
 * consent flag shared across the process.
 */
package stats;

import com.xiaomi.aiasst.service.stats.onetrack.OneTrackManager;

import java.util.Map;

/**
 * The event sink of aicall.state.CallStatsReporter2: events go to OneTrack only while the client is
 * enabled and the user's consent (setAllowed) holds.
 */
public class StatsClient {
    private static final StatsClient INSTANCE = new StatsClient();
    private static volatile boolean allowed;
    private volatile boolean enabled;

    public static StatsClient getInstance() {
        return INSTANCE;
    }

    public static void setAllowed(boolean allowed) {
        StatsClient.allowed = allowed;
    }

    public void enable() {
        enabled = true;
        // Enabling also sets consent to true, so a later setAllowed(false) is needed to block
        // events again.
        allowed = true;
    }

    public void disable() {
        enabled = false;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        // Both flags start out false, so every event is dropped until enable runs.
        if (enabled && allowed) {
            OneTrackManager.getInstance().track(eventName, params);
        }
    }
}
