package com.alretec.reader.util;

import android.view.Window;
import android.view.WindowManager;

/** Window flags the reader switches. */
public class WindowFlagUtil {

    /** Hides the status bar: the window takes the full screen. */
    public static void setFullScreen(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
