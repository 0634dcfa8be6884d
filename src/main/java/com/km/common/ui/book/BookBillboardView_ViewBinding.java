/*
 * Binds each annotated child view of a BookBillboardView by id and clears those fields on unbind.
 * Each lookup uses findRequiredViewAsType, which fails when the id is missing or the view has the
 * wrong type.
 */
package com.km.common.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class BookBillboardView_ViewBinding implements Unbinder {
  private BookBillboardView target;

  @UiThread
  public BookBillboardView_ViewBinding(BookBillboardView target) {
    // The target is itself the view that holds the children, so it also serves as the source to
    // search.
    this(target, target);
  }

  @UiThread
  public BookBillboardView_ViewBinding(BookBillboardView target, View source) {
    this.target = target;

    // The ids must match the @BindView annotations on the fields. Note that x8 maps to tagOneView
    // and x7 maps to tagTwoView.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.x2, "field 'coverView'", BookCoverView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.x3, "field 'nameView'", TextView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.x4, "field 'numView'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.x5, "field 'commentView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, R.id.x6, "field 'authorView'", TextView.class);
    target.tagOneView = Utils.findRequiredViewAsType(source, R.id.x8, "field 'tagOneView'", TextView.class);
    target.tagTwoView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'tagTwoView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookBillboardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes unbind single-use: a second call finds it null and throws.
    this.target = null;

    // After the fields are cleared, the null checks in bindBook skip the text views.
    target.coverView = null;
    target.nameView = null;
    target.numView = null;
    target.commentView = null;
    target.authorView = null;
    target.tagOneView = null;
    target.tagTwoView = null;
  }
}
