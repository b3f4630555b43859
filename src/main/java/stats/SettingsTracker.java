/*
 * A singleton that forwards each settings event to whatever reporter StatsReporterHolder returns
 * at the moment of the call, so a reporter set later is still used.
 */
package stats;

import aicall.state.CallStatsReporter;
import aicall.state.StatsReporterHolder;

/**
 * Events of the old advanced settings screen, sent through the app's stats reporter under the
 * names the newer advanced screen uses.
 */
public final class SettingsTracker {
    private static final SettingsTracker INSTANCE = new SettingsTracker();

    private SettingsTracker() {
    }

    public static SettingsTracker getInstance() {
        return INSTANCE;
    }

    private static CallStatsReporter reporter() {
        return StatsReporterHolder.getInstance();
    }

    public void trackItemClick(String item) {
        reporter().trackSettingsClick(item);
    }

    public void trackDisplaySwitch(boolean isChecked) {
        reporter().trackWindowType(isChecked);
    }

    public void trackPickupSwitch(boolean isChecked) {
        // Each method passes its one argument through unchanged; the pickup switch is sent as the
        // reporter's auto-pickup event.
        reporter().reportAmAutoPickup(isChecked);
    }

    public void trackShortcutSwitch(boolean isChecked) {
        reporter().trackDesktopShortcut(isChecked);
    }
}
