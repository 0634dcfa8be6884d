/*
 * Binds a KMUserAvatar's image, VIP and reminder views by id from the source view into its fields,
 * failing if any is missing. No click listeners are involved, so unbind only nulls the three
 * fields.
 */
package com.km.common.ui.useravatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class KMUserAvatar_ViewBinding implements Unbinder {
  private KMUserAvatar target;

  @UiThread
  public KMUserAvatar_ViewBinding(KMUserAvatar target) {
    // The avatar itself is the lookup root for its children.
    this(target, target);
  }

  @UiThread
  public KMUserAvatar_ViewBinding(KMUserAvatar target, View source) {
    this.target = target;

    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.amu, "field 'mUserHead'", KMImageView.class);
    target.mUserVIP = Utils.findRequiredViewAsType(source, R.id.amv, "field 'mUserVIP'", TextView.class);
    target.mUserRemind = Utils.findRequiredViewAsType(source, R.id.a23, "field 'mUserRemind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KMUserAvatar target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHead = null;
    target.mUserVIP = null;
    target.mUserRemind = null;
  }
}
