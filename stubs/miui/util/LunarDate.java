// Stand-in for the vendor platform's miui.util.LunarDate (not served by any registry): reads a lunar
// date "yyyyMMdd" and writes it out through the framework's ICU Chinese calendar.
package miui.util;

import android.content.res.Resources;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

public class LunarDate {
    /** A Chinese calendar's extended year is the Gregorian year plus this. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /** {year, month, day} of a "yyyyMMdd" lunar date, or null. */
    public static int[] parseLunarDate(String yyyyMMdd) {
        if (yyyyMMdd == null || !yyyyMMdd.matches("\\d{8}")) {
            return null;
        }
        return new int[]{Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)),
                Integer.parseInt(yyyyMMdd.substring(6, 8))};
    }

    /** The lunar date written out in Chinese. */
    public static String getLunarString(Resources resources, int day, int month, int year) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.clear();
        calendar.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        calendar.set(ChineseCalendar.MONTH, month - 1);
        calendar.set(ChineseCalendar.DAY_OF_MONTH, day);
        return DateFormat.getDateInstance(calendar, DateFormat.LONG, ULocale.CHINA).format(calendar.getTime());
    }
}
