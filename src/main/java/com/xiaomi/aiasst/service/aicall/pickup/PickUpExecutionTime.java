/*
 * Holds the selectable auto-pickup delay options, each a number of seconds, with millisecond
 * conversion and UI titles and subtitles read from app resources. Integer.MAX_VALUE marks the
 * never option.
 */
package com.xiaomi.aiasst.service.aicall.pickup;

import app.AppBootstrap;
import app.ResourceIds;

import android.content.Context;

import annotation.KeepAnnotation;

import java.util.ArrayList;
import java.util.List;

@KeepAnnotation
public class PickUpExecutionTime {
    private final int executionInSecond;

    public PickUpExecutionTime(int executionInSecond) {
        this.executionInSecond = executionInSecond;
    }

    /**
     * Builds a new list on each call, in ascending order from 0 to 45 seconds, with the never
     * option last.
     */
    public static List<PickUpExecutionTime> getExecutionTimeList() {
        List<PickUpExecutionTime> list = new ArrayList<>();
        list.add(new PickUpExecutionTime(0));
        list.add(new PickUpExecutionTime(3));
        list.add(new PickUpExecutionTime(5));
        list.add(new PickUpExecutionTime(10));
        list.add(new PickUpExecutionTime(20));
        list.add(new PickUpExecutionTime(30));
        list.add(new PickUpExecutionTime(45));
        list.add(new PickUpExecutionTime(Integer.MAX_VALUE));
        return list;
    }

    /**
     * delay before auto pick, in milliseconds
     *
     * @return execution in millisecond, or Integer.MAX_VALUE unchanged
     */
    public int getExecutionInMillisecond() {
        // MAX_VALUE is returned as is because multiplying it by 1000 would overflow int; example:
        // 45 becomes 45000.
        if (executionInSecond == Integer.MAX_VALUE) {
            return executionInSecond;
        }
        return executionInSecond * 1000;
    }

    public int getExecutionInSecond() {
        return executionInSecond;
    }

    /**
     * Marks 20 s as recommended and 45 s as longest; every other option has an empty subtitle.
     */
    public String getSubTitle() {
        Context appContext = AppBootstrap.getAppContext();
        if (executionInSecond == 20) {
            return appContext.getString(ResourceIds.pickupTimeRecommended);
        }
        if (executionInSecond == 45) {
            return appContext.getString(ResourceIds.pickupTimeLongest);
        }
        return "";
    }
    /**
     * Same as getSubTitle except that 0 s is the recommended option.
     */
    public String getSubTitleAnti() {
        Context appContext = AppBootstrap.getAppContext();
        if (executionInSecond == 0) {
            return appContext.getString(ResourceIds.pickupTimeRecommended);
        }
        if (executionInSecond == 45) {
            return appContext.getString(ResourceIds.pickupTimeLongest);
        }
        return "";
    }

    /**
     * 0 gives the immediate label and MAX_VALUE the never label; any other value, such as 10,
     * fills the seconds format string.
     */
    public String getTitle() {
        Context appContext = AppBootstrap.getAppContext();
        if (executionInSecond == 0) {
            return appContext.getString(ResourceIds.pickupTimeImmediately);
        }
        if (executionInSecond == Integer.MAX_VALUE) {
            return appContext.getString(ResourceIds.pickupTimeNever);
        }
        return String.format(appContext.getString(ResourceIds.pickupTimeSecondsFormat), executionInSecond);
    }
}
