package com.alretec.reader.views.dragsort;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a drag-sort grid: a list of items in grid order that a drag reorders and a drop
 * out of the grid removes from.
 */
public abstract class DragSortGridAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<T>();

    /** columnCount: the columns of the grid that shows the items (the grid lays them out). */
    protected DragSortGridAdapter(Context context, int columnCount) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Empties the grid. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Shows these items in place of the ones before. */
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** The items, in grid order; changes to the list are the grid's. */
    public List<T> getItems() {
        return items;
    }

    /** A drag moved the item at from to the cell to. */
    public void moveItem(int from, int to) {
        if (to < items.size()) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }

    /** The item at position was dropped out of the grid. */
    public void removeItem(int position) {
        if (position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }
}
