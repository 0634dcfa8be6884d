package com.alretec.reader.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alretec.reader.app.MainApplication;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMSubTitleBar;
import com.winter.reader.R;

/**
 * The app's screens: a title bar (mTitleBarView) above the layout that onSetContentView sets,
 * inside a pane that the user swipes right to go back. onCreate runs onSetContentView,
 * initTitleBar, onInitView and onInitData in that order; the title bar's left button goes back
 * through setExitSwichLayout.
 */
public abstract class BaseActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {

    /** An intent extra: true opens the screen without its slide-in animation. */
    public static final String EXTRA_INVALIDATE_ENTER_EFFECT = "invalidateEnterEffect";

    protected KMSubTitleBar mTitleBarView;
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEffectEnabled()) {
            overridePendingTransition(R.anim.af, R.anim.ae);
        }
        onSetContentView();
        if (mTitleBarView != null) {
            initTitleBar();
        }
        onInitView();
        onInitData();
    }

    /** Screens hand the app's background countdown on: a pause starts it, the next screen's resume stops it. */
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.startActivityTransitionTimer();
    }

    protected void onSetContentView() {
    }

    protected void onInitView() {
    }

    protected void onInitData() {
    }

    /** Left button: back. Subclasses call this first, then name the bar and set their listener. */
    protected void initTitleBar() {
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                setExitSwichLayout();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    protected boolean isEffectEnabled() {
        return !getIntent().getBooleanExtra(EXTRA_INVALIDATE_ENTER_EFFECT, false);
    }

    /** Whether the screen sits in the swipe-back pane. */
    public boolean needInitSwipeBack() {
        return true;
    }

    /** Leaves the screen with the slide-out animation. */
    protected void setExitSwichLayout() {
        finish();
        overridePendingTransition(R.anim.ad, R.anim.ag);
    }

    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.enabled = enable;
        }
    }

    /** true keeps the swipe-back pane closed (the swipe is off), false lets it open. */
    public void setCloseSlidingPane(boolean close) {
        setSwipeBackEnable(!close);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        mTitleBarView = new KMSubTitleBar(this);
        page.addView(mTitleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!needInitSwipeBack()) {
            super.setContentView(page);
            return;
        }
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setSliderFadeColor(Color.TRANSPARENT);
        swipeBackLayout.setPanelSlideListener(this);
        View behind = new View(this);
        behind.setBackgroundColor(Color.TRANSPARENT);
        swipeBackLayout.addView(behind, new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.addView(page, new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(swipeBackLayout);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    /** The page was swiped away: the screen closes without its exit animation. */
    @Override
    public void onPanelOpened(View panel) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    /** The swipe-back pane, whose swipe can be switched off. */
    private static class SwipeBackLayout extends SlidingPaneLayout {
        boolean enabled = true;

        SwipeBackLayout(android.content.Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return enabled && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return enabled && super.onTouchEvent(event);
        }
    }
}
