/*
 * Wraps the channel modules. The channel fragment reads getData() and skips updating when it is
 * null.
 */
package com.alretec.reader.comic.entity.response;

import com.alretec.reader.comic.entity.ComicChannelEntity;
import com.alretec.reader.entities.response.BaseResponse;

/**
 * Answer of c=comic&a=apiIndex.
 */
public class ComicChannelResponse extends BaseResponse {

    private ComicChannelEntity data;

    public ComicChannelEntity getData() {
        return data;
    }
}
