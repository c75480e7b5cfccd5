/*
 * Both methods multiply seconds by 1000 to get Date's milliseconds. Each builds a new formatter
 * per call, so no formatter is shared between threads. Output uses the default time zone.
 */
package com.cyteren.MarryChat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats server/IM times given in seconds since the epoch. */
public class DateUtils {

    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
