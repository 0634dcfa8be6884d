/*
 * Holds a comic's id and its chapters. Every chapter field is a String, including the page count
 * and the size, so callers have to parse them before doing arithmetic.
 */
package com.alretec.reader.comic.entity;

import java.util.ArrayList;

/**
 * The chapter list of one comic (c=comic&a=apiChapters).
 */
public class ComicChaptersInfoEntity {

    private int comic_id;
    private ArrayList<Chapter> chapters;

    public int getComic_id() {
        return comic_id;
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    public static class Chapter {
        private String id;
        private String title;
        private String page_num; // 页数
        private String size;
        /**
         * Kept as text exactly as the answer sends it.
         */
        private String vip;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPage_num() {
            return page_num;
        }

        public String getSize() {
            return size;
        }

        public String getVip() {
            return vip;
        }
    }
}
