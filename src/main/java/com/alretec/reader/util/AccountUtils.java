package com.alretec.reader.util;

import android.os.Environment;

/**
 * Whether the external storage, where books and chapters are kept, can be used: it is there to be
 * read (isAvailable), and it can also be written (isEnabled).
 */
public class AccountUtils {

    public static boolean isAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
