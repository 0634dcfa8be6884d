/*
 * Binds each BookEntity2 to a grid cell inflated from km_book_grid_item, with the BookCoverView
 * showing the cover and tags and a TextView showing the name. The books and the listener come from
 * BookDataAdapter.setData.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.common.ui.book.model.BookEntity2;
import com.winter.reader.R;

/**
 * Grid of books, each cell a cover with its tags over the book name.
 */
public class BookExclusiveAdapter extends BookDataAdapter<BookExclusiveAdapter.BookGridHolder> {
    public BookExclusiveAdapter(Context context) {
        super(context);
    }

    @Override
    public BookGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach false keeps the cell's layout parameters without
        // adding it to the parent.
        return new BookGridHolder(LayoutInflater.from(context).inflate(R.layout.km_book_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BookGridHolder holder, int position) {
        // Final so that the click handler below keeps the book from this bind; a recycled cell
        // gets a new handler, so a click always reports the book currently shown.
        final BookEntity2 book = books.get(position);
        holder.coverView.setCoverOverlay(book.getCover());
        holder.coverView.showTags(book.getBookTags(), true);
        BookViewUtils.setText(holder.nameView, book.getName());
        // The listener is read when the cell is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, book);
                }
            }
        });
    }

    static class BookGridHolder extends RecyclerView.ViewHolder {
        final BookCoverView coverView;
        final TextView nameView;

        BookGridHolder(View itemView) {
            super(itemView);
            // These casts require the layout to hold a BookCoverView and a TextView under these
            // ids.
            coverView = (BookCoverView) itemView.findViewById(R.id.km_book_grid_cover);
            nameView = (TextView) itemView.findViewById(R.id.km_book_grid_name);
        }
    }
}
