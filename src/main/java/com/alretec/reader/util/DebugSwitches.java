/*
 * A lazily made singleton reads two flags from the "debug_switches" preferences on each call, so a
 * change there shows at the next check.
 */
package com.alretec.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Developer switches kept in their own preferences file; both are off unless set there. */
public class DebugSwitches {

    private static DebugSwitches instance;
    private final SharedPreferences prefs;

    private DebugSwitches(Context context) {
        prefs = context.getSharedPreferences("debug_switches", Context.MODE_PRIVATE);
    }

    public static synchronized DebugSwitches getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, since the static instance outlives any activity.
            instance = new DebugSwitches(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isHotfixDebug() {
        return prefs.getBoolean("hotfix_debug", false);
    }

    public boolean isLogDebug() {
        return prefs.getBoolean("log_debug", false);
    }
}
