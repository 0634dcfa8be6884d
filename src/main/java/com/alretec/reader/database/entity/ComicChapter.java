/*
 * Carries one comic chapter between the database and its callers as plain values. The chapter is
 * keyed by the comic's int id together with its own string id. Page count, size and vip mark are
 * held as text, so any numeric use of them must parse them first. No method checks or converts a
 * value.
 */
package com.alretec.reader.database.entity;

/**
 * One comic chapter as stored in tb_comic_chapters.
 */
public class ComicChapter {

    private int comicId;
    private String id;
    private String title;
    private String pageNum;
    private String size;
    private String vip;
    private int isInDlMng;
    private String zipUrl;

    /**
     * Leaves every field at its default, 0 or null. The setters can then fill it field by field,
     * except for isInDlMng and zipUrl, which have no setter.
     */
    public ComicChapter() {
    }

    public ComicChapter(int comicId, String id, String title, String pageNum, String size, String vip, int isInDlMng, String zipUrl) {
        this.comicId = comicId;
        this.id = id;
        this.title = title;
        this.pageNum = pageNum;
        this.size = size;
        this.vip = vip;
        this.isInDlMng = isInDlMng;
        this.zipUrl = zipUrl;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * isInDlMng and zipUrl have getters only, so a chapter built with the empty constructor keeps
     * 0 and null for them.
     */
    public int getIsInDlMng() {
        return isInDlMng;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
