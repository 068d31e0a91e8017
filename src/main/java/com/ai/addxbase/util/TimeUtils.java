// The app's time formatting: clock times and dates in the phone's
// time zone, and a countdown as hours, minutes and seconds. Inputs are milliseconds, except
// formatYearDaySecond, which takes seconds.
package com.ai.addxbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private TimeUtils() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * e.g. "14:05".
     */
    public static String formatHourMinuteFriendly(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * e.g. "14:05:09".
     */
    public static String formatHourMinuteSecondFriendly(long millis) {
        return format("HH:mm:ss", millis);
    }

    /**
     * Date and time, e.g. "2024-03-01 14:05:09".
     */
    public static String formatYearSecondMinuteFriendly(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * e.g. "2024-03-01".
     */
    public static String formatYearDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * The date of a time given in seconds, e.g. "2024-03-01".
     */
    public static String formatYearDaySecond(long seconds) {
        return formatYearDay(seconds * 1000L);
    }

    /**
     * A remaining time as "HH:mm:ss", e.g. 3725000 ms gives "01:02:05"; negative counts as 0.
     */
    public static String formatTime(long millis) {
        long total = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }
}
