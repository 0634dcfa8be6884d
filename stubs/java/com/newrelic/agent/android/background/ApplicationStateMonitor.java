// Stand-in for the New Relic Android agent, which no registry serves: the monitor that the
// activities tell of their start and stop. Nothing is recorded or sent anywhere.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
