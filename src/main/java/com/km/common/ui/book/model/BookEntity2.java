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

    public List<BookTag> getBookTags() {
        return bookTags;
    }

    public int getShowType() {
        return showType;
    }

    public static class Builder {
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

        public BookEntity2 build() {
            return book;
        }
    }
}
