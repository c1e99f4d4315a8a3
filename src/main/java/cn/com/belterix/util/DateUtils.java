/*
 * Converts dates to and from text in the device's default time zone, with Locale.US so digits and
 * separators do not follow the device language.
 */
package cn.com.belterix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" text to a date; null or unreadable text gives null.
     */
    public static Date parse(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from
            // being shared.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
