package com.alretec.reader.entities;

import java.util.List;

/**
 * One section of the members' free books (vip apiFreeBook without a type): its title, its type
 * (what apiFreeBook takes to list the section page by page), how many books it holds in all, and
 * the first of them.
 */
public class FreeBookEntity {
    private String title;
    private int type;
    private int total;
    private List<BookEntity> list;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public List<BookEntity> getList() {
        return list;
    }
}
