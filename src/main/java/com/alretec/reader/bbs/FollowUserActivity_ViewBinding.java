/*
 * Binds the two views of the follow-list screen to the activity's fields by id and clears them
 * again on unbind.
 */
package com.alretec.reader.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class FollowUserActivity_ViewBinding implements Unbinder {

    private FollowUserActivity target;

    @UiThread
    public FollowUserActivity_ViewBinding(FollowUserActivity followUserActivity) {
        // Without an explicit root view, ids are looked up under the activity window's decor view.
        this(followUserActivity, followUserActivity.getWindow().getDecorView());
    }

    @UiThread
    public FollowUserActivity_ViewBinding(FollowUserActivity followUserActivity, View view) {
        this.target = followUserActivity;
        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type, so the layout must contain both views.
        followUserActivity.mRVFollow = Utils.findRequiredViewAsType(view, R.id.ey, "field 'mRVFollow'", LoadMoreRecycerView.class);
        followUserActivity.mLLNoRecordLayout = Utils.findRequiredViewAsType(view, R.id.ez, "field 'mLLNoRecordLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowUserActivity followUserActivity = this.target;
        // A second unbind throws, because the first one cleared target.
        if (followUserActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        followUserActivity.mRVFollow = null;
        followUserActivity.mLLNoRecordLayout = null;
    }
}
