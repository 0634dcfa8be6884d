package com.alretec.reader.bookcomment.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.easyhttp.callback.HttpCallback;

import java.util.List;

/** A comment screen: its list loaded page by page (loadPage), more as it scrolls; none shows the empty layout. */
public abstract class BaseCommentListActivity extends BaseActivity2 implements LoadMoreRecycerView.OnLoadMoreListener {

    LoadMoreRecycerView mViewBookCommentList;
    LinearLayout mLLNoCommentLayout;

    int page = 1;
    int pageCount;

    /** The page inflated and bound, its list showing the adapter's rows. */
    View bindPage(int layout, RecyclerView.Adapter<?> adapter) {
        View view = LayoutInflater.from(this).inflate(layout, null);
        ButterKnife.bind(this, view);
        mViewBookCommentList.setLayoutManager(new LinearLayoutManager(this));
        mViewBookCommentList.setAdapter(adapter);
        mViewBookCommentList.setAutoLoadMoreEnable(true);
        mViewBookCommentList.setOnLoadMoreListener(this);
        return view;
    }

    abstract void loadPage(int wanted);

    /** Whether the reader may write: a guest or a reader not logged in goes to log in instead. */
    boolean checkLogin() {
        if (!ReaderUtils.isLoggedIn() || ReaderUtils.isGuestMode()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        if (page >= pageCount) {
            mViewBookCommentList.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
        } else {
            loadPage(page + 1);
        }
    }

    /** One page's answer, taken in by take; a failed first page shows the error state, a later one the list's. */
    abstract class PageCallback<T> extends HttpCallback<T> {
        private final int wanted;

        PageCallback(int wanted) {
            this.wanted = wanted;
        }

        /** All the rows loaded with this page's, or null when the answer has none. */
        abstract List<?> take(T response);

        @Override
        public void onSuccess(T response) {
            List<?> rows = take(response);
            if (rows == null) {
                onFailure(null, null);
                return;
            }
            page = wanted;
            mLLNoCommentLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            mViewBookCommentList.setLoadMoreState(page >= pageCount ? LoadMoreRecycerView.STATE_NO_MORE : LoadMoreRecycerView.STATE_MORE);
            setLoadState(PageStateView.LoadState.SUCCEED);
        }

        @Override
        public void onFailure(Throwable error, String message) {
            if (wanted == 1) {
                setLoadState(PageStateView.LoadState.ERROR);
            } else {
                mViewBookCommentList.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
            }
        }
    }
}
