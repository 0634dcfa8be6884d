/*
 * Shows a multi-channel book section and switches which channel's books fill its embedded list.
 * setData rebuilds one tab per panel and then selects a channel; setChannelIndex marks the
 * matching tab selected and hands that panel's books to the adapter; setChannelBooks replaces a
 * panel's books and refreshes the list only when that panel is the selected one. The adapter
 * receives the book click listener only together with data, so listeners must be set before
 * setData or a channel change for the rows to carry them, which is the order
 * MultiChannelHolder.bind follows.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookPanel;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of several channels: a header (title, subtitle), one tab per channel, the books of
 * the selected channel as a list, and a footer for that channel. A tap on a tab shows its books.
 */
public class BookMultiChannelView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;
    private final LinearLayout tabsView;
    private final TextView footerView;
    private final BookListAdapter adapter;

    /**
     * Never null: setData swaps a null list for an empty one, so every index check can call
     * size().
     */
    private List<BookPanel> panels = new ArrayList<>();
    /**
     * Index of the selected channel; it survives setData, so a rebind with enough panels stays on
     * the same tab.
     */
    private int channelIndex;
    private OnBookItemClickListener<BookEntity2> bookItemClickListener;
    private OnFooterClickListener footerClickListener;

    public BookMultiChannelView(Context context) {
        this(context, null);
    }

    public BookMultiChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.km_book_multi_channel, this);
        titleView = (TextView) findViewById(R.id.km_multi_title);
        subTitleView = (TextView) findViewById(R.id.km_multi_sub_title);
        tabsView = (LinearLayout) findViewById(R.id.km_multi_tabs);
        footerView = (TextView) findViewById(R.id.km_multi_footer);
        RecyclerView booksView = (RecyclerView) findViewById(R.id.km_multi_books);
        // The list never scrolls by itself; with nested scrolling also turned off below, its rows
        // move only with whatever contains this section.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        booksView.setLayoutManager(layoutManager);
        booksView.addItemDecoration(new BookListDecoration(context));
        booksView.setNestedScrollingEnabled(false);
        adapter = new BookListAdapter(context);
        booksView.setAdapter(adapter);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check covers a stale index: setData with no panels calls
                // setChannelIndex(0), which returns early and leaves the old index, e.g. 2 with
                // zero panels, which must not reach panels.get.
                if (footerClickListener != null && channelIndex < panels.size()) {
                    footerClickListener.onFooterClick(v, channelIndex, panels.get(channelIndex));
                }
            }
        });
    }

    public void setData(String title, String subTitle, List<BookPanel> panels) {
        BookViewUtils.setText(titleView, title);
        BookViewUtils.setText(subTitleView, subTitle);
        // The BookPanel objects stay the caller's; setChannelBooks changes them in place.
        this.panels = panels == null ? new ArrayList<BookPanel>() : panels;
        // Old tabs go first so a rebind does not add a second set; afterwards tab i always belongs
        // to panel i.
        tabsView.removeAllViews();
        for (int i = 0; i < this.panels.size(); i++) {
            // A final copy of i, so each tab's click selects its own channel rather than the
            // loop's last value.
            final int index = i;
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.km_book_multi_channel_tab, tabsView, false);
            tab.setText(this.panels.get(i).getTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChannelIndex(index);
                }
            });
            tabsView.addView(tab);
        }
        // Keeps the current channel when it still exists, else falls back to the first: index 3
        // with two new panels becomes 0. With no panels the call changes nothing.
        setChannelIndex(channelIndex < this.panels.size() ? channelIndex : 0);
    }

    /** Shows the books of the channel at index; an index outside the channels is ignored. */
    public void setChannelIndex(int index) {
        // A negative or too large index leaves selection, tabs and list as they were.
        if (index < 0 || index >= panels.size()) {
            return;
        }
        channelIndex = index;
        // Leaves exactly one tab selected; this relies on tabsView holding one child per panel, as
        // setData builds it.
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            tabsView.getChildAt(i).setSelected(i == index);
        }
        // Passes the listener held at this moment; a later setOnBookItemClickListener reaches the
        // rows only on the next channel change or setData.
        adapter.setData(panels.get(index).getBooks(), bookItemClickListener);
    }

    /** Replaces the books of the channel at index, and shows them if it is the selected one. */
    public void setChannelBooks(int index, String readCode, List<BookEntity2> books) {
        if (index < 0 || index >= panels.size()) {
            return;
        }
        panels.get(index).setBooks(readCode, books);
        // Books of a channel that is not shown are only stored; they appear when its tab is
        // selected.
        if (index == channelIndex) {
            adapter.setData(books, bookItemClickListener);
        }
    }

    public void setOnBookItemClickListener(OnBookItemClickListener<BookEntity2> listener) {
        bookItemClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClickListener = listener;
    }

    /**
     * N is not used anywhere in this holder.
     */
    public static class MultiChannelHolder<N> extends RecyclerView.ViewHolder {

        public MultiChannelHolder(BookMultiChannelView view) {
            super(view);
        }

        /** A section without channels is hidden. */
        public void bind(String title, String subTitle, List<BookPanel> panels,
                         OnBookItemClickListener<BookEntity2> bookItemClickListener,
                         OnFooterClickListener footerClickListener) {
            BookMultiChannelView view = (BookMultiChannelView) itemView;
            view.setOnBookItemClickListener(bookItemClickListener);
            view.setOnFooterClickListener(footerClickListener);
            // The listeners are set before this check, so they are in place even while the section
            // is hidden.
            if (panels == null || panels.isEmpty()) {
                itemView.setVisibility(GONE);
                return;
            }
            itemView.setVisibility(VISIBLE);
            view.setData(title, subTitle, panels);
        }
    }
}
