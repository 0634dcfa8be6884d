package com.pelvivia.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting, and the server times (in seconds) that the statistics server's answers carry. */
public class DateUtil {

    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The server time at which the start report was taken (HeaderBuilder.getServerStartTime). */
    public static void updateStartTime(Context context, int serverTime) {
        PrefsUtil.getPreferences(context).edit().putLong("server_start_time", serverTime).commit();
    }

    /**
     * The server time of the last accepted log while not activated. The interval type belongs to
     * the next activation, which HeaderBuilder.setNextActivate keeps.
     */
    public static void updateActivateTime(Context context, int serverTime, int intervalType) {
        PrefsUtil.getPreferences(context).edit().putLong("server_activate_time", serverTime).commit();
    }
}
