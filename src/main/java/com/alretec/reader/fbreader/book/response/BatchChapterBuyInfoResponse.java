package com.alretec.reader.fbreader.book.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.fbreader.book.entity.BatchChapterBuyInfoEntity;

/** What buying the next chapters costs: {status, message, data}. */
public class BatchChapterBuyInfoResponse extends BaseResponse {
    private BatchChapterBuyInfoEntity data;

    public BatchChapterBuyInfoEntity getData() {
        return data;
    }
}
