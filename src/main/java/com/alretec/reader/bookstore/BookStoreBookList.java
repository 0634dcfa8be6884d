/*
 * Keeps book-store entries in the inherited items list and offers replace, append and prepend
 * operations on it. setData always sends a change notification, while appendBooks and prependBooks
 * send one only when given books; the notification goes to the adapter passed to setAdapter, or to
 * this object itself when none is set.
 */
package com.alretec.reader.bookstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alretec.reader.bookstore.model.entity.BookStoreBookEntity;

import java.util.List;

public class BookStoreBookList extends BookListAdapter {
    /**
     * Optional target for change notifications; while it is null, the list notifies itself
     * instead.
     */
    private RecyclerView.Adapter adapter;

    public BookStoreBookList(Context context) {
        super(context);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Both branches clear items first, so null or empty input empties the list and still notifies;
     * for example, [A, B] replaced by [C] gives [C].
     */
    @Override
    public void setData(List<BookStoreBookEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            items.clear();
        } else {
            items.clear();
            items.addAll(entities);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void appendBooks(List<BookStoreBookEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        items.addAll(entities);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the books at index 0 in the order given, so [A, B] prepended with [C, D] gives [C,
     * D, A, B]. Null or empty input returns without notifying, as in appendBooks.
     */
    public void prependBooks(List<BookStoreBookEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        items.addAll(0, entities);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }
}
