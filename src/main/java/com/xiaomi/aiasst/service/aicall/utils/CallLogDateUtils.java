/*
 * Parses and formats dates for call log display. Date strings in ISO 8601-like forms, with or
 * without a year, are matched against a fixed list of UTC SimpleDateFormat patterns tried in
 * order, and the first pattern that consumes the whole string wins. Dates without a year are
 * pinned to the leap year 2000 so that Feb 29 stays valid. The formatters are shared statics, so
 * each use locks on the formatter it touches. Relative-time formatting borrows a calendar from a
 * one-slot pool and appends its text into the caller's StringBuilder.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiasst.service.aicall.R;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import miui.util.LunarDate;

import miuix.core.util.Pools;
import miuix.pickerwidget.date.Calendar;

public class CallLogDateUtils {
        private static final DateFormat FORMAT_WITHOUT_YEAR_MONTH_FIRST = new SimpleDateFormat("MMMM dd");
        private static final DateFormat FORMAT_WITHOUT_YEAR_DAY_FIRST = new SimpleDateFormat("dd MMMM");

        public static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

        public static final SimpleDateFormat NO_YEAR_DATE_FORMAT = new SimpleDateFormat("--MM-dd", Locale.US);

        public static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        public static final SimpleDateFormat DATE_AND_TIME_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        public static final SimpleDateFormat NO_YEAR_DATE_AND_TIME_FORMAT =
                new SimpleDateFormat("--MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        public static final String NO_YEAR_DATE_FEB29TH = "--02-29";
        /**
         * Order matters, because parsing stops at the first pattern that consumes the entire
         * input. For example, "2020-05-06T10:20:30.000Z" parses with the first pattern but stops
         * at index 10, short of the length, so the second pattern is tried and matches. The
         * trailing Z is a quoted literal, so the UTC zone comes from the setTimeZone call in the
         * static block, not from the text.
         */
        private static final SimpleDateFormat[] DATE_FORMATS = {
                        FULL_DATE_FORMAT,
                        DATE_AND_TIME_FORMAT,
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US),
                        new SimpleDateFormat("yyyyMMdd", Locale.US),
                        new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'", Locale.US),
                        new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US),
                        new SimpleDateFormat("yyyyMMdd'T'HHmm'Z'", Locale.US)
        };

        /**
         * Keeps at most one spare calendar behind a soft reference, and the manager builds a new
         * one whenever the pool is empty. Every acquire in formatRelativeTime is paired with a
         * release.
         */
        private static final Pools.Pool<Calendar> CALENDAR_POOL = Pools.createSoftReferencePool(
                        new Pools.Manager<Calendar>() {
                                @Override
                                public Calendar createInstance() {
                                        return new Calendar();
                                }
                        }, 1);

        static {
                // Lenient parsing lets out-of-range fields roll over, so month 13 becomes January
                // of the next year. UTC keeps parsed instants from shifting with the device zone.
                for (SimpleDateFormat format : DATE_FORMATS) {
                        format.setLenient(true);
                        format.setTimeZone(UTC_TIMEZONE);
                }
                NO_YEAR_DATE_FORMAT.setTimeZone(UTC_TIMEZONE);

                FORMAT_WITHOUT_YEAR_MONTH_FIRST.setTimeZone(UTC_TIMEZONE);
                FORMAT_WITHOUT_YEAR_DAY_FIRST.setTimeZone(UTC_TIMEZONE);
        }

        /**
         * Returns the Date from the first pattern in DATE_FORMATS that reads the whole input, or
         * null if none does. inputText must be non-null because its length is read. One
         * ParsePosition is reused, so its index is reset before each attempt.
         */
        public static Date parseDate(String inputText) {
                final ParsePosition position = new ParsePosition(0);
                for (int i = 0; i < DATE_FORMATS.length; i++) {
                        final SimpleDateFormat format = DATE_FORMATS[i];
                        // SimpleDateFormat keeps mutable state during a parse, so the shared
                        // instance is locked while it is used.
                        synchronized (format) {
                                position.setIndex(0);
                                Date date = format.parse(inputText, position);
                                // A partial parse leaves the index short of the length, and the
                                // loop moves on to the next pattern.
                                if (position.getIndex() == inputText.length()) {
                                        return date;
                                }
                        }
                }
                return null;
        }

        /**
         * Works like parseDate(String) but returns a UTC Calendar. When hasYear is false, the
         * no-year form "--MM-dd" is tried first and its year is set to 2000; if it does not match,
         * the full patterns are tried as usual.
         */
        public static java.util.Calendar parseDate(String inputText, boolean hasYear) {
                final ParsePosition position = new ParsePosition(0);

                if (!hasYear) {
                        // Special case: the date is Feb 29th, without a year.
                        if (NO_YEAR_DATE_FEB29TH.equals(inputText)) {
                                // Use 2000 as the representative year.
                                return getUtcDate(2000, java.util.Calendar.FEBRUARY, 29);
                        }

                        // Without a year the formatter defaults to 1970, which has no Feb 29. A
                        // lenient parse of "--02-29" would roll over to March 1, which is why that
                        // input is handled above.
                        Date date;
                        synchronized (NO_YEAR_DATE_FORMAT) {
                                date = NO_YEAR_DATE_FORMAT.parse(inputText, position);
                        }
                        if (position.getIndex() == inputText.length()) {
                                return getUtcDate(date, true /* yearOptional */);
                        }
                }

                for (int i = 0; i < DATE_FORMATS.length; i++) {
                        final SimpleDateFormat format = DATE_FORMATS[i];
                        synchronized (format) {
                                position.setIndex(0);
                                Date date = format.parse(inputText, position);
                                if (position.getIndex() == inputText.length()) {
                                        return getUtcDate(date, false /* yearOptional */);
                                }
                        }
                }

                return null;
        }

        /**
         * Copies the instant into a UTC calendar. With yearOptional, the year is replaced by 2000
         * after the time is set, so the parsed month, day and time of day are kept.
         */
        private static final java.util.Calendar getUtcDate(Date date, boolean yearOptional) {
                java.util.Calendar calDefault = java.util.Calendar.getInstance(UTC_TIMEZONE, Locale.US);
                calDefault.setTime(date);
                if (yearOptional) {
                        calDefault.set(java.util.Calendar.YEAR, 2000);
                }
                return calDefault;
        }

        /**
         * clear() zeroes every field first, so the result is midnight UTC of the given day. The
         * month is 0-based, as Calendar expects.
         */
        private static final java.util.Calendar getUtcDate(int year, int month, int day) {
                java.util.Calendar calDefault = java.util.Calendar.getInstance(UTC_TIMEZONE, Locale.US);
                calDefault.clear();
                calDefault.set(java.util.Calendar.YEAR, year);
                calDefault.set(java.util.Calendar.MONTH, month);
                calDefault.set(java.util.Calendar.DAY_OF_MONTH, day);
                return calDefault;
        }

        /**
         * Returns null for null input and the trimmed string when it is empty. A "--MM-dd" value
         * becomes a localized date without a year, and any DATE_FORMATS match is shown in the
         * device's date format. Anything else comes back trimmed but otherwise unchanged.
         */
        public static String formatDate(Context context, String dateString) {
                if (dateString == null) {
                        return null;
                }
                dateString = dateString.trim();
                if (dateString.length() == 0) {
                        return dateString;
                }
                final ParsePosition position = new ParsePosition(0);
                Date date;

                // Special case: formatDateTime doesn't understand no-year ISO dates; fix them here.
                synchronized (NO_YEAR_DATE_FORMAT) {
                        NO_YEAR_DATE_FORMAT.parse(dateString, position);
                }
                if (position.getIndex() == dateString.length()) {
                        // Replaces the first dash with a leap year, so "--05-06" becomes
                        // "2000-05-06" and the full-date pattern can read it.
                        dateString = "2000" + dateString.subSequence(1, dateString.length());

                        synchronized (FULL_DATE_FORMAT) {
                                position.setIndex(0);
                                date = FULL_DATE_FORMAT.parse(dateString, position);
                        }
                        Time time = new Time();
                        // Time.set takes day, 0-based month, then year, and Calendar.MONTH is also
                        // 0-based. Fields are read in UTC, the zone the date was parsed in.
                        java.util.Calendar utcCal = getUtcDate(date, false /* yearOptional */);
                        time.set(utcCal.get(java.util.Calendar.DAY_OF_MONTH),
                                utcCal.get(java.util.Calendar.MONTH), 2000);
                        // The year 2000 only carries the day and month here; FORMAT_NO_YEAR leaves
                        // it out of the output.
                        return DateUtils.formatDateTime(context, time.toMillis(false),
                                DateUtils.FORMAT_NO_YEAR);
                }

                // Special case: formatDateTime doesn't understand ISO 8601 date formats with
                // a time. Fix them here.
                for (int i = 0; i < DATE_FORMATS.length; i++) {
                        final SimpleDateFormat format = DATE_FORMATS[i];
                        synchronized (format) {
                                position.setIndex(0);
                                date = format.parse(dateString, position);
                                if (position.getIndex() == dateString.length()) {
                                        DateFormat dateFormat = android.text.format.DateFormat
                                                .getDateFormat(context);
                                        // Formatting in UTC matches the zone used for parsing, so
                                        // "2020-05-06" shows as May 6 rather than slipping a day
                                        // back in zones west of UTC.
                                        dateFormat.setTimeZone(UTC_TIMEZONE);
                                        return dateFormat.format(date);
                                }
                        }
                }

                return dateString;
        }

        /**
         * Returns null when LunarDate.parseLunarDate rejects the string. Otherwise the array is
         * read by index as year, month and day, then passed to getLunarString in day, month, year
         * order.
         */
        public static String getLunarString(Resources resources, String yyyyMMdd) {
                int[] dateArray = LunarDate.parseLunarDate(yyyyMMdd);
                if (null == dateArray) {
                        return null;
                }
                int year = dateArray[0];
                int month = dateArray[1];
                int day = dateArray[2];
                return LunarDate.getLunarString(resources, day, month, year);
        }

        /**
         * Appends a description of time to the caller's builder and returns that same builder.
         * Minutes are whole and floored, so a gap of 59,999 ms gives 0.
         */
        public static StringBuilder formatRelativeTime(Context context, StringBuilder relativeTime,
                                                       long time, boolean abbrev) {
                long now = System.currentTimeMillis();
                boolean past = now >= time;
                long diff = Math.abs(now - time);
                long minutes = diff / DateUtils.MINUTE_IN_MILLIS;
                Resources res = context.getResources();
                // The calendar path runs for gaps of a minute or more, and for any gap when abbrev
                // is set or on international builds. Only a sub-minute gap with abbrev unset on a
                // non-international build takes the plural-string branch.
                if (minutes > 0 || abbrev || Build.IS_INTERNATIONAL_BUILD) {
                        Calendar calendar = CALENDAR_POOL.acquire();
                        calendar.setTimeZone(null);
                        calendar.setTimeInMillis(now);
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                        calendar.get(Calendar.DAY_OF_WEEK);

                        calendar.setTimeInMillis(time);
                        boolean sameYear = currentYear == calendar.get(Calendar.YEAR);

                        // The same year and day of year means today. Otherwise the flags passed to
                        // formatDateTime differ between the same year and another year, and each
                        // has a separate value for abbrev.
                        if (sameYear && currentDay == calendar.get(Calendar.DAY_OF_YEAR)) {
                                miuix.pickerwidget.date.DateUtils.formatDateTime(context, relativeTime, time, 12300, null);
                        } else if (sameYear) {
                                miuix.pickerwidget.date.DateUtils.formatDateTime(context, relativeTime, time, (abbrev ? 396 : 384) | 0x3000, null);
                        } else {
                                miuix.pickerwidget.date.DateUtils.formatDateTime(context, relativeTime, time, (abbrev ? 908 : 896) | 0x3000, null);
                        }
                        // Returns the calendar to the pool so the next call can reuse it.
                        CALENDAR_POOL.release(calendar);
                } else {
                        // In this branch minutes is always 0, so the plural is chosen for a
                        // quantity of 0 and 0 also fills the format. past picks between the string
                        // for the past and the one for the future.
                        String shortString = String.format(res.getQuantityString(
                                past ? R.plurals.abbrev_less_than_one_minute_ago
                                        : R.plurals.abbrev_in_less_than_one_minute,
                                (int) minutes), minutes);
                        relativeTime.append(shortString);
                }
                return relativeTime;
        }
}
