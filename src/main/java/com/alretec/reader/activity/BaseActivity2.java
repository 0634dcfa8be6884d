package com.alretec.reader.activity;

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
        pageStateView = new BaseActivity2$1(this, this);
        pageStateView.setOnRetryClickListener(new BaseActivity2$2(this));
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
}
