/*
 * Shows a book's chapter list, fetched in pages through ChapterCatalogLoader, and sets the tapped
 * chapter as the activity's result before finishing it. loadData builds the adapter, callback and
 * loader, then requests the first page. Pulling up the footer requests the page after the last
 * loaded chapter. Each result goes through ChapterLoadCallback, which replaces the stored list,
 * gives the adapter everything but the first entry, and picks a toast from the book-over flag and
 * the network state. Because that first entry is dropped, indexes are shifted by one on the way in
 * and on the way out.
 */
package com.alretec.reader.frgt.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alretec.reader.adapter.read.ChapterListAdapter;
import com.alretec.reader.fbreader.book.ChapterCatalogLoader;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.AbPullToRefreshView;
import com.winter.reader.R;

import java.util.List;

public class ChapterCatalogFragment extends BaseCatalogFragment {
    /**
     * Book-over flag from the "catalog_book_over" argument. Only "0" and "1" pick a toast after a
     * successful page; any other value shows none.
     */
    private String bookOver = "0";

    @Override
    protected int getLayoutResId() {
        return R.layout.d3;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.bookOver = arguments.getString("catalog_book_over", "0");
            // Moves the starting index down by one, never below 0 (5 becomes 4, 0 stays 0), to
            // match a list that omits the first loaded entry.
            this.chapterIndex = Math.max(this.chapterIndex - 1, 0);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Footer loading is on and pull-down refresh is off, so new chapters come in only through
        // the footer listener below.
        this.refreshView.setPullRefresh(true);
        this.refreshView.setPullDownRefresh(false);
        this.refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
                if (ChapterCatalogFragment.this.loader != null && ChapterCatalogFragment.this.loadCallback != null && ChapterCatalogFragment.this.chapters != null && !ChapterCatalogFragment.this.chapters.isEmpty()) {
                    // Pages onward from the id of the last loaded chapter. This runs only once
                    // chapters has been loaded and holds at least one entry.
                    ChapterCatalogFragment.this.loader.loadCatalog(ChapterCatalogFragment.this.bookType, ChapterCatalogFragment.this.bookId, ChapterCatalogFragment.this.chapters.get(ChapterCatalogFragment.this.chapters.size() - 1).getId(), ChapterCatalogFragment.this.loadCallback);
                } else {
                    // With nothing to page from yet, the footer is released at once rather than
                    // left in its loading state.
                    abPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        this.adapter = new ChapterListAdapter(getActivity(), this.bookId, this.chapterIndex, this.chapterId);
        // The callback and loader must exist before the footer listener can page, because that
        // listener checks both for null.
        this.loadCallback = new ChapterLoadCallback();
        this.loader = new ChapterCatalogLoader();
        // An empty start id requests the first page.
        this.loader.loadCatalog(this.bookType, this.bookId, "", this.loadCallback);
        super.loadData();
    }

    private void updateEmptyView(List<ChapterCatalogEntity> list) {
        if (this.emptyView != null) {
            if (list == null || list.size() <= 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.chapters != null && this.chapters.size() > position) {
            Intent intent = new Intent();
            // List position p is loaded entry p + 1, because the adapter skipped the first entry.
            // For example, tapping position 0 reports 1.
            intent.putExtra("catalog_index", position + 1);
            getActivity().setResult(106, intent);
            getActivity().finish();
        }
    }

    class ChapterLoadCallback implements BookTaskCallback {
        ChapterLoadCallback() {
        }

        @Override
        public void onTaskSuccess(Object o) {
            handleCatalogLoaded((List) o);
        }

        @Override
        public void onTaskFail(Object o, int state) {
            handleCatalogFailed((List) o, state);
        }

        public void handleCatalogLoaded(List<ChapterCatalogEntity> chapters) {
            // A toast is shown only when a list was already held and the new one is at least as
            // long, which means a later page and not the first load.
            if (!(ChapterCatalogFragment.this.chapters == null || ChapterCatalogFragment.this.chapters.size() > chapters.size())) {
                if (ChapterCatalogFragment.this.bookOver.equals("0")) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        ToastUtil.show("已更新为最新数据");
                    } else {
                        ToastUtil.show("网络未连接，请连接");
                    }
                } else if (ChapterCatalogFragment.this.bookOver.equals("1")) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        ToastUtil.show("该书已完结");
                    } else {
                        ToastUtil.show("网络未连接，请连接");
                    }
                }
            }
            // Book type "1" skips the adapter and footer update. It only refreshes the empty view
            // from the list already held.
            if (ChapterCatalogFragment.this.bookType == null || !ChapterCatalogFragment.this.bookType.equals("1")) {
                // An empty loaded list gives an empty sublist. The adapter receives a view
                // backed by the loaded list, not a copy.
                if (ChapterCatalogFragment.this.adapter != null) {
                    // the first entry of the loaded list is not shown in the adapter
                    ChapterCatalogFragment.this.adapter.setData(chapters.subList(Math.min(1, chapters.size()), chapters.size()));
                    // This check comes before the assignment below, so the jump to chapterIndex
                    // happens only on the first load and later pages keep the scroll position.
                    if (ChapterCatalogFragment.this.chapters == null) {
                        ChapterCatalogFragment.this.listView.setSelection(ChapterCatalogFragment.this.chapterIndex);
                    }
                    ChapterCatalogFragment.this.chapters = chapters;
                    ChapterCatalogFragment.this.updateEmptyView(ChapterCatalogFragment.this.chapters);
                }
                if (ChapterCatalogFragment.this.refreshView != null) {
                    ChapterCatalogFragment.this.refreshView.onFooterLoadFinish();
                    return;
                }
                return;
            }
            ChapterCatalogFragment.this.updateEmptyView(ChapterCatalogFragment.this.chapters);
        }

        public void handleCatalogFailed(List<ChapterCatalogEntity> list, int state) {
            // The finished-book toast needs book-over "1" and a book type other than "1"; every
            // other case shows the no-chapter toast. The list and state passed in are not used.
            if (ChapterCatalogFragment.this.bookOver.equals("1") && !"1".equals(ChapterCatalogFragment.this.bookType)) {
                if (NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("该书已完结");
                } else {
                    ToastUtil.show("网络未连接，请连接");
                }
            } else {
                ToastUtil.show("无章节列表");
            }
            // Uses the list held before this failure, so a failed footer page still counts the
            // earlier chapters as present.
            ChapterCatalogFragment.this.updateEmptyView(ChapterCatalogFragment.this.chapters);
            if (ChapterCatalogFragment.this.refreshView != null) {
                ChapterCatalogFragment.this.refreshView.onFooterLoadFinish();
            }
        }
    }
}
