/*
 * Connects a BookBlockViewHolder to the views of one inflated row for ButterKnife. The constructor
 * finds the icon, title and list views by id and stores them in the holder's fields, and unbind
 * clears them again. Each lookup is required and typed, so a missing view or a view of the wrong
 * type fails at bind time rather than later, when the holder uses it.
 */
package com.alretec.reader.adapter.booklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class BookBlockAdapter$BookBlockViewHolder_ViewBinding implements Unbinder {
    private BookBlockAdapter.BookBlockViewHolder target;

    @UiThread
    public BookBlockAdapter$BookBlockViewHolder_ViewBinding(BookBlockAdapter.BookBlockViewHolder bookBlockViewHolder, View view) {
        this.target = bookBlockViewHolder;
        bookBlockViewHolder.icon = Utils.findRequiredViewAsType(view, R.id.cm, "field 'icon'", ImageView.class);
        bookBlockViewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        bookBlockViewHolder.list = Utils.findRequiredViewAsType(view, R.id.f5, "field 'list'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookBlockAdapter.BookBlockViewHolder bookBlockViewHolder = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // exactly once.
        if (bookBlockViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            bookBlockViewHolder.icon = null;
            bookBlockViewHolder.title = null;
            bookBlockViewHolder.list = null;
        }
    }
}
