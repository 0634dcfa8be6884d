package com.alretec.reader.entities.response;

import com.alretec.reader.bookstore.model.entity.BookStoreBookEntity;

import java.util.List;

/**
 * A page of one ranking's books (api/bookStore/bookList, type channel.code): the books in rank
 * order, each with its rank as sort, and the number of pages.
 */
public class RankBooksResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BookStoreBookEntity> list;
        private int page_count;

        public List<BookStoreBookEntity> getList() {
            return list;
        }

        public int getPageCount() {
            return page_count;
        }
    }
}
