package com.alretec.reader.bookstore.model.response;

import com.alretec.reader.bookstore.model.entity.BookDetailEntity;
import com.alretec.reader.entities.response.BaseResponse;

/** The book detail (getBookDetail); status 0 with the book, another status when there is none. */
public class BookDetailResponse extends BaseResponse {
    private BookDetailEntity data;

    public BookDetailEntity getData() {
        return data;
    }
}
