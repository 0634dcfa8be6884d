package com.alretec.reader.entities;

/** A published book (txt or epub) as the cloud shelf and the meta book info list it. */
public class Tushu {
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
}
