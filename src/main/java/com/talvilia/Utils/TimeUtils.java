/*
 * Converts between the server's GMT text, epoch milliseconds and display strings. parseGmt is the
 * single parser: it fixes the English locale and the GMT zone, so the same text gives the same
 * instant on every device. Each public method adds its own fallback for unreadable text. A new
 * SimpleDateFormat is built on every call, so no formatter is shared between threads.
 */
package com.talvilia.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server times are GMT texts in SERVER_FORMAT; they are shown in the device's time zone.
 */
public class TimeUtils {

    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "dd MMM yyyy, hh:mm a";

    private static Date parseGmt(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Surrounding whitespace is trimmed, and parse may stop before the end of the text, so "…
        // 03:04:05.0" still parses. Parsing is lenient by default, so month 13 rolls into the next
        // year.
        return format.parse(date.trim());
    }

    public static String getGmtTime() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Returns the current moment as server text in GMT.
        return format.format(new Date());
    }

    /**
     * Epoch milliseconds of a GMT server time.
     */
    public static long getLocalTime(String gmtDate) {
        try {
            return parseGmt(gmtDate).getTime();
        } catch (ParseException e) {
            // Unreadable text gives the current moment instead of failing.
            return new Date().getTime();
        }
    }

    /**
     * first - second in milliseconds, both GMT server times.
     */
    public static float getTimeDiff(String first, String second) {
        try {
            // For example, 10:00:00 and 09:30:00 on the same day give 1800000.
            return parseGmt(first).getTime() - parseGmt(second).getTime();
        } catch (ParseException e) {
            // If either text is unreadable, the difference is 0.
            return 0;
        }
    }

    public static String getFormattedTime(long time, String pattern) {
        // Uses the device's locale and default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Formats a GMT server time, or epoch milliseconds given as digits, in the device's time zone;
     * text that is neither comes back unchanged.
     */
    public static String getFormattedTime(String date, String pattern) {
        // Text made only of digits is taken as epoch milliseconds, not as server text.
        if (date.trim().matches("\\d+")) {
            return getFormattedTime(Long.parseLong(date.trim()), pattern);
        }
        try {
            return getFormattedTime(parseGmt(date).getTime(), pattern);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getTimeAgo(String date) {
        long time;
        try {
            time = parseGmt(date).getTime();
        } catch (ParseException e) {
            return date;
        }
        // A time in the future gives a negative diff, so it falls into "just now".
        long diff = new Date().getTime() - time;
        long minutes = diff / 60000;
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            // Integer division rounds down, so 90 minutes reads "1 hour ago" and 47 hours reads "1
            // day"… shown as "yesterday".
            return minutes == 1 ? "1 minute ago" : minutes + " minutes ago";
        } else if (minutes < 24 * 60) {
            long hours = minutes / 60;
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        } else if (minutes < 7 * 24 * 60) {
            long days = minutes / (24 * 60);
            return days == 1 ? "yesterday" : days + " days ago";
        }
        // Anything a week old or older shows the date itself.
        return getFormattedTime(time, "dd MMM yyyy");
    }

    public static long minToMilliSec(int minutes) {
        // The 60L forces long arithmetic, so 40000 minutes gives 2400000000 without int overflow.
        return minutes * 60L * 1000L;
    }

    /**
     * Age in whole years of a birth date "yyyy-MM-dd" (a time after it is ignored); 0 when
     * unreadable.
     */
    public static int ageCalculator(String dob) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dob.trim()));
        } catch (ParseException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts a year if this year's birthday is still ahead: born on day 15 of month 6 and
        // checked on day 14 of month 6, 24 years later, gives 24 - 1 = 23.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
