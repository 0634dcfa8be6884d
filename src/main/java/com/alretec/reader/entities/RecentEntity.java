/*
 * Holds one row of reading history: the three upload keys, the book's display fields, and list
 * state kept apart from them by transient. Rows are built either empty and filled through setters,
 * or with the nine-argument constructor, which leaves author and over null for setAuthor and
 * setOver to supply. Every setter stores its argument as given, with no checks, so a row is
 * changed in place wherever it is shared.
 */
package com.alretec.reader.entities;

/**
 * One row of recent reading. The one-letter names are the keys of the history upload: b the book
 * id, c the chapter id, m the modified time.
 */
public class RecentEntity {
    private int b;
    private String c;
    private long m;
    private String bookType;
    private String title;
    private int url_id;
    private String image_url;
    private String chapter;
    private String addTime;
    private String author;
    private String over;
    /**
     * transient keeps inShelf and itemType, and the three fields after them, out of Java's default
     * serialization, so a row rebuilt from a serialized form has them back at false, 0 and null.
     */
    private transient boolean inShelf;
    private transient int itemType;
    /** The cloud-shelf list's month group, the date it shows, and the row's selection in edit mode. */
    private transient int groupId;
    private transient String addToCloudTime;
    private transient boolean select;

    /**
     * Leaves every field at its default, so until setters run getB returns 0, getC null and
     * isInShelf false.
     */
    public RecentEntity() {
    }

    /**
     * Sets only the nine persisted and display fields; author, over and all transient fields stay
     * at their defaults.
     */
    public RecentEntity(int b, String c, long m, String bookType, String title, int url_id, String image_url,
                        String chapter, String addTime) {
        this.b = b;
        this.c = c;
        this.m = m;
        this.bookType = bookType;
        this.title = title;
        this.url_id = url_id;
        this.image_url = image_url;
        this.chapter = chapter;
        this.addTime = addTime;
    }

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public long getM() {
        return m;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getTitle() {
        return title;
    }

    public int getUrl_id() {
        return url_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getChapter() {
        return chapter;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public void setInShelf(boolean inShelf) {
        this.inShelf = inShelf;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setB(int b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_id(int url_id) {
        this.url_id = url_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * Reads only the flag last given to setInShelf; nothing here checks the shelf itself.
     */
    public boolean isInShelf() {
        return inShelf;
    }

    public int getItemType() {
        return itemType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAddToCloudTime() {
        return addToCloudTime;
    }

    public void setAddToCloudTime(String addToCloudTime) {
        this.addToCloudTime = addToCloudTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
