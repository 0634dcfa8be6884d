package com.alretec.reader.adapter.booklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alretec.reader.entities.CommonBookItem;

import java.util.ArrayList;

/**
 * The books of a category list, page after page. It is shown through a LoadMoreRecycerView, which
 * wraps it: its changes are told to that wrapper (setWrappedAdapter), which the list observes.
 */
public class BookClassifyAdapter extends CommonBookAdapter {

    private RecyclerView.Adapter wrappedAdapter;

    public BookClassifyAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnCommonBookClickListener listener) {
        setOnBookClickListener(listener);
    }

    /** The adapter the list really shows (LoadMoreRecycerView.getRealAdapter). */
    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    /** The first page: replaces the books; null shows none. */
    public void setData(ArrayList<CommonBookItem> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        changed();
    }

    /** The next page, after the books shown. */
    public void addData(ArrayList<CommonBookItem> list) {
        if (list != null) {
            books.addAll(list);
            changed();
        }
    }

    private void changed() {
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }
}
