/*
 * Scans text with one regular expression and turns each usable match into a Date. Each Date starts
 * from the current moment, and only the fields the match names are set.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the dates and times named in transcript text ("2024年5月1日", "5月1号", "明天", "下午3点30分",
 * "14:30"), in order, for a calendar event.
 */
public final class DateParseUtils {
    /**
     * Groups: 1 year, 2 month, 3 day, 4 relative day, 5 time of day, 6 hour, 7 minute, 8 the
     * half-hour mark. Every part is optional, so the pattern also matches empty text at each
     * position.
     */
    private static final Pattern DATE_TIME = Pattern.compile(
            "(?:(\\d{4})[年/-])?(?:(\\d{1,2})[月/-](\\d{1,2})[日号]?)?(今天|明天|后天)?"
                    + "\\s*(?:(上午|中午|下午|晚上)?(\\d{1,2})[点时:：](?:(\\d{1,2})分?|(半))?)?");

    private DateParseUtils() {
    }

    public static List<EventDate> parseEventDates(String text) {
        List<EventDate> dates = new ArrayList<>();
        if (text == null) {
            return dates;
        }
        Matcher matcher = DATE_TIME.matcher(text);
        while (matcher.find()) {
            // Drops empty matches and matches with no day, relative day or hour, so a year alone
            // or "5月" alone is skipped.
            if (matcher.group(3) == null && matcher.group(4) == null && matcher.group(6) == null) {
                continue;
            }
            // Fields the match does not name keep their current values: "明天" alone gives tomorrow
            // at the present time of day.
            Calendar calendar = Calendar.getInstance();
            if (matcher.group(1) != null) {
                calendar.set(Calendar.YEAR, Integer.parseInt(matcher.group(1)));
            }
            if (matcher.group(3) != null) {
                // Calendar is lenient by default, so an out-of-range date such as 2月30日 rolls over
                // into March.
                calendar.set(Calendar.MONTH, Integer.parseInt(matcher.group(2)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(3)));
            }
            // The relative day is added after any explicit date, so "5月1日明天" gives 2 May.
            if ("明天".equals(matcher.group(4))) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if ("后天".equals(matcher.group(4))) {
                calendar.add(Calendar.DAY_OF_MONTH, 2);
            }
            if (matcher.group(6) != null) {
                int hour = Integer.parseInt(matcher.group(6));
                String period = matcher.group(5);
                // Worked example: "下午3点半" gives hour 3 + 12 = 15 and minute 30; "14:30" has no
                // time-of-day word and stays 14:30.
                if (hour < 12 && ("下午".equals(period) || "晚上".equals(period))) {
                    hour += 12;
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, matcher.group(8) != null ? 30
                        : matcher.group(7) != null ? Integer.parseInt(matcher.group(7)) : 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            dates.add(new EventDate(calendar.getTime()));
        }
        return dates;
    }

    public static final class EventDate {
        private final Date date;

        public EventDate(Date date) {
            this.date = date;
        }

        public Date getDate() {
            return date;
        }
    }
}
