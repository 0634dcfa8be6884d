/*
 * Inflates km_book_horizontal_three into itself and sets up a non-scrolling three-column grid of
 * BookExclusiveAdapter cells, spaced by BookGridDecoration. setBookData maps the raw books through
 * the given BookMapper, keeps at most three, and hands them to the adapter with a forwarding
 * listener. The "more" footer gives the load-more listener the raw list from the last setBookData.
 * Both listeners are read at click time, so they can be set before or after the data.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;
import com.winter.reader.R;

import java.util.List;

/**
 * A section of three books side by side: a title line (title, a word on the right, a second
 * title), the first three books as covers, and a "more" footer.
 */
public class BookHorizontalThreeView extends LinearLayout {
    /**
     * Used both as the grid's column count and as the cap on books shown, so exactly one row is
     * filled.
     */
    private static final int BOOK_COUNT = 3;

    private final TextView titleView;
    private final TextView rightView;
    private final TextView secondTitleView;
    private final TextView moreView;
    private final BookExclusiveAdapter adapter;
    /**
     * The unmapped list from the last setBookData, passed unchanged to the footer listener; it is
     * null until data is set.
     */
    private Object data;

    private OnBookItemClickListener<BookEntity2> bookItemClickListener;
    private OnFooterLoadMoreListener bookLoadMoreListener;

    public BookHorizontalThreeView(Context context) {
        this(context, null);
    }

    public BookHorizontalThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.km_book_horizontal_three, this);
        titleView = (TextView) findViewById(R.id.km_three_title);
        rightView = (TextView) findViewById(R.id.km_three_right);
        secondTitleView = (TextView) findViewById(R.id.km_three_second_title);
        moreView = (TextView) findViewById(R.id.km_three_more);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.km_three_books);
        // Vertical scrolling is turned off so the grid never scrolls by itself and is laid out at
        // its full height inside its parent.
        recyclerView.setLayoutManager(new GridLayoutManager(context, BOOK_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new BookGridDecoration(context));
        // With nested scrolling off, an outer scrolling parent handles flings started on the grid.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BookExclusiveAdapter(context);
        recyclerView.setAdapter(adapter);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookLoadMoreListener != null) {
                    // The listener gets the clicked view and the raw list, so it can load more of
                    // the same section.
                    bookLoadMoreListener.onLoadMore(v, data);
                }
            }
        });
    }

    /**
     * Shows the first three of books, each mapped to a BookEntity2 by mapper. The listeners are
     * read when a book or the footer is clicked.
     */
    @SuppressWarnings("unchecked")
    public void setBookData(String title, String rightText, String secondTitle, List books, BookMapper mapper) {
        // The raw list is stored before mapping so that the footer passes on exactly what the
        // caller gave.
        this.data = books;
        BookViewUtils.setText(titleView, title);
        BookViewUtils.setText(rightView, rightText);
        BookViewUtils.setText(secondTitleView, secondTitle);
        // The mapper's result must not be null, because the size check below reads it straight
        // away.
        List<BookEntity2> entities = mapper.mappingListNetToView(books);
        if (entities.size() > BOOK_COUNT) {
            // Example: five mapped books become the first three. The adapter copies them with
            // addAll, so it does not keep this sub-list view.
            entities = entities.subList(0, BOOK_COUNT);
        }
        // Forwarding through the field means a later setBookItemClickListener takes effect without
        // calling setBookData again.
        adapter.setData(entities, new OnBookItemClickListener<BookEntity2>() {
            @Override
            public void onItemClick(View view, BookEntity2 book) {
                if (bookItemClickListener != null) {
                    bookItemClickListener.onItemClick(view, book);
                }
            }
        });
    }

    public void setBookItemClickListener(OnBookItemClickListener<BookEntity2> listener) {
        this.bookItemClickListener = listener;
    }

    public void setBookLoadMoreListener(OnFooterLoadMoreListener listener) {
        this.bookLoadMoreListener = listener;
    }

    public void setLoadMoreText(int resId) {
        // resId is a string resource id, since it goes to TextView.setText(int).
        moreView.setText(resId);
    }
}
