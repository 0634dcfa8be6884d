/*
 * Fills the eight @BindView fields of a BookExclusiveView from views under a source view, and
 * nulls them again on unbind. ButterKnife.bind(v, this) in BookExclusiveView.initView reaches the
 * two-argument constructor, with the view itself as source, before the recycler view is
 * configured.
 */
package com.km.common.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.km.common.ui.useravatar.KMUserAvatar;
import com.winter.reader.R;

public class BookExclusiveView_ViewBinding implements Unbinder {
  private BookExclusiveView target;

  @UiThread
  public BookExclusiveView_ViewBinding(BookExclusiveView target) {
    // Uses the view as its own search root, which matches a view whose layout is inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public BookExclusiveView_ViewBinding(BookExclusiveView target, View source) {
    this.target = target;

    // Any id missing from the inflated layout, or bound to a view of another class, throws here.
    // The layout and these field types must therefore stay in step, and the avatar view must be a
    // KMUserAvatar.
    target.bookExclusiveAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xu, "field 'bookExclusiveAvatar'", KMUserAvatar.class);
    target.bookExclusiveTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xv, "field 'bookExclusiveTitle'", TextView.class);
    target.bookExclusiveSecondTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xw, "field 'bookExclusiveSecondTitle'", TextView.class);
    target.bookTagMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vj, "field 'bookTagMore'", TextView.class);
    target.bookTagBottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.yh, "field 'bookTagBottom'", LinearLayout.class);
    target.headView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xt, "field 'headView'", RelativeLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xy, "field 'recyclerView'", RecyclerView.class);
    target.nextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xx, "field 'nextView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookExclusiveView target = this.target;
    // Unbinding twice throws. The first call releases the view, so afterwards the binding holds no
    // reference to it or its children.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookExclusiveAvatar = null;
    target.bookExclusiveTitle = null;
    target.bookExclusiveSecondTitle = null;
    target.bookTagMore = null;
    target.bookTagBottom = null;
    target.headView = null;
    target.recyclerView = null;
    target.nextView = null;
  }
}
