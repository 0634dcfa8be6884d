/*
 * Binds the search screen's views into a SearchActivity and wires three of them to click handlers.
 * Each view is looked up, cast and stored in the activity, and views that take a click handler are
 * also given their listener. All lookups are required, so a layout that lacks an id or holds a
 * different view type fails construction. The three clickable views are kept privately so that
 * unbind, which may be called only once, can detach their listeners.
 */
package com.alretec.reader.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.common.ui.widget.FlowLayout;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.common.ui.titlebar.KMSearchTitleBar;
import com.winter.reader.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Click targets kept only so unbind can remove their listeners, which each reference the
     * activity.
     */
    private View hotWordReplaceView;
    private View historyClearView;
    private View retryView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Searches the whole window from its decor view; the activity's content must be in place
        // first, since every lookup here is required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Taken as a plain View with no type check, unlike the typed lookups that follow.
        target.mStatusBar = Utils.findRequiredView(source, R.id.aa9, "field 'mStatusBar'");
        target.mFLHotWordLayout = Utils.findRequiredViewAsType(source, R.id.a8l, "field 'mFLHotWordLayout'", FlowLayout.class);
        target.mFLSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.a8n, "field 'mFLSearchHistoryLayout'", FlowLayout.class);
        // The hot word refresh icon is both a field and a click target; refreshHotWords takes no
        // argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.a8k, "field 'mIVHotWordReplace' and method 'refreshHotWords'");
        target.mIVHotWordReplace = Utils.castView(view, R.id.a8k, "field 'mIVHotWordReplace'", ImageView.class);
        hotWordReplaceView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshHotWords();
            }
        });
        view = Utils.findRequiredView(source, R.id.a8m, "field 'mIVSearchHistoryClear' and method 'clearHistoryRecords'");
        target.mIVSearchHistoryClear = Utils.castView(view, R.id.a8m, "field 'mIVSearchHistoryClear'", ImageView.class);
        historyClearView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearHistoryRecords();
            }
        });
        target.mSearchThinkListview = Utils.findRequiredViewAsType(source, R.id.ld, "field 'mSearchThinkListview'", ListView.class);
        target.mSearchRecycerView = Utils.findRequiredViewAsType(source, R.id.lc, "field 'mSearchRecycerView'", LoadMoreRecycerView.class);
        target.mOnlineErrLayout = Utils.findRequiredViewAsType(source, R.id.age, "field 'mOnlineErrLayout'", LinearLayout.class);
        // The retry button in the online error layout reruns the search through searchByInput;
        // debouncing stops a quick double tap from calling it twice.
        view = Utils.findRequiredView(source, R.id.agh, "field 'mOnlineErrRetryBtn' and method 'searchByInput'");
        target.mOnlineErrRetryBtn = Utils.castView(view, R.id.agh, "field 'mOnlineErrRetryBtn'", Button.class);
        retryView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchByInput();
            }
        });
        target.mSearchEmptyLayout = Utils.findRequiredViewAsType(source, R.id.le, "field 'mSearchEmptyLayout'", LinearLayout.class);
        target.mSearchHotwordHistoryLayout = Utils.findRequiredViewAsType(source, R.id.lb, "field 'mSearchHotwordHistoryLayout'", LinearLayout.class);
        target.mLLRecentReadingLayout = Utils.findRequiredViewAsType(source, R.id.abi, "field 'mLLRecentReadingLayout'", LinearLayout.class);
        target.mTVRecentReadingHeadTitle = Utils.findRequiredViewAsType(source, R.id.abj, "field 'mTVRecentReadingHeadTitle'", TextView.class);
        target.mRVRecentReading = Utils.findRequiredViewAsType(source, R.id.abk, "field 'mRVRecentReading'", LoadMoreRecycerView.class);
        target.mKMSearchTitleBar = Utils.findRequiredViewAsType(source, R.id.la, "field 'mKMSearchTitleBar'", KMSearchTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Throws on a second call; target is nulled before any field so the check still holds if
        // clearing stops midway.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mFLHotWordLayout = null;
        target.mFLSearchHistoryLayout = null;
        target.mIVHotWordReplace = null;
        target.mIVSearchHistoryClear = null;
        target.mSearchThinkListview = null;
        target.mSearchRecycerView = null;
        target.mOnlineErrLayout = null;
        target.mOnlineErrRetryBtn = null;
        target.mSearchEmptyLayout = null;
        target.mSearchHotwordHistoryLayout = null;
        target.mLLRecentReadingLayout = null;
        target.mTVRecentReadingHeadTitle = null;
        target.mRVRecentReading = null;
        target.mKMSearchTitleBar = null;

        // Listeners are removed before the references, so these views stop calling into the
        // activity.
        hotWordReplaceView.setOnClickListener(null);
        hotWordReplaceView = null;
        historyClearView.setOnClickListener(null);
        historyClearView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
