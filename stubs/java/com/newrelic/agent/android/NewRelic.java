// Stand-in for the New Relic Android agent, which no registry serves: the start call the
// Application makes. It records the token and the started state; nothing is sent anywhere.
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {
    private static boolean started;

    private final String applicationToken;

    private NewRelic(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic(applicationToken);
    }

    public void start(Context context) {
        started = applicationToken != null && context != null;
    }

    public static boolean isStarted() {
        return started;
    }
}
