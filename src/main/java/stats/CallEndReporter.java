/*
 * Builds a three-entry parameter map and sends it as a call_end event through StatsClient, which
 * drops the event unless the client is both enabled and allowed.
 */
package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how an AI call ended: the last call-screen mode, the app version and whether the phone
 * had exactly one active SIM on a dual-SIM device.
 */
public final class CallEndReporter {
    private CallEndReporter() {
    }

    public static void report(String mode, String version, boolean singleActiveSim) {
        Map<String, Object> params = new HashMap<>();
        params.put("answer_mode", mode);
        params.put("version", version);
        params.put("single_active_sim", singleActiveSim);
        StatsClient.getInstance().trackEvent("call_end", params);
    }
}
