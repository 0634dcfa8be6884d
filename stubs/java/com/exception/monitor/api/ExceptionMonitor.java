// Stand-in for the exception-monitor crash reporting SDK, which no registry serves: it keeps the
// registration and the common fields, and hands each report to the log instead of a server.
package com.exception.monitor.api;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";
    private static final Map<String, Object> commonReport = new HashMap<>();
    private static Application application;
    private static String appId;
    private static boolean debug;
    private static int source;

    private ExceptionMonitor() {
    }

    public static void register(Application app, String id, boolean isDebug, int from) {
        application = app;
        appId = id;
        debug = isDebug;
        source = from;
    }

    public static void setCommonReport(HashMap<String, Object> data) {
        synchronized (commonReport) {
            commonReport.clear();
            if (data != null) {
                commonReport.putAll(data);
            }
        }
    }

    public static void report(EMElement element) {
        if (application == null || element == null) {
            return;
        }
        if (debug) {
            Log.d(TAG, "report from " + appId + "/" + source + ": " + element);
        }
    }
}
