/*
 * Shows one user's follow list as a paged list. createView binds the views and builds the adapter,
 * loadData fetches the first page for the pass id taken from the intent, and onLoadMore fetches
 * the page after mCurrentPage when the list asks for more. mCurrentPage and mPageCount are shared
 * by both fetch paths: the first response sets the page count, and each later non-empty page moves
 * the current page on by one. Clicking an entry opens that user's center.
 */
package com.alretec.reader.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bbs.model.entity.FollowEntity;
import com.alretec.reader.bbs.model.response.FollowResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.List;

public class FollowUserActivity extends BaseActivity2 implements FollowAdapter.OnFollowItemClickListener, LoadMoreRecycerView.OnLoadMoreListener {
    /**
     * Last page shown so far; it starts at 1 and grows only after a load-more page comes back
     * non-empty.
     */
    private int mCurrentPage = 1;
    @BindView(R.id.ez)
    LinearLayout mLLNoRecordLayout;
    @BindView(R.id.ey)
    LoadMoreRecycerView mRVFollow;
    private FollowAdapter mAdapter;
    /**
     * Total pages reported by the server; the large default keeps onLoadMore from stopping before
     * the first response replaces it.
     */
    private int mPageCount = 999;
    private String mPassId;

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.a9, null);
        ButterKnife.bind(this, view);
        this.mAdapter = new FollowAdapter(this);
        this.mAdapter.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(this.mPassId)) {
            setLoadState(PageStateView.LoadState.ERROR);
        } else {
            ServerApi.getAttentionList(this.mCurrentPage, this.mPassId, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((FollowResponse) response);
                }

                public void handleResponse(FollowResponse followResponse) {
                    // A missing response, a status other than 1 or missing data each show the
                    // error state instead of the list.
                    if (followResponse == null || followResponse.getStatus() != 1) {
                        FollowUserActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                        return;
                    }
                    FollowEntity data = followResponse.getData();
                    if (data == null) {
                        FollowUserActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                        return;
                    }
                    List<FollowEntity.FollowItemEntity> list = data.getList();
                    FollowUserActivity.this.setLoadState(PageStateView.LoadState.SUCCEED);
                    // The page count is stored before showFollowList runs, because that method
                    // reads it to decide whether load-more is needed.
                    FollowUserActivity.this.mPageCount = data.getPage_count();
                    FollowUserActivity.this.showFollowList(list);
                    // Resets paging so the next onLoadMore asks for page 2.
                    FollowUserActivity.this.mCurrentPage = 1;
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                    FollowUserActivity.this.setLoadState(PageStateView.LoadState.ERROR);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Stops once the last known page is loaded; e.g. with mPageCount 3, pages 2 and 3 are
        // fetched and the third call takes this branch.
        if (this.mCurrentPage >= this.mPageCount) {
            this.mRVFollow.setLoadMoreState(1);
        } else {
            // Asks for the next page without advancing mCurrentPage yet, so a failed request
            // leaves the same page to be asked for again.
            ServerApi.getAttentionList(this.mCurrentPage + 1, this.mPassId, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((FollowResponse) response);
                }

                public void handleResponse(FollowResponse followResponse) {
                    if (followResponse == null || followResponse.getStatus() != 1) {
                        FollowUserActivity.this.mRVFollow.setLoadMoreState(1);
                        return;
                    }
                    FollowEntity data = followResponse.getData();
                    if (data == null) {
                        FollowUserActivity.this.mRVFollow.setLoadMoreState(1);
                        return;
                    }
                    List<FollowEntity.FollowItemEntity> list = data.getList();
                    // An empty page ends loading with the same state as a bad response.
                    if (list == null || list.size() == 0) {
                        FollowUserActivity.this.mRVFollow.setLoadMoreState(1);
                        return;
                    }
                    FollowUserActivity.this.mAdapter.addData(list);
                    FollowUserActivity.this.mRVFollow.setLoadMoreState(0);
                    // Advances only after the items are appended, so mCurrentPage always equals
                    // the last page shown.
                    FollowUserActivity.this.mCurrentPage = FollowUserActivity.this.mCurrentPage + 1;
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                    // Network failure uses state 2, unlike the state 1 set by the other stop
                    // branches.
                    FollowUserActivity.this.mRVFollow.setLoadMoreState(2);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // mPassId is read before super.onCreate, so a loadData call made during the base class's
        // onCreate already sees it.
        parseIntent();
        super.onCreate(bundle);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.bc);
    }

    @Override
    public void onItemClick(View view, FollowEntity.FollowItemEntity followItemEntity) {
        // Clicks within 500 ms of the last one and null entries are ignored; the numeric pass id
        // is turned into a string for the user center.
        if (!ReaderUtils.isFastClick(500L) && followItemEntity != null) {
            ReaderUtils.onEvent(this, "my_follows_totalck");
            ReaderUtils.openUserCenter(this, String.valueOf(followItemEntity.getPassid()));
        }
    }

    private void parseIntent() {
        this.mPassId = getIntent().getStringExtra("bbs_query_info_passid");
    }

    /**
     * With no entries the empty layout is shown and the adapter is never set up. Otherwise the
     * divider, data and adapter are attached, and load-more is switched on only when the server
     * reports more than one page.
     */
    private void showFollowList(List<FollowEntity.FollowItemEntity> list) {
        if (list == null || list.isEmpty()) {
            this.mLLNoRecordLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.mRVFollow.addItemDecoration(new DividerItemDecoration(this, 1, true, true, 1));
        this.mRVFollow.setItemAnimator(null);
        this.mAdapter.setData(list);
        this.mRVFollow.setAdapter(this.mAdapter);
        if (this.mPageCount <= 1) {
            this.mRVFollow.setLoadMoreState(1);
            return;
        }
        this.mRVFollow.setAutoLoadMoreEnable(true);
        this.mRVFollow.setOnLoadMoreListener(this);
    }
}
