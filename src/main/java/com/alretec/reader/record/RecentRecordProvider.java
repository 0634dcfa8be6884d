/*
 * loadRecords makes a Handler bound to the main looper, so any thread may call it. It reads
 * RecentRecordMod's rows through TaskRunner and posts the result back through that Handler.
 */
package com.alretec.reader.record;

import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.util.TaskRunner;

import java.util.List;

/** Reads the local recent-reading rows off the main thread and hands them back on it. */
public class RecentRecordProvider {

    public interface RecordLoadCallback {
        void success(List<RecentEntity> records);
    }

    public static void loadRecords(final RecordLoadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on TaskRunner's thread.
                final List<RecentEntity> records = RecentRecordMod.getInstance().loadRecentEntity();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list reaches the callback exactly as the query returned it.
                        callback.success(records);
                    }
                });
            }
        });
    }
}
