package miuix.pickerwidget.date;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stand-in for the vendor UI library's calendar, on the Gregorian calendar. Fields use the
 * vendor numbering: {@link #YEAR} 1, {@link #MONTH} 5, {@link #DAY_OF_MONTH} 9,
 * {@link #DAY_OF_YEAR} 12, {@link #DAY_OF_WEEK} 14.
 */
public class Calendar {
    public static final int YEAR = 1;
    public static final int MONTH = 5;
    public static final int DAY_OF_MONTH = 9;
    public static final int DAY_OF_YEAR = 12;
    public static final int DAY_OF_WEEK = 14;

    private final GregorianCalendar calendar = new GregorianCalendar();

    /** The given zone, or the default one for null. */
    public Calendar setTimeZone(TimeZone zone) {
        calendar.setTimeZone(zone != null ? zone : TimeZone.getDefault());
        return this;
    }

    public Calendar setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
        return this;
    }

    public int get(int field) {
        switch (field) {
            case YEAR:
                return calendar.get(java.util.Calendar.YEAR);
            case MONTH:
                return calendar.get(java.util.Calendar.MONTH);
            case DAY_OF_MONTH:
                return calendar.get(java.util.Calendar.DAY_OF_MONTH);
            case DAY_OF_YEAR:
                return calendar.get(java.util.Calendar.DAY_OF_YEAR);
            case DAY_OF_WEEK:
                return calendar.get(java.util.Calendar.DAY_OF_WEEK);
            default:
                throw new IllegalArgumentException("field " + field);
        }
    }
}
