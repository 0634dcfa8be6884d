package com.km.common.ui.book.model;

import java.util.List;

/**
 * 独享: an editor's avatar and titles over a grid of books, with a "more" text and a link.
 */
public class BookExclusive {
    private String avatar;
    private String title;
    private String secondTitle;
    private String moreText;
    private String link;
    private List<BookEntity2> books;

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getLink() {
        return link;
    }

    public List<BookEntity2> getBooks() {
        return books;
    }
}
