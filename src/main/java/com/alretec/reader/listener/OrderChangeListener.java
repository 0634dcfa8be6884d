package com.alretec.reader.listener;

import com.alretec.reader.entities.BaseBook;

import java.util.List;

/** Told when the books of one shelf group were moved or removed. */
public interface OrderChangeListener {

    /** listPosition: the group's place in its list; books: the group's books in their new order. */
    void onOrderChanged(int listPosition, List<BaseBook> books);
}
