package com.alretec.reader.activity;

import android.content.Context;
import android.view.View;

import com.alretec.reader.views.PageStateView;

/**
 * Page-state view whose content comes from the activity's createView. It is not in overlay mode,
 * and onRetry does nothing.
 */
class BaseActivity3$1 extends PageStateView {
  final BaseActivity3 activity;

  BaseActivity3$1(BaseActivity3 activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected View createView() {
    return this.activity.createView();
  }

  @Override
  protected boolean isOverlayMode() {
    return false;
  }

  @Override
  protected void onRetry() {
  }
}
