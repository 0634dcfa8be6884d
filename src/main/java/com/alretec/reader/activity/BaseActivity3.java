package com.alretec.reader.activity;

import android.view.View;

import com.alretec.reader.views.PageStateView;

/**
 * A screen that sets its own layout in onCreate and calls initTitleBar itself. The layout is
 * shown through a PageStateView (createView inflates it), loaded from the start; subclasses that
 * load data override loadData and report through setLoadState.
 */
public abstract class BaseActivity3 extends BaseActivity {

    private int layoutResID;
    protected PageStateView pageStateView;

    @Override
    public void setContentView(int layoutResID) {
        this.layoutResID = layoutResID;
        pageStateView = new BaseActivity3$1(this, this);
        pageStateView.setOnRetryClickListener(new BaseActivity3$2(this));
        setContentView(pageStateView);
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    protected View createView() {
        return getLayoutInflater().inflate(layoutResID, null);
    }

    protected void loadData() {
    }

    public void setLoadState(PageStateView.LoadState state) {
        pageStateView.setLoadState(state);
    }
}
