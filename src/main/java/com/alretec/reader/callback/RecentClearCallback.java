package com.alretec.reader.callback;

import android.os.Handler;

/** Answers the history clear request on the caller's handler the same way as the upload. */
public class RecentClearCallback extends RecentUploadCallback {

    public RecentClearCallback(Handler handler) {
        super(handler);
    }
}
