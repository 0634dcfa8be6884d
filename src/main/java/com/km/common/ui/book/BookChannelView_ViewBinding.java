/*
 * Binds the eight view fields of a BookChannelView to views found under a source view, and clears
 * them again on unbind. The one-argument constructor searches the target view itself. The binding
 * must be made before the fields are read, and unbind may run only once.
 */
package com.km.common.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.winter.reader.R;

public class BookChannelView_ViewBinding implements Unbinder {
  private BookChannelView target;

  @UiThread
  public BookChannelView_ViewBinding(BookChannelView target) {
    this(target, target);
  }

  @UiThread
  public BookChannelView_ViewBinding(BookChannelView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is of
    // another class, so a layout lacking any of these ids cannot be bound.
    target.titleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.y6, "field 'titleView'", TextView.class);
    target.secondTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.y7, "field 'secondTitleView'", TextView.class);
    target.countDownView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.y8, "field 'countDownView'", TextView.class);
    target.moreView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vj, "field 'moreView'", TextView.class);
    target.bottomView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yh, "field 'bottomView'", LinearLayout.class);
    target.childRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.x_, "field 'childRecyclerView'", RecyclerView.class);
    target.listRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.x9, "field 'listRecyclerView'", RecyclerView.class);
    target.bookHeadView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.y5, "field 'bookHeadView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookChannelView target = this.target;
    // A second unbind throws here. The target reference is dropped before its fields are nulled,
    // so afterwards the binding holds no reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.secondTitleView = null;
    target.countDownView = null;
    target.moreView = null;
    target.bottomView = null;
    target.childRecyclerView = null;
    target.listRecyclerView = null;
    target.bookHeadView = null;
  }
}
