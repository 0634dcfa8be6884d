package com.alretec.reader.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

/** A list adapter whose subclasses tell its rows' changes with refresh and notifyRangeInserted. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Every row may have changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** count rows were added from position start on. */
    public void notifyRangeInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }
}
