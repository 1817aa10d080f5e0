// Stand-in for AndroidPicker's DateUtils: the date helpers its wheel pickers use.
package cn.qqtheme.framework.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * "09" -> 9, "2018" -> 2018: leading zeros dropped, then parsed. Throws NumberFormatException
     * when the text is not a number.
     */
    public static int trimZero(String text) {
        String s = text.trim();
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return Integer.parseInt(s.substring(i));
    }

    /** 9 -> "09", 12 -> "12": two digits at least. */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** Days in the month (1-12) of the year, leap years counted. */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
