/*
 * Lists the comments returned by ServerApi.getUserComments in a load-more recycler view. loadData
 * asks for page 0, fills the adapter, sets up the list, then records pageCount and sets
 * currentPage to 1. onLoadMore requests page currentPage + 1 and appends each non-empty page until
 * currentPage reaches pageCount. Both requests share the adapter, the list view and the two paging
 * counters, and onLoadMore is registered only inside setupRecyclerView, so it cannot run before
 * loadData has succeeded.
 */
package com.alretec.reader.bookcomment.activity;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookcomment.adapter.MyBookCommentAdapter;
import com.alretec.reader.bookcomment.model.entity.MyBookCommentEntity;
import com.alretec.reader.bookcomment.model.response.MyBookCommentResponse;
import com.alretec.reader.entities.UserGeneralInfoEntity;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.List;

public class MyBookCommentActivity extends BaseActivity2 implements MyBookCommentAdapter.OnItemClickListener,
        LoadMoreRecycerView.OnLoadMoreListener {
    private MyBookCommentAdapter adapter;
    /**
     * Counts the pages taken in so far; it is 1 after the first load and goes up by one only when
     * a later page arrives with comments.
     */
    private int currentPage = 0;
    /**
     * Starts at 999 and is replaced by the server's page count when the first load succeeds.
     */
    private int pageCount = 999;
    @BindView(R.id.f5)
    LoadMoreRecycerView mViewBookCommentList;

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.bb, null);
        // Binds against the inflated contentView instead of the window, because this view has not
        // yet been attached to the activity.
        ButterKnife.bind(this, contentView);
        this.adapter = new MyBookCommentAdapter(this);
        this.adapter.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    protected void loadData() {
        ServerApi.getUserComments(0, "", new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes the callback delivers a MyBookCommentResponse; any other type
                // throws ClassCastException here.
                handleResponse((MyBookCommentResponse) o);
            }

            public void handleResponse(MyBookCommentResponse response) {
                // A missing response or any status other than 1 is shown with the same error state
                // as a network failure.
                if (response == null || response.getStatus() != 1) {
                    MyBookCommentActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                MyBookCommentEntity entity = response.getData();
                if (entity == null) {
                    MyBookCommentActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                List<UserGeneralInfoEntity.CommentEntity> myBookCommentEntities = entity.getComments();
                MyBookCommentActivity.this.setLoadState(PageStateView.LoadState.SUCCEED);
                MyBookCommentActivity.this.adapter.setData(myBookCommentEntities);
                MyBookCommentActivity.this.setupRecyclerView(myBookCommentEntities);
                MyBookCommentActivity.this.pageCount = entity.getPageCount();
                // With a page count of 3, for example, onLoadMore then requests pages 2 and 3, and
                // once currentPage is 3 it stops without a request.
                MyBookCommentActivity.this.currentPage = 1;
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                MyBookCommentActivity.this.setLoadState(PageStateView.LoadState.ERROR);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Once every reported page is in, the list is put into load-more state 1 and no request is
        // made.
        if (this.currentPage >= this.pageCount) {
            this.mViewBookCommentList.setLoadMoreState(1);
        } else {
            ServerApi.getUserComments(this.currentPage + 1, "", new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResponse((MyBookCommentResponse) o);
                }

                public void handleResponse(MyBookCommentResponse response) {
                    if (response == null || response.getStatus() != 1) {
                        // A bad status, a null entity and an empty page below all end in the same
                        // state 1 that the page limit uses, so none of them is retried
                        // automatically.
                        MyBookCommentActivity.this.mViewBookCommentList.setLoadMoreState(1);
                        return;
                    }
                    MyBookCommentEntity entity = response.getData();
                    if (entity == null) {
                        MyBookCommentActivity.this.mViewBookCommentList.setLoadMoreState(1);
                        return;
                    }
                    List<UserGeneralInfoEntity.CommentEntity> myBookCommentEntities = entity.getComments();
                    if (myBookCommentEntities == null || myBookCommentEntities.size() == 0) {
                        MyBookCommentActivity.this.mViewBookCommentList.setLoadMoreState(1);
                        return;
                    }
                    MyBookCommentActivity.this.adapter.addData(myBookCommentEntities);
                    MyBookCommentActivity.this.mViewBookCommentList.setLoadMoreState(0);
                    // currentPage moves only after a page is appended, so after a failure the next
                    // load-more asks for the same page again.
                    MyBookCommentActivity.this.currentPage = MyBookCommentActivity.this.currentPage + 1;
                }

                @Override
                public void onFailure(Throwable t, String msg) {
                    // A network failure uses state 2, unlike the state 1 used above; currentPage
                    // stays unchanged.
                    MyBookCommentActivity.this.mViewBookCommentList.setLoadMoreState(2);
                }
            });
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.br);
    }

    @Override
    public void onItemClick(View v, UserGeneralInfoEntity.CommentEntity position) {
    }

    /**
     * Attaches the adapter and a divider; if pageCount is at most 1, it sets state 1 and returns
     * before registering this activity as the load-more listener, so onLoadMore never runs.
     */
    private void setupRecyclerView(List<UserGeneralInfoEntity.CommentEntity> myBookCommentEntities) {
        this.mViewBookCommentList.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        this.mViewBookCommentList.setItemAnimator(null);
        this.mViewBookCommentList.setAdapter(this.adapter);
        if (this.pageCount <= 1) {
            this.mViewBookCommentList.setLoadMoreState(1);
            return;
        }
        this.mViewBookCommentList.setAutoLoadMoreEnable(true);
        this.mViewBookCommentList.setOnLoadMoreListener(this);
    }
}
