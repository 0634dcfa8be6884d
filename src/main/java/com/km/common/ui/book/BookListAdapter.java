package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.km.common.ui.book.model.BookEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of books, one BookCutIntroduceView per row.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookCutIntroduceView.BookCutIntroduceHolder<Object>> {
    private final Context context;
    private final List<BookEntity2> books = new ArrayList<>();
    private OnBookItemClickListener<BookEntity2> listener;

    public BookListAdapter(Context context) {
        this.context = context;
    }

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
    public BookCutIntroduceView.BookCutIntroduceHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookCutIntroduceView.BookCutIntroduceHolder<>(new BookCutIntroduceView(context));
    }

    @Override
    public void onBindViewHolder(BookCutIntroduceView.BookCutIntroduceHolder<Object> holder, int position) {
        holder.bind(books.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
