package com.alretec.reader.util.system;

import android.os.Build;

public class NotificationUtils {

    /** Custom notification layouts (RemoteViews content) are honoured below Android 7. */
    public static boolean isCustomLayoutSupported() {
        return Build.VERSION.SDK_INT < 24;
    }
}
