/*
 * Connects a FreeBookTypeAdapter.FreeBookTypeVH holder to the views of one inflated row. It finds
 * the R.id.rf layout, the cover image and six text views by id and stores them on the holder. A
 * debounced listener on the rf view forwards clicks to the holder's onClickItem. unbind clears all
 * holder fields and detaches that listener, and throws IllegalStateException if it is called
 * again.
 */
package com.alretec.reader.vip.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

public class FreeBookTypeAdapter$FreeBookTypeVH_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind uses its null value to detect a repeated call.
   */
  private FreeBookTypeAdapter.FreeBookTypeVH target;

  /**
   * The R.id.rf view, kept only so unbind can remove the listener set on it.
   */
  private View itemLayoutClick;

  @UiThread
  public FreeBookTypeAdapter$FreeBookTypeVH_ViewBinding(final FreeBookTypeAdapter.FreeBookTypeVH target, View source) {
    this.target = target;

    View view;
    // The same view serves as the itemLayout field and as the click source, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.rf, "field 'itemLayout' and method 'onClickItem'");
    target.itemLayout = Utils.castView(view, R.id.rf, "field 'itemLayout'", RelativeLayout.class);
    itemLayoutClick = view;
    // Debounced, so a burst of taps reaches onClickItem only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    // Each lookup fails with the quoted field name if the id is missing from the row or the view
    // has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.cm, "field 'icon'", Base2345ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.rh, "field 'comment'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.ri, "field 'author'", TextView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.rj, "field 'word'", TextView.class);
    target.tag_one = Utils.findRequiredViewAsType(source, R.id.rk, "field 'tag_one'", TextView.class);
    target.tag_two = Utils.findRequiredViewAsType(source, R.id.rl, "field 'tag_two'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeBookTypeAdapter.FreeBookTypeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any later call fails at the check above.
    this.target = null;

    target.itemLayout = null;
    target.icon = null;
    target.title = null;
    target.comment = null;
    target.author = null;
    target.word = null;
    target.tag_one = null;
    target.tag_two = null;

    // Detaching the listener stops clicks from reaching the holder after its fields are nulled.
    itemLayoutClick.setOnClickListener(null);
    itemLayoutClick = null;
  }
}
