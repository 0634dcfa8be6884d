package com.alretec.reader.entities;

/**
 * One book of a plain book list (a category's or a tag's books, a block's books): what
 * CommonBookAdapter shows of it. word is the word count as digits; over "1" for a finished book.
 */
public class CommonBookItem {
    private String id;
    private String title;
    private String author;
    private String image_link;
    private String comment;
    private String word;
    private String over;
    private String category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getComment() {
        return comment;
    }

    public String getWord() {
        return word;
    }

    public String getOver() {
        return over;
    }

    public String getCategory() {
        return category;
    }
}
