// Stand-in for the maker's download library (com.common2345.download), which no registry serves:
// hears Downloader's local broadcasts and tells its listener.
package com.common2345.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered with LocalBroadcastManager for {@link #ACTION}. Downloader sends each event of each
 * task there (extras EXTRA_EVENT and EXTRA_PATH), and the receiver hands it to its listener with
 * the task it names.
 */
public class DownloadReceiver extends BroadcastReceiver {

    /** The action that Downloader's broadcasts carry. */
    static final String ACTION = "com.download2345.bookreader.receiver";
    static final String EXTRA_EVENT = "download_event";
    static final String EXTRA_PATH = "download_path";

    static final int EVENT_WAIT = 1;
    static final int EVENT_START = 2;
    static final int EVENT_PROGRESS = 3;
    static final int EVENT_SUCCESS = 4;
    static final int EVENT_ERROR = 5;

    private final DownloadListener listener;

    public DownloadReceiver(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        DownloadTask task = Downloader.getInstance().findTask(intent.getStringExtra(EXTRA_PATH));
        if (task == null) {
            return;
        }
        Downloader.dispatch(listener, intent.getIntExtra(EXTRA_EVENT, 0), task);
    }
}
