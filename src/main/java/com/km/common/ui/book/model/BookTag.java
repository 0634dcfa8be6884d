package com.km.common.ui.book.model;

/**
 * A tag on a book cover; the type picks how BookCoverView shows it.
 */
public class BookTag {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
