package com.alretec.reader.entities.response;

import com.alretec.reader.entities.RecommendEntity;

/** The discovery feed's answer (c=preference&a=apiIndex, or a page of app=v2&c=preference&a=apiGetBookList). */
public class RecommendResponse extends BaseResponse {
    private RecommendEntity data;

    public RecommendEntity getData() {
        return data;
    }
}
