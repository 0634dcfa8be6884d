/*
 * Builds one ranking's book list inside a PageStateView and fills it page by page from
 * ServerApi.getBookListByType. onCreateView resets the state and asks for page 1. The scroll
 * listener asks for page + 1, and each callback clears loading, adds the rows to books and passes
 * the adapter a copy. The fields loading, page and pageCount are shared by the listener and the
 * callbacks, and only they decide whether another page may be asked for. onDestroyView sets
 * pageStateView to null, and every callback checks that before it touches the view.
 */
package com.alretec.reader.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookstore.model.entity.BookStoreBookEntity;
import com.alretec.reader.entities.response.RankBooksResponse;
import com.alretec.reader.views.PageStateView;
import com.km.easyhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one ranking of a channel (getBookListByType with the ranking's code and the
 * channel's type), in rank order; scrolling to the last row loads the next page while there is
 * one. A failed first page offers a retry.
 */
public class RankBooksFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two values and onCreate reads them back.
     */
    private static final String ARG_CHANNEL_TYPE = "ChannelType";
    private static final String ARG_CODE = "Code";

    private String channelType;
    private String code;
    private PageStateView pageStateView;
    private RecyclerView listView;
    private RankBillboardAdapter adapter;
    /**
     * Every row loaded so far, in page order; the adapter is only ever given copies of it.
     */
    private final List<BookStoreBookEntity> books = new ArrayList<>();
    /** The last page shown, 0 before the first. */
    private int page;
    /**
     * Page total from the last good response; 0 until one arrives, so no next page is asked for
     * before the first.
     */
    private int pageCount;
    /**
     * True from the start of a request until its success or failure callback; the scroll listener
     * asks for nothing while it is set.
     */
    private boolean loading;

    /**
     * The values go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static RankBooksFragment newInstance(String channelType, String code) {
        RankBooksFragment fragment = new RankBooksFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_CHANNEL_TYPE, channelType);
        arguments.putString(ARG_CODE, code);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelType = getArguments().getString(ARG_CHANNEL_TYPE);
        code = getArguments().getString(ARG_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code rather than inflated; PageStateView takes it in through
        // createView.
        listView = new RecyclerView(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = new RankBillboardAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times during one fling, so loading keeps it to one
                // request. Example: page 2 of 5 shown, 40 rows, last visible position 39 >= 40 -
                // 1, so loadPage(3) runs; at page 5 of 5, page < pageCount fails.
                if (!loading && page > 0 && page < pageCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        pageStateView = new PageStateView(getActivity()) {
            @Override
            protected View createView() {
                return listView;
            }

            @Override
            protected boolean isOverlayMode() {
                return false;
            }

            // A retry always starts again from page 1, which clears books when it succeeds.
            @Override
            protected void onRetry() {
                pageStateView.setLoadState(LoadState.LOADING);
                loadPage(1);
            }
        };
        pageStateView.setLoadState(PageStateView.LoadState.LOADING);
        // A fragment keeps its fields when only its view is destroyed and rebuilt, so the old rows
        // and page are dropped here.
        page = 0;
        books.clear();
        loadPage(1);
        return pageStateView;
    }

    /**
     * pageToLoad is final so that each callback knows which page it answers; the server gets it as
     * a string.
     */
    private void loadPage(final int pageToLoad) {
        loading = true;
        ServerApi.getBookListByType(code, channelType, String.valueOf(pageToLoad), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((RankBooksResponse) o);
            }

            public void handleResponse(RankBooksResponse response) {
                // Cleared before any early return, so the flag can never stay set after a reply.
                loading = false;
                // The view is gone, so the reply is dropped and books and page stay as they were.
                if (pageStateView == null) {
                    return;
                }
                // Only status 0 with data counts as success; anything else goes the same way as a
                // network failure.
                if (response == null || response.getStatus() != 0 || response.getData() == null) {
                    failed();
                    return;
                }
                RankBooksResponse.Data data = response.getData();
                // Page 1 replaces the rows, both on the first load and on a retry; later pages are
                // appended.
                if (pageToLoad == 1) {
                    books.clear();
                }
                if (data.getList() != null) {
                    books.addAll(data.getList());
                }
                // page and pageCount change only on success, so after a failed page 3 page stays 2
                // and the same condition asks for 3 again.
                page = pageToLoad;
                pageCount = data.getPageCount();
                // The adapter appends the difference between the list it shows and this one.
                adapter.setBooks(new ArrayList<>(books), pageToLoad == 1);
                // Set after every good page, which also takes the view out of LOADING after a
                // retry.
                pageStateView.setLoadState(PageStateView.LoadState.SUCCEED);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                loading = false;
                if (pageStateView != null) {
                    failed();
                }
            }

            private void failed() {
                // A later page that fails is asked for again at the next scroll to the end.
                if (pageToLoad == 1) {
                    // Only the first page switches to the error view; a later page that fails
                    // leaves the rows already shown.
                    pageStateView.setLoadState(PageStateView.LoadState.ERROR);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks check this field, so replies that arrive after the view is gone are
        // dropped.
        pageStateView = null;
    }
}
