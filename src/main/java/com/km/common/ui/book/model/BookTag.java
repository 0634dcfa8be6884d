package com.km.common.ui.book.model;

/**
 * A tag on a book cover; the type picks how BookCoverView shows it.
 */
public class BookTag {
    private int type;
    private String text;

    public BookTag(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
