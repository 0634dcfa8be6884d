/*
 * Describes one book for display and is filled only through its nested Builder, whose setters
 * write straight into a single instance and return the builder for chaining. build returns that
 * same instance, not a copy, so builder calls made after build, or a second build, change a book
 * already handed out. Fields never set stay null, and showType, bookType and sort stay 0.
 */
package com.km.common.ui.book.model;

import java.util.List;

/**
 * A book as the book views show it.
 */
public class BookEntity2 {
    private String id;
    private String name;
    private String author;
    private String cover;
    private String description;
    private String oldPrice;
    /** Tag names in one string, see BookViewUtils.setTagTexts. */
    private String tags;
    /** The tags drawn on the cover. */
    private List<BookTag> bookTags;
    private int showType;
    private String editorNote;
    private String editorComment;
    private int bookType;
    private String words;
    private int sort;
    private String readCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Null when cornerTags was never called; otherwise the very list passed to it.
     */
    public List<BookTag> getBookTags() {
        return bookTags;
    }

    public int getShowType() {
        return showType;
    }

    /** 0 fiction, 2 published, 4 comic. */
    public int getBookType() {
        return bookType;
    }

    public static class Builder {
        /**
         * One book per builder; every setter below writes into this object.
         */
        private final BookEntity2 book = new BookEntity2();

        public Builder bookId(String id) {
            book.id = id;
            return this;
        }

        public Builder cornerTags(List<BookTag> tags) {
            book.bookTags = tags;
            return this;
        }

        public Builder coverUrl(String cover) {
            book.cover = cover;
            return this;
        }

        public Builder author(String author) {
            book.author = author;
            return this;
        }

        public Builder editorNote(String editorNote) {
            book.editorNote = editorNote;
            return this;
        }

        public Builder title(String title) {
            // title fills name, and comment below fills description, so getName and getDescription
            // read what these two setters wrote.
            book.name = title;
            return this;
        }

        public Builder comment(String comment) {
            book.description = comment;
            return this;
        }

        public Builder editorComment(String editorComment) {
            book.editorComment = editorComment;
            return this;
        }

        public Builder tags(String tags) {
            book.tags = tags;
            return this;
        }

        public Builder bookType(int bookType) {
            book.bookType = bookType;
            return this;
        }

        public Builder showType(int showType) {
            book.showType = showType;
            return this;
        }

        public Builder words(String words) {
            book.words = words;
            return this;
        }

        /** The old price, shown struck through. */
        public Builder lineThrough(String oldPrice) {
            book.oldPrice = oldPrice;
            return this;
        }

        public Builder sort(int sort) {
            book.sort = sort;
            return this;
        }

        public Builder readCode(String readCode) {
            book.readCode = readCode;
            return this;
        }

        /**
         * Returns the builder's own object; later calls on this builder keep changing it.
         */
        public BookEntity2 build() {
            return book;
        }
    }
}
