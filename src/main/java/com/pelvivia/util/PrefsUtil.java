package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The one preferences file of the statistics: settings, codes, the current launch and pending reports. */
public class PrefsUtil {

    private static final String PREFS = "pelvivia_statistics";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
