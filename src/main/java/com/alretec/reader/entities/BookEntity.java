package com.alretec.reader.entities;

/**
 * A book of the members' free books (vip apiFreeBook): its id and type, cover, name, comment,
 * author, word count (digits) and tags (ptag, names joined by ",").
 */
public class BookEntity {
    private String id;
    private String book_type;
    private String image_link;
    private String title;
    private String comment;
    private String author;
    private String word;
    private String ptag;

    public String getId() {
        return id;
    }

    public String getBook_type() {
        return book_type;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getAuthor() {
        return author;
    }

    public String getWord() {
        return word;
    }

    public String getPtag() {
        return ptag;
    }
}
