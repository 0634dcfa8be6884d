/*
 * Binds TopicInteractionActivity's list: the constructor looks up R.id.f5 as a required
 * LoadMoreRecycerView under the given root, or under the window decor view when only the activity
 * is passed, and stores it in mList.
 */
package com.alretec.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class TopicInteractionActivity_ViewBinding implements Unbinder {
  private TopicInteractionActivity activity;

  @UiThread
  public TopicInteractionActivity_ViewBinding(TopicInteractionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TopicInteractionActivity_ViewBinding(TopicInteractionActivity activity, View source) {
    this.activity = activity;
    activity.mList = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mList'", LoadMoreRecycerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicInteractionActivity activity = this.activity;
    // The activity reference is cleared on the first unbind, so a second call throws instead of
    // nulling fields again.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mList = null;
  }
}
