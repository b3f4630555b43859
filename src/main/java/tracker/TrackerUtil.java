/*
 * Each method sends one fixed event name, with no parameters, through the reporter
 * StatsReporterHolder returns.
 */
package tracker;

import aicall.state.StatsReporterHolder;

/**
 * Stats events of the prologue editor.
 */
public final class TrackerUtil {
    private TrackerUtil() {
    }

    public static void trackResetPrologue() {
        StatsReporterHolder.getInstance().report("resetprologue");
    }

    public static void trackResetAutoPickPrologue() {
        StatsReporterHolder.getInstance().report("resetautopickprologue");
    }

    public static void trackEditNoNetworkPrologue() {
        StatsReporterHolder.getInstance().report("editnonetworkprologue");
    }
}
