/*
 * Holds one catalogue chapter as values fixed by the constructor, since there are no setters.
 * book_id is stored but has no getter and appears only in toString.
 */
package com.alretec.reader.entities;

/** One chapter of a book's catalogue, as the server lists it and the Chapter_Info table keeps it. */
public class ChapterInfo {
    private String id;
    private int book_id;
    private String title;
    private int is_vip;
    /**
     * update_time is the only long, and every other number is an int.
     */
    private long update_time;
    private int words;
    private int price;
    private int buy;
    private int level;

    /**
     * Takes its arguments in field order. A caller building one from a Chapter_Info row must pass
     * is_vip, update_time, words, price, buy and level in that sequence.
     */
    public ChapterInfo(String id, int book_id, String title, int is_vip, long update_time, int words, int price,
                       int buy, int level) {
        this.id = id;
        this.book_id = book_id;
        this.title = title;
        this.is_vip = is_vip;
        this.update_time = update_time;
        this.words = words;
        this.price = price;
        this.buy = buy;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getWords() {
        return words;
    }

    public int getPrice() {
        return price;
    }

    /** 1 when the reader has bought the chapter. */
    public int getBuy() {
        return buy;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Leaves out update_time and words, and includes book_id, which no getter exposes.
     */
    @Override
    public String toString() {
        return "ChapterInfo{id=" + id + ", book_id=" + book_id + ", title=" + title + ", is_vip=" + is_vip
                + ", price=" + price + ", buy=" + buy + ", level=" + level + "}";
    }
}
