/*
 * Binds the header views and the per-book view arrays of a RecommendAdapter.VHTodayFreeBook row,
 * and nulls them on unbind. The layout holds three book slots. Each slot has a container, a cover,
 * a reader count, a name and two tag labels. Arrays are built in the order of the listed ids, and
 * bindTodayFreeBook indexes them by slot. Every view is required, so a missing id or a wrong type
 * throws at construction.
 */
package com.alretec.reader.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

public class RecommendAdapter$VHTodayFreeBook_ViewBinding implements Unbinder {
  private RecommendAdapter.VHTodayFreeBook target;

  @UiThread
  public RecommendAdapter$VHTodayFreeBook_ViewBinding(RecommendAdapter.VHTodayFreeBook target,
      View source) {
    this.target = target;

    // These two header views sit outside the slot arrays; the title and the link label are bound
    // separately from the books.
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.ajj, "field 'mTVTitle'", TextView.class);
    target.mTVMore = Utils.findRequiredViewAsType(source, R.id.ajk, "field 'mTVMore'", TextView.class);
    // Index 0, 1 and 2 of this array and of the next three arrays describe the same book slot, so
    // the id lists must stay aligned slot by slot.
    target.linearLayouts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ajl, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ajr, "field 'linearLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ajx, "field 'linearLayouts'", LinearLayout.class));
    target.imageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ajm, "field 'imageViews'", Base2345ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ajs, "field 'imageViews'", Base2345ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ajy, "field 'imageViews'", Base2345ImageView.class));
    target.mTVReadingBookNum = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ajn, "field 'mTVReadingBookNum'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ajt, "field 'mTVReadingBookNum'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ajz, "field 'mTVReadingBookNum'", TextView.class));
    target.mTVBookName = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ajo, "field 'mTVBookName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.aju, "field 'mTVBookName'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ak0, "field 'mTVBookName'", TextView.class));
    // The tag array has six entries, two per slot: slot i uses indices 2i and 2i+1. For example,
    // slot 1 uses ajv and ajw, and slot 2 uses ak1 and ak2.
    target.mTVBookTag = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ajp, "field 'mTVBookTag'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ajq, "field 'mTVBookTag'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ajv, "field 'mTVBookTag'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ajw, "field 'mTVBookTag'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ak1, "field 'mTVBookTag'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ak2, "field 'mTVBookTag'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.VHTodayFreeBook target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVTitle = null;
    target.mTVMore = null;
    target.linearLayouts = null;
    target.imageViews = null;
    target.mTVReadingBookNum = null;
    target.mTVBookName = null;
    target.mTVBookTag = null;
  }
}
