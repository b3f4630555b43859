package miuix.pickerwidget.date;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the vendor UI library's date formatting. Flags, in the vendor bits: year 0x200,
 * month 0x100, day 0x80, hour 0x1000, minute 0x2000 (0x4 and 0x8 ask for a short form, which the
 * numeric form already is).
 */
public class DateUtils {
    public static final int FORMAT_SHOW_YEAR = 0x200;
    public static final int FORMAT_SHOW_MONTH = 0x100;
    public static final int FORMAT_SHOW_DAY = 0x80;
    public static final int FORMAT_SHOW_HOUR = 0x1000;
    public static final int FORMAT_SHOW_MINUTE = 0x2000;

    /** Appends the time, in the zone given or the default one, and returns the builder. */
    public static StringBuilder formatDateTime(Context context, StringBuilder out, long time, int flags, TimeZone zone) {
        StringBuilder pattern = new StringBuilder();
        if ((flags & FORMAT_SHOW_YEAR) != 0) {
            pattern.append("yyyy/");
        }
        if ((flags & FORMAT_SHOW_MONTH) != 0) {
            pattern.append("M/");
        }
        if ((flags & FORMAT_SHOW_DAY) != 0) {
            pattern.append("d");
        }
        if (pattern.length() > 0 && pattern.charAt(pattern.length() - 1) == '/') {
            pattern.setLength(pattern.length() - 1);
        }
        if ((flags & FORMAT_SHOW_HOUR) != 0) {
            pattern.append(pattern.length() > 0 ? " HH" : "HH");
            if ((flags & FORMAT_SHOW_MINUTE) != 0) {
                pattern.append(":mm");
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), Locale.getDefault());
        format.setTimeZone(zone != null ? zone : TimeZone.getDefault());
        return out.append(format.format(new Date(time)));
    }
}
