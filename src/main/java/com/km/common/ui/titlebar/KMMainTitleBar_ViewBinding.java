/*
 * Wires the home title bar to its layout by looking up the status-bar view, avatar and center
 * title by id into the bar's fields. It attaches click listeners to the avatar and the right
 * button that call the bar's handlers. unbind clears the fields, detaches both listeners, and can
 * run only once.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.winter.reader.R;

public class KMMainTitleBar_ViewBinding implements Unbinder {
  private KMMainTitleBar target;

  private View leftButton;
  private View rightButton;

  @UiThread
  public KMMainTitleBar_ViewBinding(KMMainTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMMainTitleBar_ViewBinding(final KMMainTitleBar target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    // The avatar is looked up once as a plain view and then cast, so the same view backs both the
    // field and the left click. A wrong type fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.am4, "field 'mUserAvatar' and method 'onLeftButtonClicked'");
    target.mUserAvatar = Utils.castView(view, R.id.am4, "field 'mUserAvatar'", KMUserOwnAvatar.class);
    leftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftButtonClicked(v);
      }
    });
    target.mCenterName = Utils.findRequiredViewAsType(source, R.id.am7, "field 'mCenterName'", TextView.class);
    // The right button is looked up only for its click, and it is kept solely so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.am8, "method 'onRightButtonClicked'");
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
    KMMainTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mUserAvatar = null;
    target.mCenterName = null;

    leftButton.setOnClickListener(null);
    leftButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
