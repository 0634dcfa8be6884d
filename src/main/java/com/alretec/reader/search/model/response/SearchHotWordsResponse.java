package com.alretec.reader.search.model.response;

import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/** The hot search words (getHotSearchWords), the most searched first. */
public class SearchHotWordsResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
