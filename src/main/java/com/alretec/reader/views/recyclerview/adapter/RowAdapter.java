/*
 * Turns a list into rows that share one layout: onCreateViewHolder inflates that layout for each
 * new row, and onBindViewHolder hands the row's view and the item at its position to the
 * subclass's bind.
 */
package com.alretec.reader.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A row of one layout for each item of a list; bind fills a row from its item. */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int layout;
    /**
     * The caller's list is kept as given, so the row count follows its size at each call; whoever
     * changes it must still notify the adapter.
     */
    private final List<T> items;

    protected RowAdapter(int layout, List<T> items) {
        this.layout = layout;
        this.items = items;
    }

    protected abstract void bind(View row, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
    }
}
