package com.alretec.reader.entities.response;

import com.alretec.reader.entities.BaseBook;

/** The answer to a book-info request. */
public class BookResponse extends BaseResponse {
    private BaseBook data;

    public BaseBook getData() {
        return data;
    }
}
