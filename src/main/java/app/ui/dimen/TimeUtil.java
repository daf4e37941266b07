/*
 * Time constants and formatters for dates and durations, using English-locale digits and the
 * device's default time zone.
 */
package app.ui.dimen;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    public final static long MILLIS_PER_SECOND = 1_000L;
    public final static long MILLIS_PER_MINUTE = 60_000L;
    public final static long MILLIS_PER_HOUR = 3_600_000L;
    public final static long MILLIS_PER_DAY = 86_400_000L;

    /**
     * Formats the current time as yyyyMMdd and parses it, giving an eight-digit number whose
     * numeric order matches calendar order.
     */
    public static int getTodayDateInt() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date dateSql = new Date(System.currentTimeMillis());
        return Integer.parseInt(df.format(dateSql));
    }

    /**
     * time is in epoch milliseconds; a null argument throws when it is unboxed.
     */
    public static String formatDate(Long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateSql = new Date(time);
        return df.format(dateSql);
    }

    public static String formatDuration(long seconds, boolean forceHours) {
        // Hours appear only when forced or above 3600 seconds: 3661 gives 01:01:01, 125 gives
        // 02:05, and exactly 3600 gives 60:00.
        if (forceHours || seconds > 3600) {
            return String.format(Locale.ENGLISH,
                    "%02d:%02d:%02d",
                    seconds / 3600, // hours
                    (seconds / 60) % 60, // minutes
                    seconds % 60); // second
        } else {
            return String.format(Locale.ENGLISH,
                    "%02d:%02d",
                    seconds / 60, // minutes
                    seconds % 60); // second
        }
    }

}
