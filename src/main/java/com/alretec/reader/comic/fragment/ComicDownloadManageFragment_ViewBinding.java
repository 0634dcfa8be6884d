/*
 * Binds a ComicDownloadManageFragment to its download-management layout. The constructor fills the
 * data, empty-state and delete layouts, an info text, a RecyclerView, two buttons and an "all
 * control" row in the fragment. The delete button calls delete, the cancel button calls
 * selectOrCancel, and the all-control text calls allStartOrPause, each through a debounced
 * listener. unbind clears every bound field and detaches the three listeners, and it may run only
 * once per binding.
 */
package com.alretec.reader.comic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class ComicDownloadManageFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which acts as the guard against unbinding twice.
   */
  private ComicDownloadManageFragment target;

  /**
   * This field and the next two keep the clickable views so their listeners can be removed in
   * unbind even after the fragment's own fields are cleared.
   */
  private View deleteButtonView;

  private View cancelButtonView;

  private View allControlView;

  @UiThread
  public ComicDownloadManageFragment_ViewBinding(final ComicDownloadManageFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the source view or has a different
    // view class, so layout changes show up at bind time.
    target.mHasDataLayout = Utils.findRequiredViewAsType(source, R.id.a31, "field 'mHasDataLayout'", LinearLayout.class);
    target.mEmptyDataLayout = Utils.findRequiredViewAsType(source, R.id.a34, "field 'mEmptyDataLayout'", LinearLayout.class);
    target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.a37, "field 'mDeleteLayout'", LinearLayout.class);
    target.mDownloadInfo = Utils.findRequiredViewAsType(source, R.id.a32, "field 'mDownloadInfo'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.a33, "field 'mGridView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a38, "field 'mDeleteBtn' and method 'delete'");
    target.mDeleteBtn = Utils.castView(view, R.id.a38, "field 'mDeleteBtn'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    // The cancel button's id has a readable name, unlike the others, but it is bound the same way:
    // the lookup and cast must both succeed before the listener is set.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'selectOrCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOrCancel();
      }
    });
    // The surrounding layout is bound as a plain field with no click handler; only the TextView
    // inside it reacts to clicks.
    target.mAllControlLayout = Utils.findRequiredViewAsType(source, R.id.a35, "field 'mAllControlLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a36, "field 'mAllControlTextView' and method 'allStartOrPause'");
    target.mAllControlTextView = Utils.castView(view, R.id.a36, "field 'mAllControlTextView'", TextView.class);
    allControlView = view;
    // Debouncing keeps rapid taps from toggling start and pause more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allStartOrPause();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDownloadManageFragment target = this.target;
    // Clearing target before the fields means any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHasDataLayout = null;
    target.mEmptyDataLayout = null;
    target.mDeleteLayout = null;
    target.mDownloadInfo = null;
    target.mGridView = null;
    target.mDeleteBtn = null;
    target.mCancelBtn = null;
    target.mAllControlLayout = null;
    target.mAllControlTextView = null;

    // Listeners are detached so the retained views stop referencing the fragment through the
    // anonymous listener classes.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    allControlView.setOnClickListener(null);
    allControlView = null;
  }
}
