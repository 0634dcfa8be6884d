/*
 * Static helpers around android.util.Log, with one static debug flag that gates debug output,
 * while info, warn and error write whatever the flag is. The Object overloads lead back to
 * debug(tag, msg) under the "Reader" tag. String.valueOf turns a null message into the text
 * "null".
 */
package com.alretec.reader.util;

import android.util.Log;

/**
 * The app's log. Messages go to android.util.Log only while debug is on, except errors and
 * warnings, which are always written.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Reader";
    /**
     * Shared by every caller and changed only through setDebug; it starts off, so debug output
     * stays silent until something turns it on.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Object msg) {
        debug(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * debug(Object), print and logValue each go through log(Object), so they print only while
     * debug is on.
     */
    public static void debug(Object msg) {
        log(msg);
    }

    public static void print(Object msg) {
        log(msg);
    }

    public static void logValue(Object value) {
        log(value);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs the method that called the caller. */
    public static void logCaller() {
        if (debug) {
            // trace[0] is logCaller itself, trace[1] its caller and trace[2] that caller's caller;
            // the length check skips logging when the stack is too shallow to have that frame.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length > 2) {
                debug(DEFAULT_TAG, "called from " + trace[2]);
            }
        }
    }
}
