package com.alretec.reader.adapter.read;

/** One page of the reader: the chapter it belongs to and the paragraph it starts at. */
public class PageItem {
    private final String chapterId;
    private final int startParagraph;

    public PageItem(String chapterId, int startParagraph) {
        this.chapterId = chapterId;
        this.startParagraph = startParagraph;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getStartParagraph() {
        return startParagraph;
    }
}
