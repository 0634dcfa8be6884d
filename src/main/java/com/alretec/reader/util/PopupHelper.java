/*
 * Lazily created singleton around one flag in the application's shared preferences: hasShownTip
 * reads false until markTipShown has stored true.
 */
package com.alretec.reader.util;

import android.content.Context;

import com.alretec.reader.app.MainApplication;

/** Remembers that the eye-protection tip was shown, so that it is shown once. */
public class PopupHelper {

    private static final String KEY_EYE_TIP_SHOWN = "eye_protect_tip_shown";
    private static PopupHelper instance;

    /**
     * Synchronized so that two threads asking at once still get the same instance.
     */
    public static synchronized PopupHelper getInstance() {
        if (instance == null) {
            instance = new PopupHelper();
        }
        return instance;
    }

    public boolean hasShownTip(Context context) {
        return MainApplication.getSharePrefer().getBoolean(KEY_EYE_TIP_SHOWN, false);
    }

    public void markTipShown(Context context) {
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // hasShownTip call right after already sees true.
        MainApplication.getSharePrefer().edit().putBoolean(KEY_EYE_TIP_SHOWN, true).apply();
    }
}
