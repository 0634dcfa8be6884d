/*
 * Shows one forum tab's posts in a list that loads more as it scrolls. onCreateView wires the list
 * to the adapter and asks for page 1; each answer goes through load, which sets the current page
 * and page count that onLoadMore reads to pick the next page. The posts list is shared with the
 * adapter, which binds each post as a row. Subclasses change only the request, as the follow tab
 * does.
 */
package com.alretec.reader.bbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bbs.model.entity.BBSEntity;
import com.alretec.reader.bbs.model.response.BBSResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.adapter.RowAdapter;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The community tab: the forum's posts page by page (title, author, replies); a post opens its
 * forum page.
 */
public class BBSPostsFragment extends Fragment implements LoadMoreRecycerView.OnLoadMoreListener {

    LoadMoreRecycerView list;
    TextView emptyView;
    private int page;
    private int pageCount;
    private final List<BBSEntity.CommentToPostsEntity> posts = new ArrayList<BBSEntity.CommentToPostsEntity>();
    /**
     * The adapter binds straight from posts, so load must call notifyDataSetChanged after each
     * change to that list.
     */
    private final PostsAdapter adapter = new PostsAdapter();

    public static BBSPostsFragment newInstance() {
        return new BBSPostsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_posts, container, false);
        list = (LoadMoreRecycerView) view.findViewById(R.id.social_list);
        emptyView = (TextView) view.findViewById(R.id.social_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.setAutoLoadMoreEnable(true);
        list.setOnLoadMoreListener(this);
        load(1);
        return view;
    }

    /** Asks for one page of this tab's posts. */
    protected void request(int page, HttpCallback<BBSResponse> callback) {
        // Default request: the post list with an empty string and two zeros for its other
        // arguments.
        ServerApi.getPostList(page, "", 0, 0, callback);
    }

    private void load(final int wanted) {
        request(wanted, new HttpCallback<BBSResponse>() {
            @Override
            public void onSuccess(BBSResponse response) {
                // The view may be gone: onDestroyView sets list to null, so a late answer is
                // dropped.
                if (list == null) {
                    return;
                }
                // A bad answer shows the error state; the empty view appears only if nothing was
                // loaded before.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    list.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
                    emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                    return;
                }
                page = wanted;
                pageCount = response.getData().getPage_count();
                // Page 1 replaces the rows, so a reload does not append duplicates.
                if (wanted == 1) {
                    posts.clear();
                }
                if (response.getData().getList() != null) {
                    posts.addAll(response.getData().getList());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                // For example, page 3 of 3 gives STATE_NO_MORE, and page 2 of 3 gives STATE_MORE.
                list.setLoadMoreState(page >= pageCount ? LoadMoreRecycerView.STATE_NO_MORE : LoadMoreRecycerView.STATE_MORE);
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (list != null) {
                    // A failure leaves the rows and the empty view as they were.
                    list.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page > 0 guard keeps a first load that never succeeded (page 0, pageCount 0)
        // retryable; load(page + 1) then asks for page 1.
        if (page > 0 && page >= pageCount) {
            list.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
        } else {
            load(page + 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    private class PostsAdapter extends RowAdapter<BBSEntity.CommentToPostsEntity> {
        PostsAdapter() {
            super(R.layout.social_follow_item, posts);
        }

        @Override
        protected void bind(View row, final BBSEntity.CommentToPostsEntity post) {
            // The row layout is shared with the follow list, so the avatar is hidden here and the
            // post's title fills the name slot.
            row.findViewById(R.id.social_avatar).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.social_name)).setText(post.getTitle());
            ((TextView) row.findViewById(R.id.social_content)).setText(
                    getString(R.string.social_post_line, post.getNickname(), post.getReplyCount()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderUtils.openBbsPost(getActivity(), false, post.getId());
                }
            });
        }
    }
}
