package com.alretec.reader.listener;

import com.alretec.reader.entities.BatchChapterInfo;

/** Told the answer to a batch-download price request (DownloadBooks.getBatchChapterInfo). */
public interface BatchChapterCallback {

    void onSuccess(BatchChapterInfo info);

    /** The book is free for a limited time and cannot be downloaded in batches. */
    void onIsFree();

    void onError(int code, String msg);

    /** The request is over, whatever its answer. */
    void onFinish();
}
