/*
 * Binds ShareDialog's views by id from the dialog's decor view or a given root. It wires the
 * backdrop view to closeDialog through a debounced click listener, and unbind clears all of these
 * again.
 */
package com.alretec.reader.inviteDisciple.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

/**
 * Provides unbinding for {@link ShareDialog} views so that implementers don't need to manually
 * store a view reference for unbinding in Activity or Fragment lifecycle callbacks.
 */
public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View shadeView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Views are searched from the window's decor view, so the content view must already be set, as
    // ShareDialog.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.a0b, "field 'mViewShade' and method 'closeDialog'");
    target.mViewShade = view;
    this.shadeView = view;
    // DebouncingOnClickListener drops further clicks that arrive in the same frame, so one tap
    // calls closeDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeDialog(view);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.a6z, "field 'mListView'", RecyclerView.class);
      target.textView = Utils.findRequiredViewAsType(source,R.id.a0k,"field 'textView'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // unbind may run once per binding; a second call fails here because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewShade = null;
    target.mListView = null;
      target.textView = null;

    this.shadeView.setOnClickListener(null);
    this.shadeView = null;
  }
}
