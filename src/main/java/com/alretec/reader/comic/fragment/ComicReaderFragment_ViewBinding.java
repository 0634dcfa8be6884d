/*
 * Binds a ComicReaderFragment to its layout by looking up its ComicPager and ComicScroller views
 * in the source view and storing them in the fragment. unbind nulls both fields once and throws if
 * it is called again. No click handlers are attached here.
 */
package com.alretec.reader.comic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.comic.view.ComicPager;
import com.alretec.reader.comic.view.ComicScroller;
import com.winter.reader.R;

public class ComicReaderFragment_ViewBinding implements Unbinder {
  private ComicReaderFragment target;

  @UiThread
  public ComicReaderFragment_ViewBinding(ComicReaderFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view is not a ComicPager, so a wrong
    // layout fails at bind time.
    target.mComicPager = Utils.findRequiredViewAsType(source, R.id.a39, "field 'mComicPager'", ComicPager.class);
    target.mComicScroller = Utils.findRequiredViewAsType(source, R.id.a3_, "field 'mComicScroller'", ComicScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicReaderFragment target = this.target;
    // The target is nulled right after this check, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComicPager = null;
    target.mComicScroller = null;
  }
}
