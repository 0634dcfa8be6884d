// Stand-in for the exception-monitor crash reporting SDK, which no registry serves: one report
// handed to ExceptionMonitor.report.
package com.exception.monitor.api;

public class EMElement {
}
