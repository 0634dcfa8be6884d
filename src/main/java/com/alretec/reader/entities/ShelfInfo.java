package com.alretec.reader.entities;

import java.io.Serializable;

/**
 * One cell of the shelf grid. ShelfService sends lists of them in its broadcasts, so they must
 * be Serializable.
 */
public class ShelfInfo implements Serializable {

    /** The cell shows one book. */
    public static final int TYPE_BOOK = 0;

    private final int type;
    private final BaseBook book;

    public ShelfInfo(BaseBook book) {
        this.type = TYPE_BOOK;
        this.book = book;
    }

    /** The cell shows a group of books (getBook() is then null). */
    public static final int TYPE_GROUP = 1;

    private BookGroup group;

    public ShelfInfo(BookGroup group) {
        this.type = TYPE_GROUP;
        this.book = null;
        this.group = group;
    }

    public BookGroup getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public BaseBook getBook() {
        return book;
    }
}
