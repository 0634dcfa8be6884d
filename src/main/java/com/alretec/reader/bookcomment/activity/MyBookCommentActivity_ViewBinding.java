/*
 * Binds MyBookCommentActivity's one list field to the view with id R.id.f5 under a root view, and
 * nulls it again in unbind. The one-argument constructor searches the window's decor view, so the
 * activity's layout must already be in place. unbind throws if the bindings were already cleared.
 */
package com.alretec.reader.bookcomment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class MyBookCommentActivity_ViewBinding implements Unbinder {
    private MyBookCommentActivity target;

    @UiThread
    public MyBookCommentActivity_ViewBinding(MyBookCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBookCommentActivity_ViewBinding(MyBookCommentActivity target, View source) {
        this.target = target;
        target.mViewBookCommentList = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mViewBookCommentList'", LoadMoreRecycerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBookCommentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call to unbind fail with the exception above.
        this.target = null;
        target.mViewBookCommentList = null;
    }
}
