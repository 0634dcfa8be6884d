/*
 * Binds a ComicAddDownloadFragment to its layout. The constructor finds a RecyclerView, two
 * buttons and a TextView inside the source view, stores them in the fragment's fields, and
 * attaches debounced click listeners that call selectOrCancel and download. unbind undoes all of
 * this exactly once: it nulls the fragment fields and removes both listeners.
 */
package com.alretec.reader.comic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class ComicAddDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails fast instead of clearing again.
   */
  private ComicAddDownloadFragment target;

  /**
   * Kept so unbind can still reach the button and remove its listener after the fragment's field
   * has been nulled.
   */
  private View selectButtonView;

  private View downloadButtonView;

  @UiThread
  public ComicAddDownloadFragment_ViewBinding(final ComicAddDownloadFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw when the id is absent or the view has the wrong type,
    // so a layout without these views fails here at bind time.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.a2x, "field 'mGridView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a2y, "field 'mSelectButton' and method 'selectOrCancel'");
    target.mSelectButton = Utils.castView(view, R.id.a2y, "field 'mSelectButton'", Button.class);
    selectButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // selectOrCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectOrCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.a2z, "field 'mDownloadButton' and method 'download'");
    target.mDownloadButton = Utils.castView(view, R.id.a2z, "field 'mDownloadButton'", Button.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.a30, "field 'mInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicAddDownloadFragment target = this.target;
    // The target is read into a local and then cleared, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mSelectButton = null;
    target.mDownloadButton = null;
    target.mInfo = null;

    // Listeners are removed so the button views no longer hold the anonymous listeners, which
    // capture the fragment.
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
