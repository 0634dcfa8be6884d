/*
 * Shows a topic page in a WebView placed as the header of a paged comment list, and lets the user
 * like, reply to and publish comments on that topic. The topic id comes from the launching intent,
 * or from a later one through onNewIntent, and keys every server call. loadData starts a refresh,
 * the list's load-more callback asks for the next page, and an OK result from the publish screen
 * triggers a reload. The shared page and pageCount fields track paging across these paths. Guest
 * or logged-out users are sent to the login screen, with the page url attached, before any like,
 * reply or publish.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.adapter.comment.CommentListAdapter;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookcomment.activity.BookCommentToUserActivity;
import com.alretec.reader.callback.WebViewCallback;
import com.alretec.reader.entities.TopicCommentEntity;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.entities.response.TopicCommentResponse;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.alretec.reader.webview.BookWebView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

/**
 * 话题内页交互页面
 */
public class TopicInteractionActivity extends BaseActivity2 implements WebViewCallback, LoadMoreRecycerView.OnLoadMoreListener {

    /**
     * Bound from the inflated layout in createView; it holds the WebView header, the comment rows
     * and the load-more footer.
     */
    @BindView(R.id.f5)
    LoadMoreRecycerView mList;

    /**
     * Holds the comment rows; a first page is written with setData and later pages with
     * appendData.
     */
    private CommentListAdapter adapter;
    /**
     * Load modes for loadComments: REFRESH is the first load and reports failure through the page
     * error state, RELOAD refetches page 1 after publishing without touching the error state, and
     * LOAD_MORE fetches the next page.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_RELOAD = 1;
    private static final int MODE_LOAD_MORE = 2;
    private static final int REQUEST_PUBLISH_COMMENT = 100;

    /**
     * 1-based page last requested; it is moved forward before a load-more request and back by one
     * when that request fails, so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Total pages as reported by the server, set only from a non-empty response; it starts at 0,
     * so onLoadMore requests nothing until the first non-empty page arrives.
     */
    private int pageCount;
    /**
     * Replaced in createView by the type_id extra; loadComments does nothing while it is null or
     * empty.
     */
    private String typeId = "";

    /**
     * Handed to BookWebView when the header WebView is built; its handleMessage only defers to the
     * base class.
     */
    private Handler handler;
    private WebView webView;
    /**
     * Page url from the launching intent, forwarded with every login intent together with
     * login_intent_hasExtraParams.
     */
    private String url;
    /**
     * Placeholder inside the header, shown when a refresh returns zero comments and hidden when a
     * refresh or reload returns some.
     */
    private LinearLayout emptyView;
    /**
     * From notify_open_main_activity; when true, back and the title-bar left button open
     * MainActivity and finish this screen instead of calling handleBack, and isCloseOnBack returns
     * false.
     */
    private boolean notifyOpenMain;

    /**
     * Receives like and reply actions from the comment rows; it is registered on the adapter at
     * the end of createView.
     */
    CommentListAdapter.CommentActionListener commentListener = new CommentListAdapter.CommentActionListener() {
        @Override
        public void onLikeClick(boolean isChecked, final TopicCommentEntity.CommentToTopic data, final CommentListAdapter.CommentViewHolder viewHolder, final int position) {
            // When isFastClick(400L) reports a repeated tap, the whole action is dropped and the
            // row is not updated either.
            if (!ReaderUtils.isFastClick(400L)) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.hf));
                    return;
                }else if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()){
                    Intent intent = new Intent(MainApplication.getContext(), LoginActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("login_intent_hasExtraParams", true);
                    startActivity(intent);
                    return;
                }
                // Liking is optimistic: the row is marked liked first, then set back to unliked if
                // the request fails or the response is null or has a status other than 1.
                if (isChecked) {
                    adapter.updateLikeState(position, isChecked, viewHolder);
                    ServerApi.setCommentLike(true, String.valueOf(data.getId()), "3", typeId,
                            new HttpCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleResponse((BaseResponse) o);
                                }

                                public void handleResponse(BaseResponse response) {
                                    if (response == null || response.getStatus() != 1) {
                                        adapter.updateLikeState(position, false, viewHolder);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    adapter.updateLikeState(position, false, viewHolder);
                                }
                            });
                } else {
                    // Unliking only changes the row locally and shows a message; no request is
                    // sent.
                    adapter.updateLikeState(position, isChecked, viewHolder);
                    ToastUtil.show(getResources().getString(R.string.by));
                }
            }

        }

        @Override
        public void onReplyClick(TopicCommentEntity.CommentToTopic data) {
            // Same login gate as liking; a logged-in user gets the reply screen with the topic id,
            // type "3" and the comment id.
            if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()){
                Intent intent = new Intent(MainApplication.getContext(), LoginActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("login_intent_hasExtraParams", true);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(MainApplication.getContext(), BookCommentToUserActivity.class);
            intent.putExtra("type_id", typeId);
            intent.putExtra("type", "3");
            intent.putExtra("comment_id", String.valueOf(data.getId()));
            startActivity(intent);
        }
    };

    @Override
    protected View createView() {
        View view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.bq, null);
        ButterKnife.bind(this, view);
        Intent intent = getIntent();
        if (intent != null) {
            typeId = intent.getStringExtra("type_id");
            url = intent.getStringExtra("url");
            notifyOpenMain = intent.getBooleanExtra("notify_open_main_activity", false);
        }
        // The handler must exist before BookWebView.getInstance receives it below, which is why it
        // is created before the header is built.
        initHandler();
        View viewHead = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.m6, null);
        webView = (WebView) viewHead.findViewById(R.id.amm);
        viewHead.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = (LinearLayout) viewHead.findViewById(R.id.amn);
        // This activity is both the context and the WebViewCallback, so page progress and finish
        // events come back through onLoad and onFinish.
        webView = BookWebView.getInstance(this, this, handler).createWebView(webView);
        mList.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mList.setItemAnimator(null);
        adapter = new CommentListAdapter(this);
        mList.setAdapter(adapter);
        adapter.setWrappedAdapter(mList.getRealAdapter());
        mList.setHeaderEnable(true);
        mList.addHeaderView(viewHead);
        // Auto load-more starts on; a refresh with no comments turns it off, and a non-empty
        // refresh or reload turns it on again.
        mList.setAutoLoadMoreEnable(true);
        mList.setOnLoadMoreListener(this);
        adapter.setCommentActionListener(commentListener);
        return view;
    }

    /**
     * Fetches one page of comments for typeId and applies it by loadType. Example: after pages 1
     * and 2 have loaded, a LOAD_MORE sets page to 3 before the request; on failure page goes back
     * to 2 and the footer gets state 2, so the next onLoadMore asks for page 3 again.
     */
    private void loadComments(final int loadType) {
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        if (loadType == MODE_REFRESH) {
            page = 1;
        } else if (loadType == MODE_RELOAD) {
            page = 1;
        } else if (loadType == MODE_LOAD_MORE) {
            page += 1;
        }
        ServerApi.getCommentList(typeId, page, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((TopicCommentResponse) o);
            }

            public void handleResponse(TopicCommentResponse response) {
                if (response != null && response.getStatus() == 1) {
                    TopicCommentEntity entity = response.getData();
                    // A successful status with no data counts as an error only on refresh; other
                    // modes keep the list as it is.
                    if (entity == null) {
                        if (loadType == MODE_REFRESH) {
                            setLoadState(PageStateView.LoadState.ERROR);
                        }
                        return;
                    }
                    // The topic link is loaded into the header only on refresh or reload, so
                    // paging through comments does not reload the page.
                    if (entity.getTopic() != null && !TextUtils.isEmpty(entity.getTopic().getLink()) && (loadType == MODE_REFRESH || loadType == MODE_RELOAD)) {
                        webView.loadUrl(entity.getTopic().getLink());
                    }
                    if (entity.getComments() != null && entity.getComments().getList() != null) {
                        // An empty list means no further pages on load-more (footer state 1) and a
                        // topic without comments on refresh; on reload it changes nothing.
                        if (entity.getComments().getList().size() == 0) {
                            if (loadType == MODE_LOAD_MORE) {
                                mList.setLoadMoreState(1);
                            } else if (loadType == MODE_REFRESH) {
                                emptyView.setVisibility(View.VISIBLE);
                                mList.setAutoLoadMoreEnable(false);//没有评论时关闭自动加载
                                adapter.setData(entity.getComments().getList());
                            }
                        } else {
                            // pageCount is taken from each non-empty response, so it follows the
                            // server's count as comments are added.
                            pageCount = entity.getComments().getPageCount();
                            if (loadType == MODE_REFRESH || loadType == MODE_RELOAD) {
                                adapter.setData(entity.getComments().getList());
                                emptyView.setVisibility(View.GONE);
                                mList.setAutoLoadMoreEnable(true);
                            } else if (loadType == MODE_LOAD_MORE) {
                                adapter.appendData(entity.getComments().getList());
                                // Footer state 0 follows a successful append, 1 marks the end and
                                // 2 a failed request, matching the other calls in this class.
                                mList.setLoadMoreState(0);
                            }
                        }
                    }

                } else {
                    if (loadType == MODE_REFRESH) {
                        setLoadState(PageStateView.LoadState.ERROR);
                    } else if (loadType == MODE_RELOAD) {

                    } else if (loadType == MODE_LOAD_MORE) {
                        // A rejected load-more response undoes the page increment, the same as
                        // onFailure below.
                        page -= 1;
                        mList.setLoadMoreState(2);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Network failures mirror the rejected-status branch: refresh shows the error
                // state, load-more steps page back, and a failed reload leaves the current list in
                // place.
                if (loadType == MODE_REFRESH) {
                    setLoadState(PageStateView.LoadState.ERROR);
                } else if (loadType == MODE_LOAD_MORE) {
                    page -= 1;
                    mList.setLoadMoreState(2);
                }
            }
        });


    }

    /**
     * A new intent with a non-empty type_id switches this screen to that topic and reruns a full
     * refresh; url and notifyOpenMain keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String typeId = intent.getStringExtra("type_id");
        if (!TextUtils.isEmpty(typeId)) {
            this.typeId = typeId;
            loadData();
        }
    }

    @Override
    protected boolean isCloseOnBack() {
        return !notifyOpenMain;
    }

    /**
     * Back is consumed here in both branches by returning true; every other key goes to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (notifyOpenMain) {
                    startActivity(new Intent(this, MainActivity.class));
                    setFinishAnimation(true);
                    finish();
                } else {
                    handleBack();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void loadData() {
        loadComments(MODE_REFRESH);
    }

    /**
     * Called by the list when more rows are wanted; once page reaches pageCount the footer shows
     * state 1 without a request. Example: pageCount 3 with page 3 stops, while page 2 requests
     * page 3.
     */
    @Override
    public void onLoadMore() {
        if (page >= pageCount) {
            mList.setLoadMoreState(1);
        } else {
            loadComments(MODE_LOAD_MORE);
        }
    }

    /**
     * Supplying the title also applies the topic title-bar setup as a side effect.
     */
    @Override
    protected String getTitleText() {
        initTopicTitleBar();
        return getString(R.string.kl);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // the base bar's own listener replaced the one set while naming the bar
        initTopicTitleBar();
    }

    /**
     * Sets the right icon and a listener where left acts like the back key and right opens the
     * publish screen for a result, behind the login gate, only while a topic id is set.
     */
    private void initTopicTitleBar() {
        mTitleBarView.setRightResource(R.drawable.ba);
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (notifyOpenMain) {
                    Intent intent = new Intent(TopicInteractionActivity.this, MainActivity.class);
                    startActivity(intent);
                    setFinishAnimation(true);
                    finish();
                } else {
                    handleBack();
                }
            }

            @Override
            public void onRightClick(View v) {
                if (!TextUtils.isEmpty(typeId)) {
                    if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()){
                        Intent intent = new Intent(MainApplication.getContext(), LoginActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("login_intent_hasExtraParams", true);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(MainApplication.getContext(), TopicPubulishCommentActivity.class);
                    intent.putExtra("id", typeId);
                    startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
                }
            }
        });
    }

    /**
     * Only an OK result from the publish screen reloads page 1, which replaces the list and
     * reloads the topic link; a cancelled publish leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH_COMMENT) {
            if (resultCode == RESULT_OK) {
                loadComments(MODE_RELOAD);
            }
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onSetTitle(WebView view, String title) {

    }

    /**
     * setLoadState(SUCCEED) is called only here, so the loading state ends when the header page
     * reaches full progress, not when the comment request returns.
     */
    @Override
    public void onLoad(WebView view, int newProgress) {
        if (newProgress == 100) {
            setLoadState(PageStateView.LoadState.SUCCEED);
        }
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onFinish() {
        this.webView.setFocusable(false);
    }
}
