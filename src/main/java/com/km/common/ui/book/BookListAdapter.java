/*
 * Builds the rows of a vertical book list: each row is a new BookCutIntroduceView whose holder
 * gets the book at that position and the click listener that the base adapter holds.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Vertical list of books, one BookCutIntroduceView per row.
 */
public class BookListAdapter extends BookDataAdapter<BookCutIntroduceView.BookCutIntroduceHolder<Object>> {
    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public BookCutIntroduceView.BookCutIntroduceHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row is the same kind of view.
        return new BookCutIntroduceView.BookCutIntroduceHolder<>(new BookCutIntroduceView(context));
    }

    @Override
    public void onBindViewHolder(BookCutIntroduceView.BookCutIntroduceHolder<Object> holder, int position) {
        holder.bind(books.get(position), listener);
    }
}
