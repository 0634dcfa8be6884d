/*
 * One static flag, set through setDebug, gates every level; d and log both route to debug, so all
 * three write at the debug level.
 */
package com.pelvivia.util;

import android.util.Log;

/**
 * The statistics log. Messages go to android.util.Log only while the debug switch
 * (Statistics.setDebug) is on.
 */
public class LogUtil {

    /**
     * Off until setDebug is called.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            // String.valueOf passes a null message on as the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
