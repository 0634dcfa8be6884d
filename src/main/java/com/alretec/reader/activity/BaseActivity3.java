/*
 * Shows a screen's layout inside a page-state view under the title bar. setContentView with a
 * layout id stores that id and builds a ContentStateView, whose createView inflates the stored
 * layout. The page starts in the loaded state. The retry listener switches the page to loading and
 * calls loadData, which does nothing unless a subclass overrides it.
 */
package com.alretec.reader.activity;

import android.content.Context;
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
        // Kept so that createView inflates this layout whenever the state view asks for its page.
        this.layoutResID = layoutResID;
        pageStateView = new ContentStateView(this, this);
        pageStateView.setOnRetryClickListener(new RetryClickListener(this));
        // This calls the View overload, which BaseActivity wraps with the title bar and swipe
        // pane, so there is no recursion.
        setContentView(pageStateView);
        // The inflated layout needs nothing fetched, so it is shown at once.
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

    static class ContentStateView extends PageStateView {
        final BaseActivity3 activity;

        ContentStateView(BaseActivity3 activity, Context context) {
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

    static class RetryClickListener implements View.OnClickListener {
        final BaseActivity3 activity;

        RetryClickListener(BaseActivity3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // An overriding loadData must report a new state through setLoadState, or the page
            // stays loading.
            this.activity.setLoadState(PageStateView.LoadState.LOADING);
            this.activity.loadData();
        }
    }
}
