package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;

/**
 * One book of a flat list: cover, name, author or description and tags, as BookCutIntroduceView
 * shows them.
 */
public class BookItemView extends BookCutIntroduceView {

    public BookItemView(Context context) {
        super(context);
    }

    /**
     * Maps the network object N with the mapper; a click reports the object itself. A null object
     * or one that maps to null hides the row.
     */
    public static class BookItemHolder<N> extends RecyclerView.ViewHolder {
        private final BookMapper<BookEntity2, N> mapper;

        public BookItemHolder(BookItemView view, BookMapper<BookEntity2, N> mapper) {
            super(view);
            this.mapper = mapper;
        }

        public void bind(final N data, final OnBookItemClickListener<N> listener) {
            BookEntity2 book = data == null ? null : mapper.mappingNetToView(data);
            if (book == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            ((BookItemView) itemView).setBook(book);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, data);
                    }
                }
            });
        }
    }
}
