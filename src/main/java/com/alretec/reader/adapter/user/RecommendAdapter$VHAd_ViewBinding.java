/*
 * Finds the banner, title and description views of a RecommendAdapter.VHAd row inside its inflated
 * layout and stores them in the holder's fields. unbind clears those fields again. Each lookup
 * throws if the view is missing or has the wrong type, and the message names the field.
 */
package com.alretec.reader.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

public class RecommendAdapter$VHAd_ViewBinding implements Unbinder {
  private RecommendAdapter.VHAd target;

  @UiThread
  public RecommendAdapter$VHAd_ViewBinding(RecommendAdapter.VHAd target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.aiw, "field 'desc'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.vc, "field 'banner'", Base2345ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHAd target = this.target;
    // Only one unbind is allowed. The target is nulled before the fields are cleared, so a second
    // call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.banner = null;
  }
}
