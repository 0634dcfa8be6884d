package com.km.common.ui.book.model;

import java.util.List;

/**
 * A bookstore section: header texts and end time, its books, and a footer link text.
 */
public class BookChannelData {
    private int type;
    private String headTitle;
    private String headSecondTitle;
    /** End time in epoch seconds; 0 or less means none. */
    private long headTime;
    private String footTitle;
    private List<BookEntity2> viewBookEntities;

    public int getType() {
        return type;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getHeadSecondTitle() {
        return headSecondTitle;
    }

    public long getHeadTime() {
        return headTime;
    }

    public String getFootTitle() {
        return footTitle;
    }

    public List<BookEntity2> getViewBookEntities() {
        return viewBookEntities;
    }
}
