/*
 * Formats the gap between two millisecond timestamps as days, hours, minutes and seconds.
 */
package app.cta;

public abstract class TimeUtil {

    /**
     * The argument order does not matter. Each unit is the total count in that unit minus the
     * larger units: 90061000 ms gives 1天1小时1分钟1秒. Leading zero units are dropped but inner ones
     * are kept, so 3600000 ms gives 1小时0分钟0秒. Remainders under a second are cut off, so under 1000
     * ms gives "0秒".
     */
    public static String formatDuration(long t1, long t2) {
        final long mills_day = 24 * 3600 * 1000;
        final long mills_hour = 3600 * 1000;
        final long mills_minute = 60 * 1000;
        final long mills_second = 1000;

        long dur;
        if (t1 < t2) {
            dur = t2 - t1;
        } else {
            dur = t1 - t2;
        }

        long day = dur / mills_day;
        long hour = dur / mills_hour - day * 24;
        long minute = dur / mills_minute - day * 1440 - hour * 60;
        long second = dur / mills_second - day * 86400 - hour * 3600 - minute * 60;

        String s;
        if (day != 0) {
            s = day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
        } else if (hour != 0) {
            s = hour + "小时" + minute + "分钟" + second + "秒";
        } else if (minute != 0) {
            s = minute + "分钟" + second + "秒";
        } else if (second != 0) {
            s = second + "秒";
        } else {
            s = "0秒";
        }
        return s;
    }

}
