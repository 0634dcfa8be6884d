package com.alretec.reader.entities.response;

import com.alretec.reader.entities.CommonBookItem;

import java.util.ArrayList;

/**
 * A page of a category's or a tag's books (detail apiCategoryBookList, preference
 * apiPtagBookList, api/bookStore/category/getList): the books, the number of pages, and whether
 * the category holds web novels (is_book) rather than published books.
 */
public class BookClassifyResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<CommonBookItem> list;
        private int page_count;
        private boolean is_book = true;

        public ArrayList<CommonBookItem> getList() {
            return list;
        }

        public int getPageCount() {
            return page_count;
        }

        public boolean is_book() {
            return is_book;
        }
    }
}
