/*
 * Shows a list of BookStoreBookEntity items in a RecyclerView, one BookItemView per entry. setData
 * replaces the whole list and redraws. Each row is built by createBookViewHolder and filled by
 * bindBookViewHolder, which sends a row click to the registered OnBookClickListener with the row
 * position and the entity at that position.
 */
package com.alretec.reader.bookstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.bookstore.model.entity.BookCoverTagMapping;
import com.alretec.reader.bookstore.model.entity.BookItemMapping;
import com.alretec.reader.bookstore.model.entity.BookStoreBookEntity;
import com.km.common.ui.book.BookItemView;
import com.km.common.ui.book.OnBookItemClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts each holder back to
 * BookItemHolder. That cast holds because createBookViewHolder is the only place holders come
 * from.
 */
public class BookListAdapter extends
        RecyclerView.Adapter
{
    private Context context;
    protected List<BookStoreBookEntity> items;
    private OnBookClickListener listener;

    public BookListAdapter(Context context)
    {
        this.context = context;
        items = new LinkedList<>();
    }

    /**
     * A null or empty argument leaves the list empty, so getItemCount returns 0. Otherwise the
     * entries are added to the adapter's own list, so later changes to the caller's list are not
     * seen until setData is called again.
     */
    public void setData(List<BookStoreBookEntity> entitys)
    {
        if (entitys != null && !entitys.isEmpty())
        {
            items.clear();
            items.addAll(entitys);
        } else
        {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnBookClickListener(OnBookClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createBookViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindBookViewHolder((BookItemView.BookItemHolder) holder, position);
    }

    public BookItemView.BookItemHolder<BookStoreBookEntity> createBookViewHolder(final ViewGroup parent, final int viewType)
    {
        return new BookItemView.BookItemHolder<>(
                new BookItemView(context), new BookItemMapping(new BookCoverTagMapping()));
    }

    public void bindBookViewHolder(final BookItemView.BookItemHolder<BookStoreBookEntity> holder, final int position)
    {
        if (items == null)
        {
            return;
        }
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still gets clicks. A null listener makes clicks do nothing. The entity
        // passed on is looked up again by the position captured here.
        holder.bind(items.get(position), new OnBookItemClickListener<BookStoreBookEntity>()
        {
            @Override
            public void onItemClick(View v, BookStoreBookEntity data)
            {
                if (listener != null)
                {
                    listener.onBookClick(position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    public
    interface OnBookClickListener
    {
        void onBookClick(int position, BookStoreBookEntity entity);
    }
}
