// Stand-in for the exception-monitor crash reporting SDK, which no registry serves: one report
// handed to ExceptionMonitor.report.
package com.exception.monitor.api;

import java.util.HashMap;

public class EMElement {
    /** How grave the report is; the app uses 4 for failed purchases and downloads. */
    public int level;
    /** The error code the report is about. */
    public int code;
    /** The report's own fields, next to the common ones. */
    public HashMap<String, Object> value = new HashMap<>();

    @Override
    public String toString() {
        return "level=" + level + " code=" + code + " " + value;
    }
}
