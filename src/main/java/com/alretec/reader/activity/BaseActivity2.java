package com.alretec.reader.activity;

import android.content.Context;
import android.view.View;

import com.alretec.reader.views.PageStateView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

/**
 * A screen that loads its content: the page (createView, made first) sits in a PageStateView under
 * the title bar, which shows getTitleText. onInitData switches to loading and calls loadData, which
 * reports back through setLoadState; a failed page's retry loads again.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected PageStateView pageStateView;
    private boolean finishAnimation;

    @Override
    protected void onSetContentView() {
        pageStateView = new ContentStateView(this, this);
        pageStateView.setOnRetryClickListener(new RetryClickListener(this));
        setContentView(pageStateView);
        // the page (createView) is made before the title bar asks for getTitleText
        setLoadState(PageStateView.LoadState.LOADING);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getTitleText());
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                handleBack();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /** Back (the title bar's left button, the back key): the screen closes when isCloseOnBack. */
    protected void handleBack() {
        if (isCloseOnBack()) {
            setExitSwichLayout();
        }
    }

    protected boolean isCloseOnBack() {
        return true;
    }

    /** true: finish() plays the slide-out animation. */
    public void setFinishAnimation(boolean play) {
        finishAnimation = play;
    }

    @Override
    public void finish() {
        super.finish();
        if (finishAnimation) {
            overridePendingTransition(R.anim.ad, R.anim.ag);
        }
    }

    /** true shows the page loading, false shows it loaded. */
    public void setLoadingState(boolean loading) {
        setLoadState(loading ? PageStateView.LoadState.LOADING : PageStateView.LoadState.SUCCEED);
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

    /**
     * Page-state view whose content comes from the activity's createView. It is not in overlay mode,
     * and onRetry does nothing.
     */
    static class ContentStateView extends PageStateView {
        final BaseActivity2 activity;

        ContentStateView(BaseActivity2 activity, Context context) {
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

    /**
     * Retry click: switches to loading first, then calls loadData again.
     */
    static class RetryClickListener implements View.OnClickListener {
        final BaseActivity2 activity;

        RetryClickListener(BaseActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.setLoadState(PageStateView.LoadState.LOADING);
            this.activity.loadData();
        }
    }
}
