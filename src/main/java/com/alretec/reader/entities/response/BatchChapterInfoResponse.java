package com.alretec.reader.entities.response;

import com.alretec.reader.entities.BatchChapterInfo;

/** The answer to a batch-download price request. */
public class BatchChapterInfoResponse extends BaseResponse {
    private BatchChapterInfo data;

    public BatchChapterInfo getData() {
        return data;
    }
}
