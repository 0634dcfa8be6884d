package com.alretec.reader.models;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;

/**
 * The one-time automatic check for the single book that came with the installation: it runs once
 * per installation, for the book set with setFreeBaseBook.
 */
public class FreeDownloadMod {

    private static final String KEY_CHECKED = "free_download_checked";
    private static final String KEY_BOOK_ID = "free_download_book_id";
    private static final String KEY_BOOK_TYPE = "free_download_book_type";
    private static FreeDownloadMod instance;

    private BaseBook freeBaseBook;

    public static synchronized FreeDownloadMod getInstance() {
        if (instance == null) {
            instance = new FreeDownloadMod();
        }
        return instance;
    }

    private FreeDownloadMod() {
    }

    /** Whether the check has been started on this installation. */
    public boolean hasChecked() {
        return MainApplication.getSharePrefer().getBoolean(KEY_CHECKED, false);
    }

    public void setFreeBaseBook(BaseBook book) {
        freeBaseBook = book;
    }

    /** Starts the check for the book set before: it is recorded, and hasChecked() is true from now on. */
    public void startAutoRunning() {
        if (freeBaseBook == null) {
            return;
        }
        MainApplication.getSharePrefer().edit()
                .putBoolean(KEY_CHECKED, true)
                .putInt(KEY_BOOK_ID, freeBaseBook.getId())
                .putString(KEY_BOOK_TYPE, freeBaseBook.getBookType())
                .apply();
    }
}
