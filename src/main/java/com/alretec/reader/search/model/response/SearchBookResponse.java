package com.alretec.reader.search.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.search.model.SearchBookItem;

import java.util.ArrayList;

/** One page of a search's books (searchByAuthorOrName, searchBooks) and the number of pages. */
public class SearchBookResponse extends BaseResponse {
    private Result data;

    public Result getData() {
        return data;
    }

    public static class Result {
        private int page_count;
        private ArrayList<SearchBookItem> list;

        public int getPageCount() {
            return page_count;
        }

        public ArrayList<SearchBookItem> getList() {
            return list;
        }
    }
}
