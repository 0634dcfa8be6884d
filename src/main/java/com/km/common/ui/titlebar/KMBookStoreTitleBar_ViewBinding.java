/*
 * Binds the book-store title bar's status-bar view and avatar into its fields, and attaches click
 * listeners to the avatar and the right-side button that call the bar's handlers. Both clickable
 * views are kept so unbind can detach their listeners as well as clear the fields. A second unbind
 * throws.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.winter.reader.R;

public class KMBookStoreTitleBar_ViewBinding implements Unbinder {
  private KMBookStoreTitleBar target;

  private View leftButton;
  private View rightButton;

  @UiThread
  public KMBookStoreTitleBar_ViewBinding(KMBookStoreTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMBookStoreTitleBar_ViewBinding(final KMBookStoreTitleBar target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    // The avatar view is found once and serves both as a field and as the left click target, which
    // is why the lookup description names both.
    view = Utils.findRequiredView(source, R.id.am4, "field 'mUserAvatar' and method 'onLeftButtonClicked'");
    target.mUserAvatar = Utils.castView(view, R.id.am4, "field 'mUserAvatar'", KMUserOwnAvatar.class);
    leftButton = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession before
    // calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.am5, "method 'onRightButtonClicked'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightButtonClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KMBookStoreTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mUserAvatar = null;

    // Detaching the listeners releases the anonymous classes that still hold the target.
    leftButton.setOnClickListener(null);
    leftButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
