/*
 * Connects a KMShelfTitleBar to its layout views. The status bar view is stored only. The avatar,
 * search button, more button and right text are stored in bar fields and get debounced click
 * listeners that call the matching bar handlers. The clickable views are also kept here so unbind
 * can remove their listeners. unbind clears the bar's fields and listeners, and may run only once.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.winter.reader.R;

public class KMShelfTitleBar_ViewBinding implements Unbinder {

  private KMShelfTitleBar target;

  private View avatarView;

  private View searchView;

  private View moreView;

  private View rightTextView;

  @UiThread
  public KMShelfTitleBar_ViewBinding(KMShelfTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMShelfTitleBar_ViewBinding(final KMShelfTitleBar bar, View source) {
    this.target = bar;
    // The status bar view has no click handler, so it is not kept for unbind.
    bar.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    View view;
    // The avatar's class is checked against KMUserOwnAvatar, so the layout must use that view at
    // this id.
    view = Utils.findRequiredView(source, R.id.am4, "field 'mUserAvatar' and method 'onLeftButtonClick'");
    bar.mUserAvatar = Utils.castView(view, R.id.am4, "field 'mUserAvatar'", KMUserOwnAvatar.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onLeftButtonClick(view);
      }
    });
    // Search clicks go to onRightSearchButtonClick, which shares notifyRightClick with the right
    // text.
    view = Utils.findRequiredView(source, R.id.ame, "field 'mRightSearch' and method 'onRightSearchButtonClick'");
    bar.mRightSearch = Utils.castView(view, R.id.ame, "field 'mRightSearch'", ImageButton.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onRightSearchButtonClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.amd, "field 'mRightMore' and method 'onRightMoreButtonClick'");
    bar.mRightMore = Utils.castView(view, R.id.amd, "field 'mRightMore'", ImageButton.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onRightMoreButtonClick(view);
      }
    });
    // The right text is bound with its listener even while hidden; normal mode sets it to GONE, so
    // it takes no clicks until edit mode.
    view = Utils.findRequiredView(source, R.id.am9, "field 'mRightText' and method 'onRightText'");
    bar.mRightText = Utils.castView(view, R.id.am9, "field 'mRightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onRightText(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KMShelfTitleBar target = this.target;
    // A second unbind call throws here, before the nulled view fields would be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mUserAvatar = null;
    target.mRightSearch = null;
    target.mRightMore = null;
    target.mRightText = null;

    // Each listener captures the bar, so removing it releases the bar from the view.
    avatarView.setOnClickListener(null);
    avatarView = null;

    searchView.setOnClickListener(null);
    searchView = null;

    moreView.setOnClickListener(null);
    moreView = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
