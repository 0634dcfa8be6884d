/*
 * Binds five required views of UserGeneralInfoPostsFragment. None of them gets a listener, so no
 * view references are kept here. The caller passes the root view to search, and unbind nulls the
 * fragment's fields, throwing on a second call.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class UserGeneralInfoPostsFragment_ViewBinding implements Unbinder {
    private UserGeneralInfoPostsFragment target;

    @UiThread
    public UserGeneralInfoPostsFragment_ViewBinding(UserGeneralInfoPostsFragment target, View view) {
        this.target = target;

        target.mLLPostsLayout = Utils.findRequiredViewAsType(view, R.id.a4p, "field 'mLLPostsLayout'", LinearLayout.class);
        // This field is bound as a plain View with no cast, so a view of any type at this id is
        // accepted.
        target.mViewDivider = Utils.findRequiredView(view, R.id.a4q, "field 'mViewDivider'");
        target.mLLHasCommentLayout = Utils.findRequiredViewAsType(view, R.id.a4r, "field 'mLLHasCommentLayout'", LinearLayout.class);
        target.mRVPostsList = Utils.findRequiredViewAsType(view, R.id.a4s, "field 'mRVPostsList'", LoadMoreRecycerView.class);
        target.mLLNoPostsLayout = Utils.findRequiredViewAsType(view, R.id.a4t, "field 'mLLNoPostsLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserGeneralInfoPostsFragment target = this.target;
        // A null target means unbind has already run, so the call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLPostsLayout = null;
        target.mViewDivider = null;
        target.mLLHasCommentLayout = null;
        target.mRVPostsList = null;
        target.mLLNoPostsLayout = null;
    }
}
