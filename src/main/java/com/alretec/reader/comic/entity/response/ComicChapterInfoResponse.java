/*
 * Wraps the chapter list of one comic, which is reached through getData().
 */
package com.alretec.reader.comic.entity.response;

import com.alretec.reader.comic.entity.ComicChaptersInfoEntity;
import com.alretec.reader.entities.response.BaseResponse;

/**
 * Answer of c=comic&a=apiChapters.
 */
public class ComicChapterInfoResponse extends BaseResponse {

    private ComicChaptersInfoEntity data;

    public ComicChaptersInfoEntity getData() {
        return data;
    }
}
