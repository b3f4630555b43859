package aicall.state;

import com.xiaomi.aiasst.service.stats.StatsApp;

public abstract class StatsReporterHolder {
    private static CallStatsReporter instance = null;
    public static synchronized CallStatsReporter getInstance() {
        if(null == instance) {
            CallStatsReporter2 reporter = new CallStatsReporter2();
            // Runs init before publishing, so getInstance never returns an uninitialised reporter.
            reporter.init(StatsApp.getApplication());
            instance = reporter;
        }
        return instance;
    }

}
