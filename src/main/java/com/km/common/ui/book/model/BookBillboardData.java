package com.km.common.ui.book.model;

/**
 * One row of a ranking list.
 */
public class BookBillboardData {
    private String id;
    private String bookType;
    private String coverUrl;
    private String name;
    private String author;
    /** The rank shown beside the name, as digits. */
    private String num;
    private String comment;
    /** Tag names in one string, see BookViewUtils.setTagTexts. */
    private String tags;
    private String readCode;

    public BookBillboardData(String id, String bookType, String coverUrl, String name, String author, String num,
                             String comment, String tags, String readCode) {
        this.id = id;
        this.bookType = bookType;
        this.coverUrl = coverUrl;
        this.name = name;
        this.author = author;
        this.num = num;
        this.comment = comment;
        this.tags = tags;
        this.readCode = readCode;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getNum() {
        return num;
    }

    public String getComment() {
        return comment;
    }

    public String getTags() {
        return tags;
    }

    public String getId() {
        return id;
    }

    public String getBookType() {
        return bookType;
    }

    /** The event counted when the book is opened from its row. */
    public String getReadCode() {
        return readCode;
    }
}
