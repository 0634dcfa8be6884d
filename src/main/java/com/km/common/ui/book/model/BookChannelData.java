/*
 * Holds one bookstore section as plain fields, filled through setters and read through getters:
 * header title, second title and optional end time, the books to show, and the footer text and
 * link. Nothing here checks or converts a value; each setter stores what it is given.
 */
package com.km.common.ui.book.model;

import java.util.List;

/**
 * A bookstore section: header texts and end time, its books, and a footer link text.
 */
public class BookChannelData {
    /**
     * Section type; 0 until setType is called, like every int field left unset.
     */
    private int type;
    private String headTitle;
    private String headSecondTitle;
    /** End time in epoch seconds; 0 or less means none. */
    private long headTime;
    private String footTitle;
    /**
     * Null until setViewBookEntities is called; the getter hands out this same list, not a copy.
     */
    private List<BookEntity2> viewBookEntities;
    private String headUrl;
    private String footUrl;
    private String readCode;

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

    /** The page the footer's link opens. */
    public String getFootUrl() {
        return footUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public void setHeadSecondTitle(String headSecondTitle) {
        this.headSecondTitle = headSecondTitle;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHeadTime(long headTime) {
        this.headTime = headTime;
    }

    public void setFootTitle(String footTitle) {
        this.footTitle = footTitle;
    }

    public void setFootUrl(String footUrl) {
        this.footUrl = footUrl;
    }

    public void setReadCode(String readCode) {
        this.readCode = readCode;
    }

    public void setViewBookEntities(List<BookEntity2> viewBookEntities) {
        this.viewBookEntities = viewBookEntities;
    }
}
