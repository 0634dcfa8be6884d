/*
 * Connects the four clickable views of FBReportErrorActivity to its onClickError methods and later
 * detaches them. The two-argument constructor looks up each required view in a root view and
 * stores it in a field. It then attaches a debouncing listener that calls the matching target
 * method. unbind clears those listeners and fields and uses the nulled target to refuse a second
 * call.
 */
package com.alretec.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class FBReportErrorActivity_ViewBinding implements Unbinder {
  private FBReportErrorActivity target;
  private View viewError1;
  private View viewError2;
  private View viewError3;
  private View viewError4;

  @UiThread
  public FBReportErrorActivity_ViewBinding(FBReportErrorActivity target) {
    // The window's decor view is used as the root, so the four ids are searched for across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FBReportErrorActivity_ViewBinding(final FBReportErrorActivity target, View source) {
    this.target = target;
    // findRequiredView throws instead of returning null when the id is missing. The description
    // string names the bound method in that error message.
    View view = Utils.findRequiredView(source, R.id.i0, "method 'onClickError1'");
    this.viewError1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickError1();
      }
    });
    view = Utils.findRequiredView(source, R.id.i1, "method 'onClickError2'");
    this.viewError2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickError2();
      }
    });
    view = Utils.findRequiredView(source, R.id.i2, "method 'onClickError3'");
    this.viewError3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickError3();
      }
    });
    view = Utils.findRequiredView(source, R.id.i3, "method 'onClickError4'");
    this.viewError4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickError4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: a repeated unbind finds it null and throws before touching
    // views that were already cleared.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    this.viewError1.setOnClickListener(null);
    this.viewError1 = null;
    this.viewError2.setOnClickListener(null);
    this.viewError2 = null;
    this.viewError3.setOnClickListener(null);
    this.viewError3 = null;
    this.viewError4.setOnClickListener(null);
    this.viewError4 = null;
  }
}
