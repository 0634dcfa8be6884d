/*
 * Turns a list of books into list rows, each showing the book's title and an auto-buy checkbox.
 * Recycled row views carry a ViewHolder in their tag, so the findViewById lookups happen only when
 * a row is first inflated.
 */
package com.alretec.reader.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.winter.reader.R;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BaseBook> books;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it reach the rows
     * only after the adapter is told its data changed.
     */
    public BookListAdapter(Context context, ArrayList<BaseBook> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the row position, not the book, so it shifts when books are added or
        // removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jl, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.nb);
            viewHolder.autoBuyCheckBox = (CheckBox) convertView.findViewById(R.id.afg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(books.get(position));
        return convertView;
    }

    static class ViewHolder {

        TextView titleView;
        CheckBox autoBuyCheckBox;

        public void bind(BaseBook book) {
            titleView.setText(book.getTitle());
            // The box is checked only when the flag is exactly the string "1". A null or any other
            // value clears it, which also resets a checked state left behind by a recycled row.
            if (book.getIsAutoBuyNext() != null && book.getIsAutoBuyNext().equals("1")) {
                autoBuyCheckBox.setChecked(true);
            } else {
                autoBuyCheckBox.setChecked(false);
            }
        }
    }
}
