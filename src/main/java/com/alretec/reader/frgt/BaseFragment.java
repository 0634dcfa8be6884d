package com.alretec.reader.frgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alretec.reader.MainActivity;
import com.alretec.reader.models.AutoMenuMod;
import com.alretec.reader.search.view.SearchActivity;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMMainTitleBar;
import com.km.skin.base.fragment.BaseSkinFragment;

/**
 * A tab of the main screen that loads its page: the main title bar (isShowTitleBar, with
 * getTitleText; its avatar opens the side menu, its right button the search) over the page
 * (getContentView) in a PageStateView. onInit runs once the views exist, then the page shows
 * loading and onLoadData loads it, reporting back through setLoadState; a failed page loads
 * again on a tap, or when the network comes back (onNetStateChanged).
 * onVisible/onInvisible follow the tab being shown (onTabResume, or the screen coming back) and
 * left (onTabPause).
 */
public abstract class BaseFragment extends BaseSkinFragment {

    private BaseTitleBar titleBar;
    private PageStateView pageStateView;
    private PageStateView.LoadState loadState;

    /** The page under the title bar; asked once, when the views are made. */
    protected abstract View getContentView();

    protected abstract String getTitleText();

    protected abstract void onLoadData();

    protected boolean isShowTitleBar() {
        return true;
    }

    protected void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (isShowTitleBar()) {
            KMMainTitleBar bar = new KMMainTitleBar(getActivity());
            bar.setTitleBarName(getTitleText());
            bar.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showMenu();
                    }
                }

                @Override
                public void onRightClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            });
            root.addView(bar);
            titleBar = bar;
        }
        pageStateView = new PageStateView(getActivity()) {
            @Override
            protected View createView() {
                return getContentView();
            }

            @Override
            protected boolean isOverlayMode() {
                return false;
            }

            @Override
            protected void onRetry() {
                reload();
            }
        };
        root.addView(pageStateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        onInit();
        reload();
        return root;
    }

    private void reload() {
        setLoadState(PageStateView.LoadState.LOADING);
        onLoadData();
    }

    protected void setLoadState(PageStateView.LoadState state) {
        loadState = state;
        if (pageStateView != null) {
            pageStateView.setLoadState(state);
        }
    }

    /** The main title bar's avatar shows a dot while the side menu has something new. */
    protected void updateTitleBarRemind() {
        if (titleBar != null) {
            titleBar.setIsRemind(AutoMenuMod.getInstance().isNeedRemindLeftSideBar());
        }
    }

    public void onVisible() {
        updateTitleBarRemind();
    }

    public void onInvisible() {
    }

    /** A page that failed loads again once the network is back. */
    public void onNetStateChanged(boolean hasNet) {
        if (hasNet && loadState == PageStateView.LoadState.ERROR && pageStateView != null) {
            reload();
        }
    }

    /** The tab is being shown (the switch itself completes right after). */
    public void onTabResume() {
        if (isAdded()) {
            onVisible();
        }
    }

    public void onTabPause() {
        if (isAdded()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleBar = null;
        pageStateView = null;
    }
}
