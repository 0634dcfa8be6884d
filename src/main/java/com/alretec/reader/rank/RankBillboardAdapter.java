/*
 * Shows ranked books in a RecyclerView, one billboard card per book. createBookViewHolder pairs a
 * BookBillboardView with a mapper from BookStoreBookEntity to BookBillboardData, and renderBook
 * binds the entity at a position with a click that opens its detail page. setBooks replaces the
 * books list that getItemCount and renderBook both read.
 */
package com.alretec.reader.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.bookstore.model.entity.BookStoreBookEntity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.recyclerview.adapter.BaseRecyclerAdapter;
import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.BookBillboardView;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.model.BookBillboardData;
import com.km.common.ui.book.model.BookMapper;

import java.util.List;

public class RankBillboardAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<BookStoreBookEntity> books;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        renderBook((BookBillboardView.BillboardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    public RankBillboardAdapter(Context context, List<BookStoreBookEntity> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * Leaves books null, so getItemCount reports 0 until setBooks is called.
     */
    public RankBillboardAdapter(Context context) {
        this.context = context;
    }

    /**
     * serverLoadResult is taken as the whole list, older items included, not as a single page. A
     * clear or a first load swaps the list and calls refresh; otherwise only the part past the old
     * size is announced as inserted. A null or empty result on that last path leaves the current
     * list as it is.
     */
    public void setBooks(List<BookStoreBookEntity> serverLoadResult, boolean isClear) {
        if (isClear) {
            this.books = serverLoadResult;
            refresh();
        } else if (this.books == null) {
            this.books = serverLoadResult;
            refresh();
        } else if (CommonUtils.isNotEmpty(serverLoadResult)) {
            int oldItemCount = this.books.size();
            // For example, 20 books shown and a result of 40 gives notifyRangeInserted(20, 20).
            int newItemCount = serverLoadResult.size() - oldItemCount;
            this.books = serverLoadResult;
            notifyRangeInserted(oldItemCount, newItemCount);
        }
    }

    public BookBillboardView.BillboardViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        return new BookBillboardView.BillboardViewHolder<>(new BookBillboardView(this.context), new BookMapper() {
            @Override
            public Object mappingNetToView(Object data) {
                return toBillboardItem((BookStoreBookEntity) data);
            }

            public BookBillboardData toBillboardItem(BookStoreBookEntity data) {
                return new BookBillboardData(String.valueOf(data.getId()), data.getBookType(), data.getCoverUrl(), data.getTitle(), data.getAuthor(), String.valueOf(data.getSort()), data.getComment(), data.getPtags(), data.getReadCode());
            }
        });
    }

    public void renderBook(BookBillboardView.BillboardViewHolder holder, final int position) {
        holder.bind(this.books.get(position), new OnBookItemClickListener<BookBillboardData>() {
            @Override
            public void onItemClick(View itemView, BookBillboardData book) {
                // Skips the click when the view has no bound book; otherwise opens that book's
                // detail page and reports its readCode as an event.
                if (book != null) {
                    ReaderUtils.openBookDetail(RankBillboardAdapter.this.context, book.getId(), book.getBookType());
                    ReaderUtils.onEvent(RankBillboardAdapter.this.context, book.getReadCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.books == null ? 0 : this.books.size();
    }
}
