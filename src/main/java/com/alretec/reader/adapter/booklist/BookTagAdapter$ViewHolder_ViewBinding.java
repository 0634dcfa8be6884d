/*
 * Binds the tag_name TextView of a BookTagAdapter.ViewHolder from an inflated row and clears it on
 * unbind. The lookup is required and typed, so a missing view or one that is not a TextView fails
 * when the holder is created.
 */
package com.alretec.reader.adapter.booklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class BookTagAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BookTagAdapter.ViewHolder target;

    @UiThread
    public BookTagAdapter$ViewHolder_ViewBinding(BookTagAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tag_name = Utils.findRequiredViewAsType(view, R.id.alw, "field 'tag_name'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookTagAdapter.ViewHolder viewHolder = this.target;
        // Calling unbind twice throws, because the first call has already cleared target.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewHolder.tag_name = null;
        }
    }
}
