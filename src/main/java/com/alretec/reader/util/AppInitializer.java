package com.alretec.reader.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up shared by the reading screens.
 */
public class AppInitializer {

    /** Shows (false) or hides (true) the status bar over the activity. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
