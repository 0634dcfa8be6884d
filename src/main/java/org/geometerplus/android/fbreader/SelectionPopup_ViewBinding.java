/*
 * Sends clicks on two views inside a SelectionPopup to its `onClickShare` and `onClickCopy`
 * methods, using Butter Knife's debounced click listeners. It sets no fields on the popup. The two
 * views are kept here so that `unbind`, which may run only once, can detach their listeners.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class SelectionPopup_ViewBinding implements Unbinder {
  private SelectionPopup target;

  private View viewShare;

  private View viewCopy;

  @UiThread
  public SelectionPopup_ViewBinding(final SelectionPopup target, View source) {
    this.target = target;

    View view;
    // A required lookup, so the binding fails at construction if this id is absent from `source`.
    // The handler takes no arguments, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.ako, "method 'onClickShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.akp, "method 'onClickCopy'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
