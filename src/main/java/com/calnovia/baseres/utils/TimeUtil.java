package com.calnovia.baseres.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers on the device clock and time zone.
 */
public final class TimeUtil {

    private TimeUtil() {
        throw new UnsupportedOperationException();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1..12
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Day of the month, 1..31.
     */
    public static int getCurrDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rewrites a time from one pattern into another, e.g. ("yyyy-MM-dd", "yyyy年MM月dd日",
     * "2020-01-02") gives "2020年01月02日".
     */
    public static String transform(String fromPattern, String toPattern, String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null time", 0);
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.CHINA);
        SimpleDateFormat to = new SimpleDateFormat(toPattern, Locale.CHINA);
        return to.format(from.parse(time));
    }
}
