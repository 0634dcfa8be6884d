/*
 * Connects a KMWalletTitleBar to its layout. The constructor resolves the required children by id
 * under the source view into the target's fields and attaches debouncing listeners: clicks on the
 * right layout go to onRightTextClick, and clicks on the left button go to onLeftButtonClick.
 * unbind clears the target's fields, detaches both listeners and refuses a second call.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMWalletTitleBar_ViewBinding implements Unbinder {
  private KMWalletTitleBar target;

  private View rightLayoutClickView;

  private View leftButtonClickView;

  @UiThread
  public KMWalletTitleBar_ViewBinding(KMWalletTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMWalletTitleBar_ViewBinding(final KMWalletTitleBar target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.yi, "field 'mRoot'", LinearLayout.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    target.mCenterName = Utils.findRequiredViewAsType(source, R.id.am7, "field 'mCenterName'", TextView.class);
    // The right text view gets no listener of its own; the click handler is attached to the right
    // layout view instead.
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.am9, "field 'mRightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.amg, "field 'mRightLayout' and method 'onRightTextClick'");
    target.mRightLayout = Utils.castView(view, R.id.amg, "field 'mRightLayout'", LinearLayout.class);
    rightLayoutClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTextClick(v);
      }
    });
    // Looked up only to attach the left-click handler; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.et, "method 'onLeftButtonClick'");
    leftButtonClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KMWalletTitleBar target = this.target;
    // Guards against a repeated unbind, after which the stored click views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mStatusBar = null;
    target.mCenterName = null;
    target.mRightTextView = null;
    target.mRightLayout = null;

    rightLayoutClickView.setOnClickListener(null);
    rightLayoutClickView = null;
    leftButtonClickView.setOnClickListener(null);
    leftButtonClickView = null;
  }
}
