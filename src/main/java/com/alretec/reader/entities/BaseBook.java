package com.alretec.reader.entities;

import java.io.Serializable;

/**
 * A book as the shelf, the reader and the records know it. bookType is "0" for fiction, "2"/"3"
 * for published books and "4" for comics.
 */
public class BaseBook implements Serializable {
    private int id;
    private String title;
    private String author;
    private String image_link;
    private String bookType = "0";
    private String chapterID;
    private String chapterName;
    private int url_id;
    private String over;
    private String isAutoBuyNext = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getUrl_id() {
        return url_id;
    }

    public void setUrl_id(int url_id) {
        this.url_id = url_id;
    }

    /** When the book came to the shelf, and when it was last opened (milliseconds, as text). */
    private String addTime;
    private String openTime;
    /** A published book's own data (its price among them), when the server sends it. */
    private Tushu tushu;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public Tushu getTushu() {
        return tushu;
    }

    public void setTushu(Tushu tushu) {
        this.tushu = tushu;
    }

    /** When the book came to the cloud shelf (seconds since 1970; 0 when the server did not say). */
    private int added_at;

    public int getAdded_at() {
        return added_at;
    }

    public void setAdded_at(int added_at) {
        this.added_at = added_at;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getIsAutoBuyNext() {
        return isAutoBuyNext;
    }

    public void setIsAutoBuyNext(String isAutoBuyNext) {
        this.isAutoBuyNext = isAutoBuyNext;
    }

    private String category;
    private String word;
    private String vip;
    private String tag;
    /** The statistics mark that the cloud shelf gives a book; may be empty. */
    private String statistics;
    /** Given to the reader (a present) rather than bought. */
    private boolean gived;
    /** 1 while the book has chapters the reader has not seen. */
    private int is_new;
    /** Free for a limited time. */
    private boolean timeFree;
    private boolean promoted;
    /** Chosen in the shelf's select mode; not stored. */
    private transient boolean select;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatistics() {
        return statistics;
    }

    public boolean getGived() {
        return gived;
    }

    public int getIs_new() {
        return is_new;
    }

    public boolean isTimeFree() {
        return timeFree;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
