package com.alretec.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of books on the shelf, shown as one cell: a row of Book_Group_Info (G_ID, Group_Name),
 * whose books carry that G_ID as their GroupID in Book_Info.
 */
public class BookGroup implements Serializable {

    private final int id;
    private String name;
    private List<BaseBook> books = new ArrayList<BaseBook>();

    public BookGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The group's books, in the order the reader gave them. */
    public List<BaseBook> getBooks() {
        return books;
    }

    public void setBooks(List<BaseBook> books) {
        this.books = books;
    }
}
