package com.alretec.reader.activity;

import android.view.View;

import com.alretec.reader.views.PageStateView;

/**
 * Retry click: switches to loading first, then calls loadData again.
 */
class BaseActivity3$2 implements View.OnClickListener {
  final BaseActivity3 activity;

  BaseActivity3$2(BaseActivity3 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.setLoadState(PageStateView.LoadState.LOADING);
    this.activity.loadData();
  }
}
