/*
 * Turns a time given in several shapes into a Date, then formats it in the device's default locale
 * and time zone; parseDate goes the other way. The many format and to names are aliases for format
 * with the date or date-time pattern.
 */
package io.lorravan.contract.common.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given as epoch milliseconds (long, Long, double, numeric String) or Date with a
 * pattern; a non-numeric string is returned as it is and null gives "".
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String format(Object time, String pattern) {
        if (time == null) {
            return "";
        }
        Date date;
        if (time instanceof Date) {
            date = (Date) time;
        } else if (time instanceof Number) {
            // longValue drops any fraction, so 1700000000000.9 becomes 1700000000000.
            date = new Date(((Number) time).longValue());
        } else {
            try {
                // Parsing through Double accepts forms such as "1.7E12" or "1700000000000.0" as
                // well as plain digits, and trim allows surrounding spaces.
                date = new Date((long) Double.parseDouble(time.toString().trim()));
            } catch (NumberFormatException e) {
                return time.toString();
            }
        }
        // A new formatter per call means no formatter state is shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String a(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(Object time) {
        return format(time, PATTERN_DATE);
    }

    public static String formatDate(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(Object time) {
        return format(time, PATTERN_DATE_TIME);
    }

    public static String formatDateTime(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(Object time) {
        return format(time, PATTERN_DATE_TIME);
    }

    public static String formatTime(Object time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTimestamp(long time) {
        return format(time, PATTERN_DATE_TIME);
    }

    public static String toTime(Object time) {
        return format(time, PATTERN_DATE_TIME);
    }

    /** Parses text such as "20240131" with "yyyyMMdd"; null when it does not parse. */
    public static Calendar parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // into the next year instead of failing, and any text after the matched part is
            // ignored.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
