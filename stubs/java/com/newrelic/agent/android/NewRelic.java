// Stand-in for the New Relic Android agent, which no registry serves: the start call the
// Application makes. Nothing is recorded or sent anywhere.
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic();
    }

    public void start(Context context) {
    }
}
