package com.alretec.reader.activity;

import android.view.View;

import com.alretec.reader.views.PageStateView;

/**
 * A screen that loads its content: the page (createView) sits in a PageStateView under the title
 * bar, which shows getTitleText. onInitData switches to loading and calls loadData, which reports
 * back through setLoadState; a failed page's retry loads again.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected PageStateView pageStateView;

    @Override
    protected void onSetContentView() {
        pageStateView = new BaseActivity2$1(this, this);
        pageStateView.setOnRetryClickListener(new BaseActivity2$2(this));
        setContentView(pageStateView);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getTitleText());
    }

    @Override
    protected void onInitData() {
        setLoadState(PageStateView.LoadState.LOADING);
        loadData();
    }

    protected abstract View createView();

    protected abstract void loadData();

    protected abstract String getTitleText();

    public void setLoadState(PageStateView.LoadState state) {
        pageStateView.setLoadState(state);
    }
}
