package com.alretec.reader.util;

import java.util.Calendar;

public class DateUtil {

    /** Reading time counted for one day is capped at 24 hours. */
    private static final int DAILY_LIMIT_SECONDS = 24 * 60 * 60;

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static int getDailyLimitSeconds() {
        return DAILY_LIMIT_SECONDS;
    }

    /** Today's first second, in seconds since the epoch. */
    public static long getTodayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** Today's last second, in seconds since the epoch. */
    public static long getTodayEnd() {
        return getTodayStart() + DAILY_LIMIT_SECONDS - 1;
    }
}
