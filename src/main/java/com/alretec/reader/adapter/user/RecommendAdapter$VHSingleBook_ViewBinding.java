/*
 * Fills the eight view fields of a RecommendAdapter.VHSingleBook row (icon, texts, two tag labels
 * and a status image) from its inflated layout, and releases them on unbind. Each view is
 * required, so a layout without one of these ids fails as soon as the holder is built.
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

public class RecommendAdapter$VHSingleBook_ViewBinding implements Unbinder {
  private RecommendAdapter.VHSingleBook target;

  @UiThread
  public RecommendAdapter$VHSingleBook_ViewBinding(RecommendAdapter.VHSingleBook target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.cm, "field 'icon'", Base2345ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.rh, "field 'comment'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.ri, "field 'author'", TextView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.rj, "field 'word'", TextView.class);
    target.tag_one = Utils.findRequiredViewAsType(source, R.id.rk, "field 'tag_one'", TextView.class);
    target.tag_two = Utils.findRequiredViewAsType(source, R.id.rl, "field 'tag_two'", TextView.class);
    // status is typed as Base2345ImageView because bindSingleBook loads a drawable into it and
    // toggles its visibility.
    target.status = Utils.findRequiredViewAsType(source, R.id.rm, "field 'status'", Base2345ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHSingleBook target = this.target;
    // Nulling the target first makes unbind usable once only; a later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.comment = null;
    target.author = null;
    target.word = null;
    target.tag_one = null;
    target.tag_two = null;
    target.status = null;
  }
}
