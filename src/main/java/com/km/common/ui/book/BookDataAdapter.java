/*
 * Base for the book adapters. It keeps its own copy of the books and the click listener, and
 * reports the item count from that copy, so subclasses only create and bind holders.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.km.common.ui.book.model.BookEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The books and the click listener that the book list and grid adapters share.
 */
abstract class BookDataAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final List<BookEntity2> books = new ArrayList<>();
    protected OnBookItemClickListener<BookEntity2> listener;

    BookDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given books, so later changes to the caller's list do not reach the adapter. A
     * null list clears it, and the listener is replaced on every call, null included.
     */
    public void setData(List<BookEntity2> books, OnBookItemClickListener<BookEntity2> listener) {
        this.books.clear();
        if (books != null) {
            this.books.addAll(books);
        }
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
