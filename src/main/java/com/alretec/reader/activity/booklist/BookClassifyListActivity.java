/*
 * Shows a paged list of books for a category or tag, with three rows of filter options above it
 * that choose the sort order, charge type and status. createView reads the intent extras, binds
 * the filter header and wires the adapter and load-more, and loadData then fetches page 1 with the
 * default filters. Tapping a filter updates selectedIndexes and the option colors, then reloadList
 * refetches page 1 while showing the refresh spinner. currentPage, pageCount and requestSerial are
 * shared by the three request paths. getSortValue turns selectedIndexes into request parameters,
 * onLoadMore fetches the next page, and responses from a superseded filter are dropped by
 * comparing serials.
 */
package com.alretec.reader.activity.booklist;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.adapter.booklist.BookClassifyAdapter;
import com.alretec.reader.adapter.booklist.CommonBookAdapter;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.CommonBookItem;
import com.alretec.reader.entities.response.BookClassifyResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;

public class BookClassifyListActivity extends BaseActivity2 implements CommonBookAdapter.OnCommonBookClickListener, LoadMoreRecycerView.OnLoadMoreListener {

    /**
     * Hidden, along with the list header, when the first category response reports that the list
     * is not books.
     */
    @BindView(R.id.f7)
    LinearLayout mHeadLayout;

    /**
     * 0, by classic
     * 1, by sell
     * 2, by status
     */
    @BindViews({R.id.f8, R.id.f9, R.id.f_})
    TextView[] mByClassic = new TextView[3];
    /**
     * Positions 0 to 2 match selectedIndexes[1] and the values returned by getSortValue(1).
     */
    @BindViews({R.id.fe, R.id.ff, R.id.fg})
    TextView[] mBySell = new TextView[3];
    /**
     * Positions 0 to 2 match selectedIndexes[2] and the values returned by getSortValue(2).
     */
    @BindViews({R.id.fh, R.id.fi, R.id.fj})
    TextView[] mByStatus = new TextView[3];

    /**
     * This panel and its button, icon and label are toggled by expandOrNot. resetSelection starts
     * the panel hidden.
     */
    @BindView(R.id.fd)
    LinearLayout mExpandLayout;
    @BindView(R.id.fc)
    ImageView mExpandIcon;
    @BindView(R.id.fb)
    TextView mExpandWord;
    @BindView(R.id.fa)
    LinearLayout mExpandBtn;

    private LoadMoreRecycerView recyclerView;
    /**
     * Pull-to-refresh is disabled in createView, and reloadList only drives the spinner.
     */
    private Base2345SwipeRefreshLayout refreshLayout;

    private BookClassifyAdapter bookAdapter;

    /**
     * Selected option per filter row: [0] sort, [1] charge, [2] status. Each value from 0 to 2
     * indexes the matching TextView array and feeds getSortValue. All values start at 0.
     */
    private int[] selectedIndexes = new int[3];

    /**
     * listId, byTag and the current filters go into every request. byTag defaults to false when
     * the extra is missing, which makes the list a category list.
     */
    private String listId;
    private boolean byTag;
    private String listTitle;

    /**
     * Stays true for tag lists. For category lists it follows the first response and chooses the
     * type code that onItemClick passes.
     */
    private boolean isBook = true;

    /**
     * currentPage is 0 until the first page arrives. pageCount starts at 999 so onLoadMore is not
     * blocked before the server sends the real count.
     */
    private int currentPage = 0;
    private int pageCount = 999;

    /**
     * Raised on every filter reload. Responses carrying an older value belong to a previous filter
     * and are ignored.
     */
    private int requestSerial = 0;

    @Override
    protected View createView() {
        Intent intent = getIntent();
        listId = intent.getStringExtra("classify_list_id");
        byTag = intent.getBooleanExtra("CLASSIFY_LIST_BY_TAG", false);
        listTitle = intent.getStringExtra("classify_list_title");

        // 设置布局
        View rootView = LayoutInflater.from(this).inflate(R.layout.ab, null);
        recyclerView = (LoadMoreRecycerView) rootView.findViewById(R.id.f5);
        refreshLayout = (Base2345SwipeRefreshLayout) rootView.findViewById(R.id.f6);
        // The user cannot pull to refresh. The layout is used only to show a spinner during filter
        // reloads.
        refreshLayout.setEnabled(false);
        LinearLayout headViewContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ac, null);
        headViewContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding against the header container resolves the bound ids and click handlers inside
        // the header layout. resetSelection touches those views, so it must run after this call.
        ButterKnife.bind(this, headViewContainer);
        resetSelection();
        bookAdapter = new BookClassifyAdapter(this);
        bookAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        // With no item animator, replacing the whole list on a reload does not animate.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(bookAdapter);
        // Called after setAdapter, so getRealAdapter reflects the adapter that was just installed.
        bookAdapter.setWrappedAdapter(recyclerView.getRealAdapter());
        recyclerView.addHeaderView(headViewContainer);
        recyclerView.setHeaderEnable(true);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
        return rootView;
    }

    @Override
    protected void loadData() {
        // The first load always asks for page 1. After resetSelection the filters are all 0, which
        // sends "click", "-1" and "-1".
        ServerApi.getCategoryBookList(byTag, listId, getSortValue(0), getSortValue(1), getSortValue(2), 1, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BookClassifyResponse) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                setLoadState(PageStateView.LoadState.ERROR);
            }

            public void handleResponse(BookClassifyResponse response) {
                // A null response, any other status, or missing data end in the error state. An
                // empty book list still counts as success.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                BookClassifyResponse.Data data = response.getData();
                ArrayList<CommonBookItem> books = data.getList();
                // Only category lists check is_book. When it is false, the filter header is hidden
                // and disabled, and isBook stays false for item clicks.
                if (!byTag) {
                    isBook = data.is_book();
                    if (!isBook) {
                        mHeadLayout.setVisibility(View.GONE);
                        recyclerView.setHeaderEnable(false);
                    }
                }
                // Replaces the 999 placeholder. From here onLoadMore stops once currentPage reaches
                // this count.
                pageCount = data.getPageCount();
                setLoadState(PageStateView.LoadState.SUCCEED);
                bookAdapter.setData(books);
                // Set after the first page is shown, so the next onLoadMore requests page 2.
                currentPage = 1;
            }
        });
    }

    @Override
    protected String getTitleText() {
        return listTitle;
    }

    /**
     * Puts the header into its default state. The expand panel is hidden with its collapsed label
     * and icon, the first option in each row gets color h and the other two get b_, and every
     * selectedIndexes entry is set to 0. It is called once from createView, after binding.
     */
    private void resetSelection() {
        mExpandLayout.setVisibility(View.GONE);
        mExpandWord.setText("展开");
        mExpandIcon.setBackgroundResource(R.drawable.nq);
        mByClassic[0].setTextColor(getResources().getColor(R.color.h));
        mByClassic[1].setTextColor(getResources().getColor(R.color.b_));
        mByClassic[2].setTextColor(getResources().getColor(R.color.b_));
        mBySell[0].setTextColor(getResources().getColor(R.color.h));
        mBySell[1].setTextColor(getResources().getColor(R.color.b_));
        mBySell[2].setTextColor(getResources().getColor(R.color.b_));
        mByStatus[0].setTextColor(getResources().getColor(R.color.h));
        mByStatus[1].setTextColor(getResources().getColor(R.color.b_));
        mByStatus[2].setTextColor(getResources().getColor(R.color.b_));
        selectedIndexes[0] = 0;
        selectedIndexes[1] = 0;
        selectedIndexes[2] = 0;
    }

    @OnClick(R.id.fa)
    public void expandOrNot() {
        if (mExpandLayout.getVisibility() == View.VISIBLE) {
            mExpandLayout.setVisibility(View.GONE);
            mExpandWord.setText("展开");
            mExpandIcon.setBackgroundResource(R.drawable.nq);
            ReaderUtils.onEvent(this, "category_detail_fold");
        } else {
            mExpandLayout.setVisibility(View.VISIBLE);
            mExpandWord.setText("收起");
            mExpandIcon.setBackgroundResource(R.drawable.ns);
            ReaderUtils.onEvent(this, "category_detail_unfold");
        }
    }

    @OnClick({R.id.f8, R.id.f9, R.id.f_})
    public void onLineOneClick(TextView textView) {
        // Taps within 300 ms are dropped. Tapping the already-selected option returns before any
        // event or reload, so only a real change triggers a refetch.
        if (ReaderUtils.isFastClick(300L)) return;
        switch (textView.getId()) {
            case R.id.f8:
                if (selectedIndexes[0] == 0) return;
                ReaderUtils.onEvent(this, "category_detail_hot");
                // The old option is recolored using the previous index before selectedIndexes[0]
                // changes. Example: with index 2 selected, tapping f9 gives mByClassic[2] color b_
                // and mByClassic[1] color h, and the index becomes 1.
                mByClassic[selectedIndexes[0]].setTextColor(getResources().getColor(R.color.b_));
                mByClassic[0].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[0] = 0;
                break;
            case R.id.f9:
                if (selectedIndexes[0] == 1) return;
                ReaderUtils.onEvent(this, "category_detail_bestseller");
                mByClassic[selectedIndexes[0]].setTextColor(getResources().getColor(R.color.b_));
                mByClassic[1].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[0] = 1;
                break;
            case R.id.f_:
                if (selectedIndexes[0] == 2) return;
                ReaderUtils.onEvent(this, "category_detail_update");
                mByClassic[selectedIndexes[0]].setTextColor(getResources().getColor(R.color.b_));
                mByClassic[2].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[0] = 2;
                break;
            default:
                break;
        }
        reloadList();
    }

    @OnClick({R.id.fe, R.id.ff, R.id.fg})
    public void onLineTwoClick(TextView textView) {
        // Same pattern as onLineOneClick, applied to the charge row and selectedIndexes[1].
        if (ReaderUtils.isFastClick(300L)) return;
        switch (textView.getId()) {
            case R.id.fe:
                if (selectedIndexes[1] == 0) return;
                ReaderUtils.onEvent(this, "category_detail_allcharge");
                mBySell[selectedIndexes[1]].setTextColor(getResources().getColor(R.color.b_));
                mBySell[0].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[1] = 0;
                break;
            case R.id.ff:
                if (selectedIndexes[1] == 1) return;
                ReaderUtils.onEvent(this, "category_detail_nocharge");
                mBySell[selectedIndexes[1]].setTextColor(getResources().getColor(R.color.b_));
                mBySell[1].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[1] = 1;
                break;
            case R.id.fg:
                if (selectedIndexes[1] == 2) return;
                ReaderUtils.onEvent(this, "category_detail_docharge");
                mBySell[selectedIndexes[1]].setTextColor(getResources().getColor(R.color.b_));
                mBySell[2].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[1] = 2;
                break;
            default:
                break;
        }
        reloadList();
    }

    @OnClick({R.id.fh, R.id.fi, R.id.fj})
    public void onLineThreeClick(TextView textView) {
        // Same pattern as onLineOneClick, applied to the status row and selectedIndexes[2].
        if (ReaderUtils.isFastClick(300L)) return;
        switch (textView.getId()) {
            case R.id.fh:
                if (selectedIndexes[2] == 0) return;
                ReaderUtils.onEvent(this, "category_detail_allstatus");
                mByStatus[selectedIndexes[2]].setTextColor(getResources().getColor(R.color.b_));
                mByStatus[0].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[2] = 0;
                break;
            case R.id.fi:
                if (selectedIndexes[2] == 1) return;
                ReaderUtils.onEvent(this, "category_detail_endstatus");
                mByStatus[selectedIndexes[2]].setTextColor(getResources().getColor(R.color.b_));
                mByStatus[1].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[2] = 1;
                break;
            case R.id.fj:
                if (selectedIndexes[2] == 2) return;
                ReaderUtils.onEvent(this, "category_detail_serialstatus");
                mByStatus[selectedIndexes[2]].setTextColor(getResources().getColor(R.color.b_));
                mByStatus[2].setTextColor(getResources().getColor(R.color.h));
                selectedIndexes[2] = 2;
                break;
            default:
                break;
        }
        reloadList();
    }

    @Override
    public void onItemClick(int position, String bookId) {
        if (ReaderUtils.isFastClick(300L)) return;
        // Passes "0" for book lists and "2" otherwise, based on the isBook value set by the first
        // load.
        ReaderUtils.openBookDetail(this, bookId, isBook ? "0" : "2");
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3 and currentPage 3, this stops here with state 1 and sends no
        // request. With currentPage 2 it asks for page 3.
        if (currentPage >= pageCount) {
            recyclerView.setLoadMoreState(1);
            return;
        }

        // Captured before the request so handleMoreResponse can drop a page belonging to a filter
        // that has since been reloaded.
        final int serial = requestSerial;
        ServerApi.getCategoryBookList(byTag, listId, getSortValue(0), getSortValue(1), getSortValue(2), currentPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMoreResponse((BookClassifyResponse) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                recyclerView.setLoadMoreState(2);
            }

            public void handleMoreResponse(BookClassifyResponse response) {
                // A reload ran in the meantime. Appending this page would mix books from the old
                // filter into the new list and advance currentPage.
                if (serial != requestSerial) return;
                if (response == null || response.getStatus() != 1) {
                    recyclerView.setLoadMoreState(1);
                } else {
                    BookClassifyResponse.Data data = response.getData();
                    if (data == null) {
                        recyclerView.setLoadMoreState(1);
                    } else {
                        ArrayList<CommonBookItem> books = data.getList();
                        if (books == null || books.size() == 0) {
                            recyclerView.setLoadMoreState(1);
                        } else {
                            bookAdapter.addData(books);
                            recyclerView.setLoadMoreState(0);
                            // Incremented only after a non-empty page is appended, so an empty or
                            // bad page leaves currentPage unchanged.
                            currentPage ++;
                        }
                    }
                }
            }
        });
    }

    private void reloadList() {
        ServerApi.setRequestTimeout(3);
        // Incrementing before the request makes every load-more or reload callback still in
        // flight, which holds an older serial, stale.
        final int serial = ++requestSerial;
        ServerApi.getCategoryBookList(byTag, listId, getSortValue(0), getSortValue(1), getSortValue(2), 1, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleReloadResponse((BookClassifyResponse) o);
            }

            @Override
            public void onStart() {
                // If the layout is on screen, its spinner is turned off first. setRefreshing(true)
                // is then posted to the layout's queue rather than called directly.
                if (refreshLayout.isShown()) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }

            @Override
            public void onFinish() {
                // The spinner is hidden 600 ms after the request finishes, whether it succeeded or
                // failed.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                },600);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                recyclerView.setLoadMoreState(2);
            }

            public void handleReloadResponse(BookClassifyResponse response) {
                // Only the newest reload may replace the list. An older reload's response is
                // ignored even if it arrives last.
                if (serial != requestSerial) return;
                if (response == null || response.getStatus() != 1) {
                    recyclerView.setLoadMoreState(1);
                } else {
                    BookClassifyResponse.Data data = response.getData();
                    if (data == null) {
                        // Null or empty data clears the list so books from the previous filter are
                        // not left showing. pageCount and currentPage are not touched in these
                        // branches.
                        bookAdapter.setData((ArrayList<CommonBookItem>) null);
                        recyclerView.setLoadMoreState(1);
                    } else {
                        ArrayList<CommonBookItem> books = data.getList();
                        if (books == null || books.size() == 0) {
                            bookAdapter.setData((ArrayList<CommonBookItem>) null);
                            recyclerView.setLoadMoreState(1);
                        } else {
                            // Only a non-empty page 1 resets paging. pageCount comes from the
                            // server and currentPage goes back to 1, so the next onLoadMore asks
                            // for page 2 under the new filter.
                            pageCount = data.getPageCount();
                            recyclerView.setLoadMoreState(0);
                            bookAdapter.setData(books);
                            currentPage = 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps the selected option of the given row to its request value. Row 0 gives click, consume
     * or update; row 1 gives -1, 0 or 1; row 2 gives -1, 1 or 0. Example: selectedIndexes {1, 2,
     * 1} yields "consume", "1" and "1". A row or selection outside 0 to 2 returns null.
     */
    private String getSortValue(int index) {
        // 0, by classic
       // 1, by sell
        // 2, by status
        if (index == 0) {
            if (selectedIndexes[0] == 0) {
                return "click";
            } else if (selectedIndexes[0] == 1) {
                return "consume";
            } else if (selectedIndexes[0] == 2) {
                return "update";
            }
        } else if (index == 1) {
            if (selectedIndexes[1] == 0) {
                return "-1";
            }
            if (selectedIndexes[1] == 1) {
                return "0";
            }
            if (selectedIndexes[1] == 2) {
                return "1";
            }
        } else if (index == 2) {
            if (selectedIndexes[2] == 0) {
                return "-1";
            } else if (selectedIndexes[2] == 1) {
                return "1";
            } else if (selectedIndexes[2] == 2) {
                return "0";
            }
        }
        return null;
    }
}
