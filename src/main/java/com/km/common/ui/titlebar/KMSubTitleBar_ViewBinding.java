/*
 * Wires a KMSubTitleBar to its layout. The constructor looks up each required child by id under
 * the source view, stores it in the target's field, and attaches debouncing click listeners that
 * call the target's right-text, right-button and left-button handlers. The clicked views are kept
 * here so that unbind can detach their listeners after clearing the target's fields; unbind may
 * run only once.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMSubTitleBar_ViewBinding implements Unbinder {
  private KMSubTitleBar target;

  private View rightTextClickView;

  private View rightButtonClickView;

  private View leftButtonClickView;

  @UiThread
  public KMSubTitleBar_ViewBinding(KMSubTitleBar target) {
    // Uses the title bar itself as the search root, so the ids must be found within its own
    // inflated children.
    this(target, target);
  }

  @UiThread
  public KMSubTitleBar_ViewBinding(final KMSubTitleBar target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.yi, "field 'mRoot'", LinearLayout.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    target.mCenterName = Utils.findRequiredViewAsType(source, R.id.am7, "field 'mCenterName'", TextView.class);
    // A required lookup fails with an exception quoting this description if the id is absent; the
    // same view then serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.am9, "field 'mRightTextView' and method 'onRightTextClick'");
    target.mRightTextView = Utils.castView(view, R.id.am9, "field 'mRightTextView'", TextView.class);
    rightTextClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTextClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.am8, "field 'mRightButton' and method 'onRightButtonClick'");
    target.mRightButton = Utils.castView(view, R.id.am8, "field 'mRightButton'", ImageButton.class);
    rightButtonClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightButtonClick(v);
      }
    });
    // The left button gets a click handler but no field on the target.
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
    KMSubTitleBar target = this.target;
    // A second unbind fails here rather than dereferencing the click views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mStatusBar = null;
    target.mCenterName = null;
    target.mRightTextView = null;
    target.mRightButton = null;

    rightTextClickView.setOnClickListener(null);
    rightTextClickView = null;
    rightButtonClickView.setOnClickListener(null);
    rightButtonClickView = null;
    leftButtonClickView.setOnClickListener(null);
    leftButtonClickView = null;
  }
}
