/*
 * Binds and releases the activity's list view. The constructors look up the required view by id in
 * the given root, or in the window's decor view, and assign it to mList. unbind clears both the
 * stored target and the field.
 */
package com.alretec.reader.activity.booklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class BookBlockListActivity_ViewBinding implements Unbinder {
    private BookBlockListActivity target;

    @UiThread
    public BookBlockListActivity_ViewBinding(BookBlockListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookBlockListActivity_ViewBinding(BookBlockListActivity target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mList'", LoadMoreRecycerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookBlockListActivity target = this.target;
        // A second unbind call throws here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
