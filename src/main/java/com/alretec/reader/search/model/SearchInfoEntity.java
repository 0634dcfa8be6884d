package com.alretec.reader.search.model;

/**
 * One suggestion while typing a search: type 1 an activity (a page at url), 2 a category (its
 * books at url), 3 an author (name), 4 a book title (title).
 */
public class SearchInfoEntity {
    private int type;
    private String name;
    private String title;
    private String url;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
