package com.alretec.reader.search.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.search.model.SearchInfoEntity;

import java.util.List;

/** The suggestions for the words typed so far (getSearchSuggestions). */
public class SearchThinkResponse extends BaseResponse {
    private List<SearchInfoEntity> data;

    public List<SearchInfoEntity> getData() {
        return data;
    }
}
