/*
 * Formats the current time in the device's default time zone, building a new SimpleDateFormat for
 * each call so no formatter is shared.
 */
package com.app.studentsj.readings.currency.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeManage {

    public static String getNowTime() {
        return getTimeString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
