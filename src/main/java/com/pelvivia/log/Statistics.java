package com.pelvivia.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the launch statistics: how often start and activation reports go out (in
 * seconds, as the server's answer sets them), the channel, and the debug switch.
 */
public class Statistics {

    private static final String PREFS = "pelvivia_statistics";
    private static boolean debug = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setAppStartInterval(Context context, int seconds) {
        prefs(context).edit().putInt("start_interval", seconds).apply();
    }

    public static void setAppActivateInterval(Context context, int seconds) {
        prefs(context).edit().putInt("activate_interval", seconds).apply();
    }

    public static void setUmengChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }
}
