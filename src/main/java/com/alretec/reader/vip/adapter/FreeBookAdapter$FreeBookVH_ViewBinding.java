/*
 * Connects a FreeBookAdapter.FreeBookVH holder to the views of one inflated row. It finds the
 * title text, the R.id.vf layout and the five slot layouts R.id.an1 to an5 by id and stores them
 * on the holder. It then attaches debounced click listeners that forward to the holder's
 * onClickMore and onClickItem. The slot views are looked up twice: once to attach click handlers,
 * kept in itemView1 to itemView5, and once to fill the holder's bookItemLy array. unbind may run
 * once per instance; it clears the holder fields and detaches every listener, and a second call
 * throws IllegalStateException.
 */
package com.alretec.reader.vip.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class FreeBookAdapter$FreeBookVH_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null and treats an already-null value as a repeated
   * call.
   */
  private FreeBookAdapter.FreeBookVH target;

  /**
   * The R.id.vf view, kept only so unbind can remove the click listener set on it.
   */
  private View moreView;

  /**
   * itemView1 to itemView5 hold the views for an1 to an5 in that order, kept only so unbind can
   * detach their listeners.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  @UiThread
  public FreeBookAdapter$FreeBookVH_ViewBinding(final FreeBookAdapter.FreeBookVH target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the more field and the click handler; the description names both so a
    // missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.vf, "field 'more' and method 'onClickMore'");
    target.more = Utils.castView(view, R.id.vf, "field 'more'", LinearLayout.class);
    moreView = view;
    // DebouncingOnClickListener from ButterKnife drops a click that arrives while another click
    // through such a listener is still being handled, so rapid taps do not fire onClickMore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMore(view);
      }
    });
    // Each slot is located here only for click wiring; bookItemLy below resolves the same ids
    // again, so itemView1 and bookItemLy[0] are the same view, and so on.
    view = Utils.findRequiredView(source, R.id.an1, "method 'onClickItem'");
    itemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.an2, "method 'onClickItem'");
    itemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.an3, "method 'onClickItem'");
    itemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.an4, "method 'onClickItem'");
    itemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.an5, "method 'onClickItem'");
    itemView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickItem(view);
      }
    });
    // Array order an1 to an5 fixes the index that FreeBookAdapter.bindBooks uses; the array always
    // has exactly five entries.
    target.bookItemLy = Utils.arrayOf(new RelativeLayout[] {
        Utils.findRequiredViewAsType(source, R.id.an1, "field 'bookItemLy'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.an2, "field 'bookItemLy'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.an3, "field 'bookItemLy'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.an4, "field 'bookItemLy'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.an5, "field 'bookItemLy'", RelativeLayout.class)
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeBookAdapter.FreeBookVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a later unbind call fails at the check above
    // even though the other fields are already null.
    this.target = null;

    target.title = null;
    target.more = null;
    target.bookItemLy = null;

    // Removing the listeners stops the views from calling back into a holder whose fields are now
    // null.
    moreView.setOnClickListener(null);
    moreView = null;
    itemView1.setOnClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4 = null;
    itemView5.setOnClickListener(null);
    itemView5 = null;
  }
}
