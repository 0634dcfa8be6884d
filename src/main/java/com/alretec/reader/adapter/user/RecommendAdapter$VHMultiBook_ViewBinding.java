/*
 * Fills the text fields and the four-element image array of a RecommendAdapter.VHMultiBook row
 * from its layout, and clears them on unbind. A missing view, or one of the wrong type, makes
 * construction throw with the field named in the message.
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

public class RecommendAdapter$VHMultiBook_ViewBinding implements Unbinder {
  private RecommendAdapter.VHMultiBook target;

  @UiThread
  public RecommendAdapter$VHMultiBook_ViewBinding(RecommendAdapter.VHMultiBook target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.aiw, "field 'desc'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.vf, "field 'more'", TextView.class);
    // The array keeps the order of the listed ids, so image[0] through image[3] map to the qg, qj,
    // qm and qp views. bindMultiBook depends on this order when it indexes images by book
    // position.
    target.image = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.qg, "field 'image'", Base2345ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.qj, "field 'image'", Base2345ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.qm, "field 'image'", Base2345ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.qp, "field 'image'", Base2345ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHMultiBook target = this.target;
    // The target is cleared before its fields are nulled, so a repeated unbind throws rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.more = null;
    target.image = null;
  }
}
