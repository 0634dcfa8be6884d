package com.alretec.reader.util;

import android.widget.Toast;

import com.alretec.reader.app.MainApplication;

/** Short messages to the user, shown over whatever screen is up. Empty text shows nothing. */
public class ToastUtil {

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(MainApplication.getContext().getString(resId));
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        if (message != null && message.length() > 0) {
            Toast.makeText(MainApplication.getContext(), message, duration).show();
        }
    }
}
