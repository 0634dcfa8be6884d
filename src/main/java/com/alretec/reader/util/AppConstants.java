package com.alretec.reader.util;

import android.os.Environment;

public class AppConstants {
    /** Root of the app's files on external storage (BookReader/... below it). */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** User agent of the app's requests and web pages. */
    public static final String WEBVIEW_VERSION = "BookReader/5.1.1 (Android)";
    /** Where downloaded apks go (the app's own apk and recommended apps). */
    public static final String APKS_DIR = EXTERNAL_STORAGE_DIR + "/Android/data/com.winter.reader/apk";
    /** Where the reader's downloaded font files go. */
    public static final String TEXTSTYLE_DIR = EXTERNAL_STORAGE_DIR + "/BookReader/fonts";
    /** The pause before delayed UI work, long enough for a screen's short animations. */
    public static final int HANDLER_DELAY_MS = 300;
    /** How long a reader popup's closing animation runs before its window goes. */
    public static final int DEFAULT_PROGRESS = 500;
}
