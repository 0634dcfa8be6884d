/*
 * Holds one comic's reading position. All five values are set once by the constructor and are only
 * read afterwards, since there are no setters.
 */
package com.alretec.reader.database.entity;

/**
 * Where reading of one comic stopped, as stored in tb_comic_reading_record.
 */
public class ReadingRecord {

    private int comicId;
    private String chapterId;
    /**
     * pageRecord is an int, while pageLink keeps the page's link as text and time is stored as a
     * string rather than a number.
     */
    private int pageRecord;
    private String pageLink;
    private String time;

    public ReadingRecord(int comicId, String chapterId, int pageRecord, String pageLink, String time) {
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.pageRecord = pageRecord;
        this.pageLink = pageLink;
        this.time = time;
    }

    public int getComicId() {
        return comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getPageRecord() {
        return pageRecord;
    }

    public String getPageLink() {
        return pageLink;
    }

    public String getTime() {
        return time;
    }
}
