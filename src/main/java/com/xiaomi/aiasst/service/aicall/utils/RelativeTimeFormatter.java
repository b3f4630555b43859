/*
 * Appends a relative or absolute rendering of a timestamp to the caller's StringBuilder and
 * returns that same builder. A time less than a full minute away uses a past or future plural
 * string, unless abbrev or hasGlobalTag is set. Every other time goes to DateUtils.formatDateTime,
 * with flags chosen by whether it falls on today, in this year, or in another year. One pooled
 * Calendar is borrowed to compare the two dates and is released afterwards.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.res.Resources;

import miuix.core.util.Pools;
import miuix.pickerwidget.date.Calendar;
import miuix.pickerwidget.date.DateUtils;

import app.RelativeTimeStrings;
import app.cta.MiuiVersion;

public abstract class RelativeTimeFormatter {
    private static final Pools.Pool<Calendar> sCalendarPool;

    public static StringBuilder formatRelativeTime(Context context, StringBuilder stringBuilder, long time, boolean abbrev) {
        boolean timeIsInPast;
        long now;
        int nowYear;
        now = System.currentTimeMillis();
        timeIsInPast = (now >= time);
        // Whole minutes between now and time, truncated, so 59,999 ms gives 0 and 60,000 ms gives
        // 1.
        long duration = Math.abs(now - time) / 60000L;
        final Resources res = context.getResources();
        // Because duration is an absolute value, this branch runs only for a gap under one minute,
        // and the plural is looked up with quantity 0.
        if (duration <= 0 && !abbrev && !MiuiVersion.hasGlobalTag) {
            stringBuilder.append(String.format(res.getQuantityString(
                    timeIsInPast ? RelativeTimeStrings.pastPlural :
                            RelativeTimeStrings.futurePlural,
                    (int) duration), duration));
            return stringBuilder;
        }
        // Calculate the time range string.
        Pools.Pool<Calendar> localPool = sCalendarPool;
        Calendar nowTime = localPool.acquire();
        nowTime.setTimeZone(null);
        nowTime.setTimeInMillis(now);
        nowYear = nowTime.get(Calendar.YEAR);
        int day = nowTime.get(Calendar.DAY_OF_YEAR);

        // This overwrites the instance with the target time, so the year and day of now must be
        // read before.
        nowTime.setTimeInMillis(time);
        boolean isSameYear = (nowYear == nowTime.get(Calendar.YEAR));
        // Day of year alone repeats every year (January 1 is day 1 in each year), so the same-day
        // test also requires the same year.
        boolean isSameDay = isSameYear && day == nowTime.get(Calendar.DAY_OF_YEAR);

        int flags;
        if (isSameDay) {
            flags = 12300;
        } else if (isSameYear) {
            // Both the same-year and other-year cases OR in 0x3000; abbrev changes only the base
            // value.
            flags = (abbrev ? 396 : 384) | 0x3000;
        } else {
            flags = (abbrev ? 908 : 896) | 0x3000;
        }
        DateUtils.formatDateTime(context, stringBuilder, time, flags, null);
        localPool.release(nowTime);
        return stringBuilder;
    }

    static {
        // Calendars come from a soft-reference pool that builds them through this manager's
        // createInstance, with a size argument of 1.
        sCalendarPool = Pools.createSoftReferencePool(new Pools.Manager<Calendar>() {
            @Override
            public Calendar createInstance() {
                return new Calendar();
            }
        }, 1);
    }

}
