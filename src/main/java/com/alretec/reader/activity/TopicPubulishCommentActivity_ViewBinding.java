/*
 * Binds TopicPubulishCommentActivity's title and content EditTexts and its counter TextView, each
 * looked up as a required view of the stated type under the given root, or under the window decor
 * view when only the activity is passed. unbind nulls the three fields and the held target.
 */
package com.alretec.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class TopicPubulishCommentActivity_ViewBinding implements Unbinder {
  private TopicPubulishCommentActivity target;

  @UiThread
  public TopicPubulishCommentActivity_ViewBinding(TopicPubulishCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicPubulishCommentActivity_ViewBinding(TopicPubulishCommentActivity target, View source) {
    this.target = target;
    target.etCommentTitle = Utils.findRequiredViewAsType(source, R.id.lt, "field 'etCommentTitle'", EditText.class);
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.lu, "field 'etCommentContent'", EditText.class);
    target.tvContentTextNumber = Utils.findRequiredViewAsType(source, R.id.lv, "field 'tvContentTextNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPubulishCommentActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.etCommentTitle = null;
    target.etCommentContent = null;
    target.tvContentTextNumber = null;
  }
}
