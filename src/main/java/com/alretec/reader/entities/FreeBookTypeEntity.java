package com.alretec.reader.entities;

import java.util.List;

/** A page of one section of the members' free books (vip apiFreeBook with type and page). */
public class FreeBookTypeEntity {
    private String title;
    private int page_count;
    private List<BookEntity> list;

    public String getTitle() {
        return title;
    }

    public int getPageCount() {
        return page_count;
    }

    public List<BookEntity> getList() {
        return list;
    }
}
