/*
 * Shows the books of one category search together with its filter options. loadData runs the
 * search, and its answer sets the channel type, builds the filter rows through showFilters and
 * then loads page 1. Option taps land in onFilterClick, which updates the chosen ids and titles
 * and reloads from page 1. loadBooks keeps page and pageCount for onLoadMore, and loadGeneration
 * lets answers for a list that has since been replaced be dropped. updateStickView runs on every
 * scroll and after each filter change to show or hide the bar on top.
 */
package com.alretec.reader.classify;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.adapter.booklist.BookClassifyAdapter;
import com.alretec.reader.adapter.booklist.CommonBookAdapter;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.classify.adapter.ClassifyFilterAdapter;
import com.alretec.reader.entities.CommonBookItem;
import com.alretec.reader.entities.response.BookClassifyResponse;
import com.alretec.reader.entities.response.ClassifyFilterResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The books of a category search, with its filters. Opened for a category of the category menu
 * (extras PARAMS_TITLE, PARAMS_TYPE the channel, PARAMS_FILTER_ID the category) or for a search
 * that a page names (PARAMS_TITLE, PARAMS_QUERY its parameters). The search answers the filter
 * rows with their chosen options; the books of the chosen options come page by page. The filters
 * head the list; once they scrolled away, a bar on top names the chosen options and opens the
 * filters over the list. Choosing another option lists its books from the first page.
 */
public class ClassifyListActivity extends BaseActivity2 implements ClassifyFilterAdapter.OnFilterClickListener,
        LoadMoreRecycerView.OnLoadMoreListener, CommonBookAdapter.OnCommonBookClickListener {

    LoadMoreRecycerView mListView;
    RelativeLayout mStickView;
    TextView mStickTv;
    LinearLayout mFilterPopup;

    /**
     * Built in code and added as the list's header row; it holds one horizontal row per filter.
     */
    private LinearLayout filterHeader;
    private BookClassifyAdapter bookAdapter;
    /** The channel whose books are listed; the search answers it. */
    private String type;
    /** Filter key -> the chosen option's id, the getList parameters. */
    private final Map<String, String> params = new LinkedHashMap<>();
    /** Filter key -> the chosen option's title, named by the bar on top. */
    private final Map<String, String> chosenTitles = new LinkedHashMap<>();
    /**
     * Filter key to the adapter of that filter's row; the header row and the popup row share the
     * same adapter, so one selection update shows in both.
     */
    private final Map<String, ClassifyFilterAdapter> filterAdapters = new LinkedHashMap<>();
    /**
     * Taken from the latest book answer; it picks the book type sent to the detail screen. It
     * stays true until the first answer arrives.
     */
    private boolean isBook = true;
    /**
     * The last page loaded successfully, 0 before any page has loaded; pageCount is the total the
     * latest answer reported.
     */
    private int page;
    private int pageCount;
    /** Counts the first-page loads; the answers of an older list are dropped. */
    private int loadGeneration;

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.classify_list_activity, null);
        ButterKnife.bind(this, view);
        filterHeader = new LinearLayout(this);
        filterHeader.setOrientation(LinearLayout.VERTICAL);
        filterHeader.setBackgroundColor(0xFFFFFFFF);
        // RecyclerView.LayoutParams because the header becomes a row of the list.
        filterHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bookAdapter = new BookClassifyAdapter(this);
        bookAdapter.setOnItemClickListener(this);
        mListView.setAdapter(bookAdapter);
        bookAdapter.setWrappedAdapter(mListView.getRealAdapter());
        mListView.addHeaderView(filterHeader);
        mListView.setHeaderEnable(true);
        mListView.setAutoLoadMoreEnable(true);
        mListView.setOnLoadMoreListener(this);
        // Every scroll re-checks whether the filter header is still on screen.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickView();
            }
        });
        mStickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar toggles the filter popup over the list.
                mFilterPopup.setVisibility(mFilterPopup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleFilters((ClassifyFilterResponse) o);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                setLoadState(PageStateView.LoadState.ERROR);
            }

            public void handleFilters(ClassifyFilterResponse response) {
                // This search counts status 0 as success; a missing data block or item list also
                // shows the error page.
                if (response == null || response.getStatus() != 0 || response.getData() == null
                        || response.getData().getItems() == null) {
                    setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                // type comes from the search answer, not from the intent, and is the channel used
                // by every getCategoryList call.
                type = response.getData().getType();
                showFilters(response.getData().getItems());
                // Books load only after showFilters has filled params, so page 1 is requested with
                // the chosen options.
                loadBooks(1);
            }
        };
        // A non-empty query takes precedence over the channel and category extras.
        String query = getIntent().getStringExtra("PARAMS_QUERY");
        if (!TextUtils.isEmpty(query)) {
            ServerApi.searchCategoryByQuery(query, callback);
        } else {
            ServerApi.searchCategory(getIntent().getStringExtra("PARAMS_TYPE"),
                    getIntent().getStringExtra("PARAMS_FILTER_ID"), callback);
        }
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("PARAMS_TITLE");
    }

    /** One row per filter, in the list's header and in the popup, the search's options chosen. */
    private void showFilters(List<ClassifyFilterResponse.DataBean.ItemsBeanX> filters) {
        // Everything from a previous answer is cleared, so repeated filter answers do not pile up
        // rows or stale parameters.
        filterHeader.removeAllViews();
        mFilterPopup.removeAllViews();
        params.clear();
        chosenTitles.clear();
        filterAdapters.clear();
        for (ClassifyFilterResponse.DataBean.ItemsBeanX filter : filters) {
            List<ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean> options = filter.getItems();
            // A filter without options gets no row and adds no parameter.
            if (options == null || options.isEmpty()) {
                continue;
            }
            // The last option marked selected wins; with none marked, the first option is chosen.
            // For example, flags false, true, true give chosen = 2.
            int chosen = 0;
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isSelected()) {
                    chosen = i;
                }
            }
            ClassifyFilterAdapter adapter = new ClassifyFilterAdapter(this, options, this, filter.getKey());
            adapter.setSelectedPosition(chosen);
            // LinkedHashMap keeps filter order for the request and for the bar text; a repeated
            // key overwrites the earlier entries, although both rows are still added.
            params.put(filter.getKey(), options.get(chosen).getId());
            chosenTitles.put(filter.getKey(), options.get(chosen).getTitle());
            filterAdapters.put(filter.getKey(), adapter);
            // Two RecyclerViews share one adapter, so the header and the popup show the same
            // selection.
            filterHeader.addView(filterRow(adapter));
            mFilterPopup.addView(filterRow(adapter));
        }
        // The bar text is refreshed for the new choices.
        updateStickView();
    }

    private RecyclerView filterRow(ClassifyFilterAdapter adapter) {
        RecyclerView row = new RecyclerView(this);
        row.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
        return row;
    }

    @Override
    public void onFilterClick(String key, ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean item, int position) {
        // The popup closes on any option tap, even one that changes nothing.
        mFilterPopup.setVisibility(View.GONE);
        // Re-tapping the option already chosen, compared by id, does not reload.
        if (item == null || TextUtils.equals(params.get(key), item.getId())) {
            return;
        }
        params.put(key, item.getId());
        chosenTitles.put(key, item.getTitle());
        ClassifyFilterAdapter adapter = filterAdapters.get(key);
        if (adapter != null) {
            // The adapter is shared by both rows, so this one refresh redraws the header and the
            // popup.
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        updateStickView();
        // A new choice always restarts the list from page 1.
        loadBooks(1);
    }

    private void loadBooks(final int pageToLoad) {
        // Only page-1 loads start a new generation. A page-2 request sent during generation 3 is
        // dropped if a filter tap moves the count to 4 before its answer arrives, while later
        // pages of the same list keep the same generation.
        if (pageToLoad == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        ServerApi.getCategoryList(type, params, String.valueOf(pageToLoad), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (generation != loadGeneration) {
                    return;
                }
                handleBooks((BookClassifyResponse) o);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                if (generation != loadGeneration) {
                    return;
                }
                // The full error page shows only while nothing has loaded yet (page is still 0).
                // page is never reset, so after any success a failed page-1 reload shows the
                // footer error and the old books stay.
                if (pageToLoad == 1 && page == 0) {
                    setLoadState(PageStateView.LoadState.ERROR);
                } else {
                    mListView.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
                }
            }

            public void handleBooks(BookClassifyResponse response) {
                if (response == null || response.getStatus() != 0 || response.getData() == null) {
                    // An unusable answer takes the same path as a network failure, with a null
                    // throwable.
                    onFailure(null, response == null ? null : response.getMessage());
                    return;
                }
                BookClassifyResponse.Data data = response.getData();
                ArrayList<CommonBookItem> books = data.getList();
                isBook = data.is_book();
                pageCount = data.getPageCount();
                // page advances only on success, so after a failure the next onLoadMore requests
                // the same page again.
                page = pageToLoad;
                // Page 1 replaces the list; later pages append to it.
                if (pageToLoad == 1) {
                    bookAdapter.setData(books);
                    setLoadState(PageStateView.LoadState.SUCCEED);
                } else {
                    bookAdapter.addData(books);
                }
                // With page 2 of 3 the footer offers more; with page 3 of 3 it shows that there is
                // no more.
                mListView.setLoadMoreState(page < pageCount ? LoadMoreRecycerView.STATE_MORE : LoadMoreRecycerView.STATE_NO_MORE);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Guards against a load-more request after the last page; before any answer, page and
        // pageCount are both 0, so nothing is requested.
        if (page >= pageCount) {
            mListView.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
            return;
        }
        loadBooks(page + 1);
    }

    @Override
    public void onItemClick(int position, String bookId) {
        // Returns early when ReaderUtils.isFastClick(300L) reports a tap that came too soon after
        // the last one.
        if (ReaderUtils.isFastClick(300L)) return;
        // The detail screen gets book type "0" for book results and "2" otherwise.
        ReaderUtils.openBookDetail(this, bookId, isBook ? "0" : "2");
    }

    /** The bar on top shows while the filters are scrolled away, naming the chosen options. */
    private void updateStickView() {
        // The header is the list's first row; before the first layout no row is visible (-1).
        int first = ((LinearLayoutManager) mListView.getLayoutManager()).findFirstVisibleItemPosition();
        // Position 0 is the filter header, and -1 means that no row has been laid out yet; both
        // count as the filters still being on screen.
        boolean filtersShown = first <= 0;
        // With no chosen options there is nothing to name, so the bar stays hidden; hiding the bar
        // also closes the popup.
        if (filtersShown || chosenTitles.isEmpty()) {
            mStickView.setVisibility(View.GONE);
            mFilterPopup.setVisibility(View.GONE);
        } else {
            // Chosen titles are joined in filter order, for example two filters with chosen
            // options A and B give "A · B".
            mStickTv.setText(TextUtils.join(" · ", chosenTitles.values()));
            mStickView.setVisibility(View.VISIBLE);
        }
    }
}
