package com.sellalin.kit.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDDateUtils {

    /**
     * Formats a time in milliseconds since the epoch with the pattern, in the default time zone.
     */
    public static String formatTime(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Seconds as a clock text that keeps its leading zeros: "mm:ss" under an hour, "HH:mm:ss" from
     * an hour on. For example 65 gives "01:05" and 3725 gives "01:02:05". Negative input counts
     * as 0.
     */
    public static String secToTimeRetain(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
