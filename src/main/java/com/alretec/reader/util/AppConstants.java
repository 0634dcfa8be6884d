package com.alretec.reader.util;

import android.os.Environment;

public class AppConstants {
    /** Root of the app's files on external storage (BookReader/... below it). */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** User agent of the app's requests and web pages. */
    public static final String WEBVIEW_VERSION = "BookReader/5.1.1 (Android)";
}
