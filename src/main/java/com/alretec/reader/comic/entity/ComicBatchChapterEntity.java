package com.alretec.reader.comic.entity;

import java.util.ArrayList;

/**
 * What downloading a set of chapters costs (app=v2&c=comic&a=apiChapterDownload): the counts
 * (all, free, already bought, still to buy), the price and the reader's balance in reading coins,
 * a discount when there is one, the pages' size in bytes; after a purchase, each chapter's pages.
 */
public class ComicBatchChapterEntity {

    private String num_all;
    private String num_free;
    private String num_buy;
    private String num_vip;
    private String currency;
    private String currency_user;
    private String currency_origin;
    private String discount_num;
    private String discount_desc;
    private String size;
    private ArrayList<ChapterPages> chapters;

    public String getNum_all() {
        return num_all;
    }

    public String getNum_free() {
        return num_free;
    }

    public String getNum_buy() {
        return num_buy;
    }

    public String getNum_vip() {
        return num_vip;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_user() {
        return currency_user;
    }

    public String getCurrency_origin() {
        return currency_origin;
    }

    public String getDiscount_num() {
        return discount_num;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public String getSize() {
        return size;
    }

    public ArrayList<ChapterPages> getChapters() {
        return chapters;
    }

    /** A bought chapter's pages, encoded as in ComicChapterBuyInfoEntity.page. */
    public static class ChapterPages {
        private String chapter_id;
        private String page;

        public String getChapter_id() {
            return chapter_id;
        }

        public String getPage() {
            return page;
        }
    }
}
