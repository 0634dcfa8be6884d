package com.alretec.reader.bookstore;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookstore.model.RecommendChannelCacheMod;
import com.alretec.reader.bookstore.model.response.RecommendResponse;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.OnFooterClickListener;
import com.km.common.ui.book.OnFooterLoadMoreListener;
import com.km.common.ui.book.OnHeadClickListener;
import com.km.common.ui.book.model.BookChannelData;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookExclusive;
import com.km.common.ui.book.model.BookPanel;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One channel page of the bookstore's recommendations (ServerApi.getChoiceBooks): its sections in
 * a RecommendAdapter, shown from RecommendChannelCacheMod's cache at once and from the server when
 * it answers, which is cached in turn; pulled down, the page loads again. A book opens its detail
 * screen, a header, footer or "more" its page, a multi-channel footer and the page's "more" button
 * the category tab at that channel. The channels' countdowns run while the page is seen. A login
 * or a gender choice posts a sticky ContentRefreshEvent so that the pages load again for the new
 * reader.
 */
public class RecommendContentFragment extends BaseFragment {

    /** The channel word of each page type, as the category tab takes it; the first page has none. */
    private static final String[] CHANNELS = {"", "boy", "girl", "publish"};

    private int type;
    private Base2345SwipeRefreshLayout refreshLayout;
    private RecommendAdapter adapter;

    /** The page of one channel: 0 精选, 1 男生, 2 女生, 3 出版 (argument "type"). */
    public static RecommendContentFragment newInstance(int type) {
        RecommendContentFragment fragment = new RecommendContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A page whose views exist loads again; one made later loads anyway. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onContentRefresh(ContentRefreshEvent event) {
        if (adapter != null && getActivity() != null) {
            loadChoice();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookstore_content, null);
        refreshLayout = (Base2345SwipeRefreshLayout) view.findViewById(R.id.bookstore_refresh);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.bookstore_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecommendAdapter(getActivity(), type);
        adapter.setBookItemListener(new OnBookItemClickListener<BookEntity2>() {
            @Override
            public void onItemClick(View v, BookEntity2 book) {
                ReaderUtils.openBookDetail(getActivity(), book.getId(), String.valueOf(book.getBookType()));
            }
        });
        adapter.setModuleListener(new OnHeadClickListener<BookExclusive>() {
            @Override
            public void onHeadClick(BookExclusive exclusive) {
                openPage(exclusive.getLink());
            }
        });
        adapter.setPanelListener(new OnFooterLoadMoreListener<Object>() {
            @Override
            public void onLoadMore(View v, Object data) {
                if (data instanceof BookExclusive) {
                    openPage(((BookExclusive) data).getFooterJumpUrl());
                } else if (data instanceof BookChannelData) {
                    openPage(((BookChannelData) data).getFootUrl());
                }
            }
        });
        adapter.setFooterListener(new OnFooterClickListener() {
            @Override
            public void onFooterClick(View v, int channelIndex, BookPanel panel) {
                ReaderUtils.openCategoryChannel(getActivity(), panel.getType());
            }
        });
        adapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderUtils.openCategoryChannel(getActivity(), CHANNELS[type]);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChoice();
            }
        });
        return view;
    }

    @Override
    protected void onLoadData() {
        if (RecommendChannelCacheMod.getInstance().haveCache(type)) {
            show(RecommendChannelCacheMod.getInstance().getCacheData(type));
        }
        loadChoice();
    }

    private void loadChoice() {
        ServerApi.getChoiceBooks(type, new HttpCallback<RecommendResponse>() {
            @Override
            public void onSuccess(RecommendResponse response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.getStatus() == 0 && response.getData() != null && !response.getData().isEmpty()) {
                    RecommendChannelCacheMod.getInstance().saveCacheData(type, response);
                    show(response);
                } else {
                    failed(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                if (getActivity() != null) {
                    failed(null);
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void show(RecommendResponse response) {
        adapter.setRecommendList(response.getData());
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    /** A page with nothing to show offers to try again; one with sections keeps them. */
    private void failed(String message) {
        if (!adapter.hasData()) {
            setLoadState(PageStateView.LoadState.ERROR);
        } else {
            ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.bookstore_load_failed) : message);
        }
    }

    private void openPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ReaderUtils.openWebPage(getActivity(), url);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (adapter != null) {
            adapter.startChannels();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (adapter != null) {
            adapter.stopChannels();
        }
    }

    /** Asks the recommendation pages to load again; the bundle says which view asked ("tag_view_event"). */
    public static class ContentRefreshEvent {
        public final Bundle bundle;

        public ContentRefreshEvent(Bundle bundle) {
            this.bundle = bundle;
        }
    }
}
