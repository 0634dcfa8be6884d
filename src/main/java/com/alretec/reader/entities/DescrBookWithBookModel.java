package com.alretec.reader.entities;

/**
 * What the reader knows of the book it has open: the shelf's BaseBook it was opened with, and
 * where reading is (the chapter and its index in the reader's chapter list, whose entry 0 is the
 * cover page). A local book is a file from the device (type "1").
 */
public class DescrBookWithBookModel {
    private final BaseBook book;
    private String chapterId;
    private int chapterIndex;

    public DescrBookWithBookModel(BaseBook book) {
        this.book = book;
        this.chapterId = book.getChapterID();
    }

    public BaseBook getBook() {
        return book;
    }

    public long getBookId() {
        return book.getId();
    }

    public String getBookName() {
        return book.getTitle();
    }

    public String getAuthor() {
        return book.getAuthor();
    }

    public String getBookType() {
        return book.getBookType();
    }

    public boolean isLocalBook() {
        return "1".equals(book.getBookType());
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapter(String chapterId, int chapterIndex) {
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        book.setChapterID(chapterId);
    }
}
