/*
 * Shows a titled list of book blocks fetched from a URL passed in the starting intent, and opens a
 * book's detail page when one is tapped. onCreate stores the title and URL extras, createView
 * wires the recycler view and adapter, and loadData fetches the first page. Load-more is switched
 * on only when the first response reports more than one page. Each later request appends "&p="
 * with the next page number to the same URL, and the shared page counter advances only after a
 * non-empty page is appended.
 */
package com.alretec.reader.activity.booklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.adapter.booklist.BookBlockAdapter;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.response.BookBlockResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;

public class BookBlockListActivity extends BaseActivity2 implements BookBlockAdapter.OnBookBlockClickListener, LoadMoreRecycerView.OnLoadMoreListener {

    private String blockListTitle;
    private String blockListUrl;

    private BookBlockAdapter adapter;
    /**
     * Last page appended so far. It starts at 1 because loadBlocks fetches blockListUrl unchanged
     * as the first page, and onLoadMore always asks for page + 1.
     */
    private int page = 1;

    @BindView(R.id.f5)
    LoadMoreRecycerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so both fields are already set if the base
        // class's onCreate calls back into getTitleText or loadData.
        Intent intent = getIntent();
        blockListTitle = intent.getStringExtra("block_list_title");
        blockListUrl = intent.getStringExtra("block_list_url");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.aa, null);
        ButterKnife.bind(this, rootView);
        mList.addItemDecoration(new DividerItemDecoration(this, 1, 0));
        adapter = new BookBlockAdapter(this);
        adapter.setOnBlockClickListener(this);
        mList.setAdapter(adapter);
        mList.setNestedScrollingEnabled(false);
        return rootView;
    }

    @Override
    protected void loadData() {
        loadBlocks();
    }

    @Override
    protected String getTitleText() {
        return blockListTitle;
    }

    private void loadBlocks() {
        ServerApi.getAuthorizedUrl(blockListUrl, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BookBlockResponse) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                setLoadState(PageStateView.LoadState.ERROR);
            }

            public void handleResponse(BookBlockResponse response) {
                // Status 1 with a non-null, non-empty list is the only success path. A null
                // response, any other status, or null or empty data all show the error state.
                if (response != null && response.getStatus() == 1) {
                    ArrayList<BookBlockResponse.BookBlock> bookBlocks = response.getData();
                    if (bookBlocks != null && bookBlocks.size() != 0) {
                        setLoadState(PageStateView.LoadState.SUCCEED);
                        Integer count = response.getPageCount();
                        // Load-more is wired only when the server reports more than one page. For
                        // example, pageCount 3 enables it, while a pageCount of 1 or null leaves
                        // the list as a single page with no load-more listener.
                        if (count != null && count > 1) {
                            mList.setAutoLoadMoreEnable(true);
                            mList.setOnLoadMoreListener(BookBlockListActivity.this);
                        }
                        if (bookBlocks != null) {
                            adapter.setBlocks(bookBlocks);
                        }
                    } else {
                        setLoadState(PageStateView.LoadState.ERROR);
                    }
                } else {
                    setLoadState(PageStateView.LoadState.ERROR);
                }

            }
        });
    }

    @Override
    public void onBookClick(String link) {
        ReaderUtils.openBookDetail(this, link);
    }

    @Override
    public void onLoadMore() {
        // Example: after the first page, page is 1, so this requests blockListUrl + "&p=2". The
        // parameter is joined with '&', so blockListUrl is expected to already carry a query
        // string.
        String url = blockListUrl + "&p=" + (page + 1);
        ServerApi.getAuthorizedUrl(url, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMoreResponse((BookBlockResponse) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure sets load-more state 2, while a bad or empty page uses state 1
                // below.
                mList.setLoadMoreState(2);
            }

            public void handleMoreResponse(BookBlockResponse response) {
                if (response != null && response.getStatus() == 1) {
                    ArrayList<BookBlockResponse.BookBlock> bookBlocks = response.getData();
                    if (bookBlocks != null && bookBlocks.size() != 0) {
                        mList.setLoadMoreState(0);
                        adapter.addBlocks(bookBlocks);
                        // Advanced only after a non-empty page is appended, so a failed or empty
                        // request asks for the same page number next time.
                        page ++;
                    } else {
                        mList.setLoadMoreState(1);
                    }
                } else {
                    mList.setLoadMoreState(1);
                }
            }
        });
    }
}
