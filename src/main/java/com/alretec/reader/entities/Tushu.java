package com.alretec.reader.entities;

/** A published book (txt or epub) as the cloud shelf and the meta book info list it. */
public class Tushu implements java.io.Serializable {
    private int BookID;
    private String title;
    private String author;
    private String category;
    private String chapterID;
    private String chapterName;
    private String image_link;
    private String word;
    private String vip;
    private String tag;
    /** "txt" or "epub". */
    private String format;
    /** The price of the whole book in coins. */
    private int currency;

    public int getBookID() {
        return BookID;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getWord() {
        return word;
    }

    public String getVip() {
        return vip;
    }

    public String getTag() {
        return tag;
    }

    public String getFormat() {
        return format;
    }

    public int getCurrency() {
        return currency;
    }

    /** When the book came to the cloud shelf (seconds since 1970; 0 when the server did not say). */
    private int added_at;

    public int getAdded_at() {
        return added_at;
    }
}
