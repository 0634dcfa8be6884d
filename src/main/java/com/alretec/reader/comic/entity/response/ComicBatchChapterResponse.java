/*
 * Wraps the download quote or purchase result. Callers check getStatus() == 1 and a non-null
 * getData() before using it.
 */
package com.alretec.reader.comic.entity.response;

import com.alretec.reader.comic.entity.ComicBatchChapterEntity;
import com.alretec.reader.entities.response.BaseResponse;

/**
 * Answer of app=v2&c=comic&a=apiChapterDownload.
 */
public class ComicBatchChapterResponse extends BaseResponse {

    private ComicBatchChapterEntity data;

    public ComicBatchChapterEntity getData() {
        return data;
    }
}
