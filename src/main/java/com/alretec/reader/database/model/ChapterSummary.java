/*
 * Describes one page of a comic chapter. The int comicId and the string chapterId match the types
 * of ComicChapter's comicId and id, pageSort gives the page's place within the chapter, and
 * pageLink is the page's link. Width and height are ints, while pageSize is text. Every field has
 * a getter and a setter, and nothing is validated.
 */
package com.alretec.reader.database.model;

/**
 * One page of a comic chapter as stored in tb_comic_chapter_page.
 */
public class ChapterSummary {

    private int comicId;
    private String chapterId;
    /**
     * Nothing here keeps pageSort unique, so two pages of one chapter can share a value.
     */
    private int pageSort;
    private int pageWidth;
    private int pageHeight;
    private String pageSize;
    private String pageLink;

    /**
     * Leaves the ints at 0 and the strings null. A page filled by setters therefore needs
     * setPageSort called, or it carries pageSort 0.
     */
    public ChapterSummary() {
    }

    public ChapterSummary(int comicId, String chapterId, int pageSort, int pageWidth, int pageHeight, String pageSize, String pageLink) {
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.pageSort = pageSort;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pageSize = pageSize;
        this.pageLink = pageLink;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getPageSort() {
        return pageSort;
    }

    public void setPageSort(int pageSort) {
        this.pageSort = pageSort;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }
}
