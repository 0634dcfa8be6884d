/*
 * Wraps one chapter's content: its encoded pages, or the price and balance when the chapter has
 * not been bought yet.
 */
package com.alretec.reader.comic.entity.response;

import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.entities.response.BaseResponse;

/**
 * Answer of app=v2&c=comic&a=apiChapterContent.
 */
public class ComicChapterBuyInfoResponse extends BaseResponse {

    private ComicChapterBuyInfoEntity data;

    public ComicChapterBuyInfoEntity getData() {
        return data;
    }
}
