package com.km.common.ui.book.model;

import java.util.List;

/**
 * One channel of a multi-channel section: its tab title, its type, its statistics code and its
 * books.
 */
public class BookPanel {
    private String title;
    private String type;
    private String readCode;
    private List<BookEntity2> books;

    public BookPanel(String title, String type, String readCode, List<BookEntity2> books) {
        this.title = title;
        this.type = type;
        this.readCode = readCode;
        this.books = books;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<BookEntity2> getBooks() {
        return books;
    }

    public void setBooks(String readCode, List<BookEntity2> books) {
        this.readCode = readCode;
        this.books = books;
    }
}
