/*
 * Shows one user's posts in a list that loads more pages on demand. onCreateView binds the views,
 * builds the adapter with this fragment as its tap listener and asks for page one. loadPosts fills
 * the first page or shows the empty view, and it registers this fragment as the list's load-more
 * listener only when the server reports more than one page. onLoadMore then fetches page
 * currentPage + 1 and advances currentPage on success, so currentPage and pageCount, shared by
 * both callbacks, decide when the list says there is no more. Taps go through onPostClick.
 */
package com.alretec.reader.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.UserPostEntity;
import com.alretec.reader.entities.response.UserPostsResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.List;

/**
 * The posts tab of a user's profile page (argument "bbs_query_info_passid"): the user's community
 * posts a page at a time (bbsapi/userPosts), or the no-posts view; a tap opens the post.
 */
public class UserGeneralInfoPostsFragment extends Fragment implements LoadMoreRecycerView.OnLoadMoreListener,
        UserPostsAdapter.OnPostClickListener {

    LinearLayout mLLPostsLayout;
    View mViewDivider;
    LinearLayout mLLHasCommentLayout;
    LoadMoreRecycerView mRVPostsList;
    LinearLayout mLLNoPostsLayout;

    private Unbinder unbinder;
    private UserPostsAdapter adapter;
    private String passId;
    /**
     * Pages count from 1; currentPage is the last page appended, and pageCount is the total the
     * first answer gave.
     */
    private int currentPage = 1;
    private int pageCount = 1;

    public static UserGeneralInfoPostsFragment newInstance(String passId) {
        UserGeneralInfoPostsFragment fragment = new UserGeneralInfoPostsFragment();
        Bundle args = new Bundle();
        args.putString(UserGeneralInfoActivity.EXTRA_PASSID, passId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_general_info_posts, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A fragment built without newInstance has no arguments, so passId stays null and is sent
        // as is.
        passId = getArguments() == null ? null : getArguments().getString(UserGeneralInfoActivity.EXTRA_PASSID);
        adapter = new UserPostsAdapter();
        adapter.setOnPostClickListener(this);
        mRVPostsList.setAdapter(adapter);
        // The request is made here, in onCreateView, so it runs again each time the view is
        // rebuilt, replacing the list with page one.
        loadPosts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public UserPostsAdapter getAdapter() {
        return adapter;
    }

    private void loadPosts() {
        ServerApi.getUserPosts(1, passId, new HttpCallback<UserPostsResponse>() {
            @Override
            public void onSuccess(UserPostsResponse response) {
                // The answer can arrive after the view is gone; with no list view the answer is
                // dropped without touching any view.
                if (mRVPostsList == null) {
                    return;
                }
                // A status other than 1, or a missing body or list, counts the same as no posts.
                List<UserPostEntity> list = response == null || response.getStatus() != 1 || response.getData() == null
                        ? null : response.getData().getList();
                if (list == null || list.isEmpty()) {
                    showNoPosts();
                    return;
                }
                // Resets paging so a reload starts over at page one.
                currentPage = 1;
                pageCount = response.getData().getPage_count();
                mLLNoPostsLayout.setVisibility(View.GONE);
                mLLHasCommentLayout.setVisibility(View.VISIBLE);
                adapter.setData(list);
                // With a single page, load more is never switched on, so onLoadMore is not
                // reached.
                if (pageCount > 1) {
                    mRVPostsList.setAutoLoadMoreEnable(true);
                    mRVPostsList.setOnLoadMoreListener(UserGeneralInfoPostsFragment.this);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // Any failure on the first page shows the no-posts view rather than an error.
                if (mRVPostsList != null) {
                    showNoPosts();
                }
            }
        });
    }

    private void showNoPosts() {
        mLLHasCommentLayout.setVisibility(View.GONE);
        mLLNoPostsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3, the first call fetches page 2 (currentPage becomes 2, state
        // MORE) and the next fetches page 3 (currentPage 3, NO_MORE); any further call stops here
        // without a request.
        if (currentPage >= pageCount) {
            mRVPostsList.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
            return;
        }
        ServerApi.getUserPosts(currentPage + 1, passId, new HttpCallback<UserPostsResponse>() {
            @Override
            public void onSuccess(UserPostsResponse response) {
                if (mRVPostsList == null) {
                    return;
                }
                List<UserPostEntity> list = response == null || response.getStatus() != 1 || response.getData() == null
                        ? null : response.getData().getList();
                // An empty page ends paging even if pageCount promised more.
                if (list == null || list.isEmpty()) {
                    mRVPostsList.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
                    return;
                }
                adapter.addData(list);
                // currentPage advances only after a page is appended, so a failed request leaves
                // it as is and the next load-more retries the same page.
                currentPage++;
                mRVPostsList.setLoadMoreState(currentPage >= pageCount
                        ? LoadMoreRecycerView.STATE_NO_MORE : LoadMoreRecycerView.STATE_MORE);
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (mRVPostsList != null) {
                    mRVPostsList.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
                }
            }
        });
    }

    @Override
    public void onPostClick(UserPostEntity post) {
        // Taps that ReaderUtils.isFastClick(500L) flags are ignored, so a quick double tap opens
        // the post once.
        if (!ReaderUtils.isFastClick(500L)) {
            ReaderUtils.openBbsPost(getActivity(), false, post.getId());
        }
    }
}
