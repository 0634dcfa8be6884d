package com.alretec.reader.adapter.read;

/** One page of the reader: the chapter it belongs to. */
public class PageItem {
    private final String chapterId;

    public PageItem(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
