package com.alretec.reader.search.model;

/**
 * One book of a search's results. source 1 is a book of the app, whose detail opens by id and
 * type ("0" fiction, "2" published, "4" comic); source 2 a partner's book (cid the partner, id the
 * partner's book id), which opens the partner-book detail. status 1 is serialising, 2 finished;
 * level 1 marks a top book. characters (HTML) are the main characters, with the words found marked.
 */
public class SearchBookItem {
    private String id;
    private String cid;
    private String type;
    private int source;
    private String title;
    private String author;
    private String image_link;
    private String intro;
    private String category;
    private String characters;
    private int level;
    private int status;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageLink() {
        return image_link;
    }

    public String getIntro() {
        return intro;
    }

    public String getCategory() {
        return category;
    }

    public String getCharacters() {
        return characters;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }
}
