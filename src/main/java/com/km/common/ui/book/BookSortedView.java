/*
 * Shows one entry of a sorted list, a BookItem, as an image beside a title and subtitle with an
 * optional corner mark, and lets a RecyclerView holder bind it. The holder maps the network object
 * to a BookItem through its mapper, fills the view through bindItem and installs a click listener
 * that passes that item back. An entry that is null or cannot be mapped leaves the view showing
 * whatever it last showed.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookItem;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

/**
 * One entry of a sorted list (a category of the category menu): its image beside its title and
 * subtitle, with a corner mark when it has one.
 */
public class BookSortedView extends LinearLayout {

    private final KMImageView imageView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView cornerView;

    public BookSortedView(Context context) {
        this(context, null);
        // Only the view built in code gets RecyclerView params that fill the row's width; the
        // two-argument constructor leaves params to whoever calls it.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BookSortedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.km_book_sorted, this);
        imageView = (KMImageView) findViewById(R.id.km_sorted_image);
        titleView = (TextView) findViewById(R.id.km_sorted_title);
        subTitleView = (TextView) findViewById(R.id.km_sorted_sub_title);
        cornerView = (TextView) findViewById(R.id.km_sorted_corner);
    }

    private void bindItem(BookItem item) {
        imageView.setImageURI(item.getImageUrl());
        titleView.setText(CommonUtils.defaultIfEmpty(item.getTitle(), ""));
        subTitleView.setText(CommonUtils.defaultIfEmpty(item.getSubTitle(), ""));
        String corner = item.getCorner();
        // A corner that is empty or the literal text "null" is hidden instead of being shown as
        // that word.
        if (TextUtils.isEmpty(corner) || "null".equals(corner)) {
            cornerView.setVisibility(GONE);
        } else {
            cornerView.setText(corner);
            cornerView.setVisibility(VISIBLE);
        }
    }

    public static class ViewHolder<N> extends RecyclerView.ViewHolder {
        private final BookSortedView sortedView;
        private final BookMapper<BookItem, N> mapper;

        public ViewHolder(BookSortedView view, BookMapper<BookItem, N> mapper) {
            super(view);
            this.sortedView = view;
            this.mapper = mapper;
        }

        /** Shows the entry mapped from n; a tap tells the listener that entry. Null n changes nothing. */
        public void bind(N n, final OnBookItemClickListener<BookItem> listener) {
            // Returning early keeps the previous entry and click listener on a recycled view; a
            // null n does not clear the row.
            if (n == null || mapper == null) return;
            final BookItem item = mapper.mappingNetToView(n);
            if (item == null) return;
            sortedView.bindItem(item);
            sortedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // itemView is the same view as sortedView; the item is the one mapped at
                        // bind time, not remapped on tap.
                        listener.onItemClick(itemView, item);
                    }
                }
            });
        }
    }
}
