/*
 * Binds the placeholder bar's status-bar view by id in the constructor and clears it in unbind,
 * which throws if the bindings were already cleared.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMPlaceholderTitleBar_ViewBinding implements Unbinder {
  private KMPlaceholderTitleBar target;

  @UiThread
  public KMPlaceholderTitleBar_ViewBinding(KMPlaceholderTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMPlaceholderTitleBar_ViewBinding(KMPlaceholderTitleBar target, View source) {
    this.target = target;

    // The lookup fails with an exception naming mStatusBar if the inflated layout has no view with
    // that id.
    target.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KMPlaceholderTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
  }
}
