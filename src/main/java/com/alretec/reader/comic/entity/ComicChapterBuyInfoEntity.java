package com.alretec.reader.comic.entity;

import com.alretec.reader.database.model.ChapterSummary;

import java.util.ArrayList;

/**
 * The content of one comic chapter (apiChapterContent). page holds the encoded page list of a
 * chapter that may be read; it is empty while the chapter is still to be bought.
 */
public class ComicChapterBuyInfoEntity {

    private int comic_id;
    private String chapter_id;
    private String page;
    /** The chapter's price and the reader's balance, in reading coins. */
    private int currency;
    private int currency_user;

    public int getComic_id() {
        return comic_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getPage() {
        return page;
    }

    public int getCurrency() {
        return currency;
    }

    public int getCurrency_user() {
        return currency_user;
    }

    /**
     * The decoded page field.
     */
    public static class ChapterPages {
        private ArrayList<Page> pages;

        public ArrayList<Page> getPages() {
            return pages;
        }
    }

    public static class Page {
        private String link;
        private String size;
        private int width;
        private int height;
        private int order_num;

        public String getLink() {
            return link;
        }

        public String getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getOrder_num() {
            return order_num;
        }
    }

    /**
     * Either the buy info of a chapter still to be bought, or the pages of a readable one.
     */
    public static class ComicChapterBuyInfoWrap {
        private ComicChapterBuyInfoEntity comicChapterBuyInfoEntity;
        private ArrayList<ChapterSummary> chapterPageList;

        public ComicChapterBuyInfoWrap(ComicChapterBuyInfoEntity comicChapterBuyInfoEntity, ArrayList<ChapterSummary> chapterPageList) {
            this.comicChapterBuyInfoEntity = comicChapterBuyInfoEntity;
            this.chapterPageList = chapterPageList;
        }

        public ComicChapterBuyInfoEntity getComicChapterBuyInfoEntity() {
            return comicChapterBuyInfoEntity;
        }

        public ArrayList<ChapterSummary> getChapterPageList() {
            return chapterPageList;
        }
    }
}
