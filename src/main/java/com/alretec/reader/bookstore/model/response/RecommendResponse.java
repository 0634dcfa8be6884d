package com.alretec.reader.bookstore.model.response;

import com.alretec.reader.bookstore.model.entity.RecommendEntity;
import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/** A bookstore channel's page (api/bookStore/choice): its sections in order. */
public class RecommendResponse extends BaseResponse {
    private List<RecommendEntity> data;

    public List<RecommendEntity> getData() {
        return data;
    }
}
