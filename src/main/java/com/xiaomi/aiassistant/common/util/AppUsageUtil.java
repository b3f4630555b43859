/*
 * Collects every usage event recorded between two timestamps into a list, reading them from the
 * system usage stats service. When that service is unavailable it returns an empty list, never
 * null.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AppUsageUtil {
    /**
     * API.22以上使用 {@link UsageStatsManager#queryEvents(long, long)} 获取
     *
     * @param context   上下文
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 使用事件列表
     */
    public static List<UsageEvents.Event> getUsageEvents(Context context, long beginTime,
                                                         long endTime) {
        List<UsageEvents.Event> usageEvents = new ArrayList<>();
        UsageStatsManager mUsageStatsManager = null;
        // The service is only looked up on API 22 and newer. Older devices leave the manager null
        // and fall through to the empty result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mUsageStatsManager = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
        }
        if (mUsageStatsManager == null) {
            return usageEvents;
        }
        Logger.TimeCut timeCut = new Logger.TimeCut();
        UsageEvents usageEvents1 = mUsageStatsManager.queryEvents(beginTime, endTime);
        Logger.i("query usage use time:" + timeCut.end());
        while (usageEvents1.hasNextEvent()) {
            // A fresh Event is created on each pass because getNextEvent fills the given object in
            // place; reusing one would make every list entry the same object.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents1.getNextEvent(event);
            usageEvents.add(event);
        }
        return usageEvents;
    }
}
