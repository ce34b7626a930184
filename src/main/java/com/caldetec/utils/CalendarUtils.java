package com.caldetec.utils;

import com.caldetec.data.GameData;

import java.util.Calendar;

/**
 * The clock and the local day number the daily features compare.
 */
public class CalendarUtils {
    private static Calendar calendar;

    public static void init() {
        calendar = Calendar.getInstance();
    }

    public static long getTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The local date as year * 1000 + day of the year, e.g. 5 March 2024 gives 2024065. A receiver
     * in a fresh process calls it before init(), so it then reads a calendar of its own.
     */
    public static int getToday() {
        Calendar c = calendar == null ? Calendar.getInstance() : calendar;
        c.setTimeInMillis(getTimeInMillis());
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the stored day (GameData.today) is not today. */
    public static boolean isNewDay() {
        return GameData.getInstance().today != getToday();
    }
}
