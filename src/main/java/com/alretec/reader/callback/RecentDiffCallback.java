package com.alretec.reader.callback;

import android.os.Handler;

/** Answers the history diff request on the caller's handler the same way as the upload. */
public class RecentDiffCallback extends RecentUploadCallback {

    public RecentDiffCallback(Handler handler) {
        super(handler);
    }
}
