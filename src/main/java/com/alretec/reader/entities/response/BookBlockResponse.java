package com.alretec.reader.entities.response;

import com.alretec.reader.entities.CommonBookItem;

import java.util.ArrayList;

/**
 * A page of book blocks (a block list's URL, paged with p): each block a title, a colour name
 * (blue, red, orange, yellow, purple, brown, green) and its books; page_count the number of pages.
 */
public class BookBlockResponse extends BaseResponse {
    private ArrayList<BookBlock> data;
    private Integer page_count;

    public ArrayList<BookBlock> getData() {
        return data;
    }

    public Integer getPageCount() {
        return page_count;
    }

    public static class BookBlock {
        private String title;
        private String color;
        private ArrayList<CommonBookItem> list;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public ArrayList<CommonBookItem> getList() {
            return list;
        }
    }
}
