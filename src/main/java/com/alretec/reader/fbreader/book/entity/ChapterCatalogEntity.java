/*
 * Holds one catalogue row as eight values with no setters, given to the constructor in field
 * order; ChapterCatalogLoader builds its cover row and its table-of-contents rows with every
 * number set to 0.
 */
package com.alretec.reader.fbreader.book.entity;

/** One row of a book's table of contents, as the Chapter_Info table keeps it. */
public class ChapterCatalogEntity {

    /**
     * The chapter's id as text; for a table-of-contents row it is the paragraph index where the
     * entry starts, and the cover row uses an empty string.
     */
    private String id;
    private String title;
    private int is_vip;
    private int update_time;
    private int words;
    private int price;
    private int buy;
    private int level;

    public ChapterCatalogEntity(String id, String title, int is_vip, int update_time, int words, int price, int buy,
                                int level) {
        this.id = id;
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

    public int getUpdate_time() {
        return update_time;
    }

    public int getWords() {
        return words;
    }

    public int getPrice() {
        return price;
    }

    public int getBuy() {
        return buy;
    }

    public int getLevel() {
        return level;
    }
}
